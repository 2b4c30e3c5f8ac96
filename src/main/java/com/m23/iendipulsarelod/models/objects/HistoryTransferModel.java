/*
 * Holds one transfer history record of six values, moves it across Android Parcels, and flattens a
 * list of records into ListItem rows, with a tanggal-built item placed before each run of equal
 * tanggal values. A Parcel stores values by position, not by name, so the Parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;

public class HistoryTransferModel implements Parcelable {
    private String id;
    private String tanggal;
    private String jam;
    private String iddownline;
    private String nama;
    private int jumlah;

    /**
     * Reads id, tanggal, jam, iddownline, nama and jumlah in exactly the order writeToParcel
     * writes them, so a new field must go at the same position in both.
     */
    public HistoryTransferModel(Parcel in) {
        id = in.readString();
        tanggal = in.readString();
        jam = in.readString();
        iddownline = in.readString();
        nama = in.readString();
        jumlah = in.readInt();
    }

    public HistoryTransferModel(String id, String tanggal, String jam, String iddownline, String nama, int jumlah) {
        this.id = id;
        this.tanggal = tanggal;
        this.jam = jam;
        this.iddownline = iddownline;
        this.nama = nama;
        this.jumlah = jumlah;
    }

    public String getId() {
        return id;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam() {
        return jam;
    }

    public String getIddownline() {
        return iddownline;
    }

    public String getNama() {
        return nama;
    }

    public int getJumlah() {
        return jumlah;
    }

    /**
     * Builds and returns a new list. Example with an empty headers list and tanggal values A, A,
     * B: the result is item(A), record1, record2, item(B), record3. Only adjacent equal values
     * share one item, so A, B, A gives three tanggal items.
     */
    public static ArrayList<ListItem<HistoryTransferModel>> getSection(ArrayList<HistoryTransferModel> model, ArrayList<ListItem<HistoryTransferModel>> headers) {
        ArrayList<ListItem<HistoryTransferModel>> sections = new ArrayList<>();
        String iterationHeader = "";
        for (HistoryTransferModel models : model) {
            if (!iterationHeader.equals(models.getTanggal())) {
                // With a non-empty headers list, isHeaderExists on its first element decides,
                // given the whole list; a true result adds no tanggal item for this run.
                if (headers.size() == 0 || !headers.get(0).isHeaderExists(models.getTanggal(), headers))
                    sections.add(new ListItem<HistoryTransferModel>(models.getTanggal()));
            }
            sections.add(new ListItem<>(models));
            iterationHeader = models.getTanggal();
        }
        return sections;
    }

    /**
     * The Parcel machinery looks up this static CREATOR by name to rebuild instances and allocate
     * arrays.
     */
    public static final Creator<HistoryTransferModel> CREATOR = new Creator<HistoryTransferModel>() {
        @Override
        public HistoryTransferModel createFromParcel(Parcel in) {
            return new HistoryTransferModel(in);
        }

        @Override
        public HistoryTransferModel[] newArray(int size) {
            return new HistoryTransferModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(tanggal);
        parcel.writeString(jam);
        parcel.writeString(iddownline);
        parcel.writeString(nama);
        parcel.writeInt(jumlah);
    }
}
