/*
 * Holds one commission history row, parsed by Gson and passable through a Parcel, and builds the
 * sectioned list that a date-grouped view shows. getSection turns a run of rows into ListItem
 * entries and places a date header before each new date, unless the rawList passed in already
 * holds that date's header.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryKomisiModel implements Parcelable {
    private String id;
    private String tanggal;
    private String jam;
    private String keterangan;
    private int mutasi;
    /**
     * Gson fills redeemed from the JSON key sudahdiambil.
     */
    @SerializedName("sudahdiambil")
    private boolean redeemed;

    public HistoryKomisiModel(String id, String tanggal, String jam, String keterangan, int mutasi, boolean redeemed) {
        this.id = id;
        this.tanggal = tanggal;
        this.jam = jam;
        this.keterangan = keterangan;
        this.mutasi = mutasi;
        this.redeemed = redeemed;
    }

    public HistoryKomisiModel(Parcel in) {
        id = in.readString();
        tanggal = in.readString();
        jam = in.readString();
        keterangan = in.readString();
        mutasi = in.readInt();
        // The flag travels as one byte, written by writeToParcel as 1 for true and 0 for false;
        // any nonzero byte reads as true.
        redeemed = in.readByte() != 0;
    }

    public static final Creator<HistoryKomisiModel> CREATOR = new Creator<HistoryKomisiModel>() {
        @Override
        public HistoryKomisiModel createFromParcel(Parcel in) {
            return new HistoryKomisiModel(in);
        }

        @Override
        public HistoryKomisiModel[] newArray(int size) {
            return new HistoryKomisiModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getJam() {
        return jam;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public int getMutasi() {
        return mutasi;
    }

    public boolean getRedeemed() {
        return redeemed;
    }

    public String getTanggal() {
        return tanggal;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(tanggal);
        parcel.writeString(jam);
        parcel.writeString(keterangan);
        parcel.writeInt(mutasi);
        parcel.writeByte((byte) (redeemed ? 1 : 0));
    }

    /**
     * Compares each row's tanggal only with the previous row's, so rows must arrive grouped by
     * date. Dates A, A, B with an empty rawList give A header, row, row, B header, row, while A,
     * B, A gives two A headers. When rawList already has a header for a date, that header is left
     * out. Rows are never dropped.
     */
    public static ArrayList<ListItem<HistoryKomisiModel>> getSection(ArrayList<HistoryKomisiModel> list, ArrayList<ListItem<HistoryKomisiModel>> rawList){
        ArrayList<ListItem<HistoryKomisiModel>> tempList = new ArrayList<>();
        String prevTgl = "";
        String currTgl;
        for (HistoryKomisiModel model : list){
            currTgl = model.getTanggal();
            if ((!prevTgl.equals(currTgl))) {
                if (rawList.size() == 0 || !ListItem.hasSection(model.getTanggal(), rawList)) {
                    tempList.add(new ListItem<HistoryKomisiModel>(model.getTanggal()));
                }
            }
            tempList.add((new ListItem<>(model)));
            prevTgl = model.getTanggal();
        }
        return tempList;
    }
}
