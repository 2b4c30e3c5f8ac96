/*
 * Holds one inbox entry of five strings, moves it across Android Parcels, and turns a list of
 * entries into ListItem rows, either with a tanggal-built item before each run of equal tanggal
 * values or with no such items. Parcel reads and writes follow one fixed field order.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;

public class InboxModel implements Parcelable {
    private String id, tanggal, jam, isi, idtransaksi;

    /**
     * Must read in the order writeToParcel writes: id, tanggal, jam, isi, idtransaksi. Otherwise
     * every later value lands in the wrong field.
     */
    public InboxModel(Parcel in) {
        id = in.readString();
        tanggal = in.readString();
        jam = in.readString();
        isi = in.readString();
        idtransaksi = in.readString();
    }

    public InboxModel(String id, String tanggal, String jam, String isi, String idtransaksi) {
        this.id = id;
        this.tanggal = tanggal;
        this.jam = jam;
        this.isi = isi;
        this.idtransaksi = idtransaksi;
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

    public String getIsi() {
        return isi;
    }

    public String getIdtransaksi() {
        return idtransaksi;
    }

    /**
     * Only consecutive equal tanggal values share one item, so A, A, B yields item(A), e1, e2,
     * item(B), e3 when inits is empty. When inits is non-empty, isHeaderExists on its first
     * element, given the whole inits list, can suppress an item.
     */
    public static ArrayList<ListItem<InboxModel>> getSection(ArrayList<InboxModel> model, ArrayList<ListItem<InboxModel>> inits) {
        ArrayList<ListItem<InboxModel>> sections = new ArrayList<>();
        String iterationHeader = "";
        for (InboxModel models : model) {
            if (!iterationHeader.equals(models.getTanggal())) {
                if (inits.size() == 0 || !inits.get(0).isHeaderExists(models.getTanggal(), inits))
                    sections.add(new ListItem<InboxModel>(models.getTanggal()));
            }
            sections.add(new ListItem<>(models));
            iterationHeader = models.getTanggal();
        }
        return sections;
    }

    /**
     * Wraps each entry in its own ListItem in input order, with no tanggal items. An empty input
     * gives an empty list.
     */
    public static ArrayList<ListItem<InboxModel>> getNoHeaderSection(ArrayList<InboxModel> model) {
        ArrayList<ListItem<InboxModel>> sections = new ArrayList<>();
        for (InboxModel models : model) {
            sections.add(new ListItem<>(models));
        }
        return sections;
    }

    public static final Creator<InboxModel> CREATOR = new Creator<InboxModel>() {
        @Override
        public InboxModel createFromParcel(Parcel in) {
            return new InboxModel(in);
        }

        @Override
        public InboxModel[] newArray(int size) {
            return new InboxModel[size];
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
        parcel.writeString(isi);
        parcel.writeString(idtransaksi);
    }
}
