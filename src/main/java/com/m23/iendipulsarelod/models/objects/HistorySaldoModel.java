/*
 * Holds one balance mutation row, with an inbox id, date, time, description, amount and remaining
 * balance, and can be passed through a Parcel. getTotal sums the amounts of a list, and getSection
 * builds the date-grouped entries a list view shows.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;

public class HistorySaldoModel implements Parcelable {
    private String idinbox;
    private String tanggal;
    private String jam;
    private String keterangan;
    /**
     * getTotal adds up this field across rows.
     */
    private int jumlah;
    private int sisasaldo;

    public HistorySaldoModel(String idinbox, String tanggal, String jam, String keterangan, int jumlah, int sisasaldo) {
        this.idinbox = idinbox;
        this.tanggal = tanggal;
        this.jam = jam;
        this.keterangan = keterangan;
        this.jumlah = jumlah;
        this.sisasaldo = sisasaldo;
    }

    /**
     * Reads four strings and then jumlah and sisasaldo as ints, matching writeToParcel.
     */
    public HistorySaldoModel(Parcel in) {
        idinbox = in.readString();
        tanggal = in.readString();
        jam = in.readString();
        keterangan = in.readString();
        jumlah = in.readInt();
        sisasaldo = in.readInt();
    }

    public static final Creator<HistorySaldoModel> CREATOR = new Creator<HistorySaldoModel>() {
        @Override
        public HistorySaldoModel createFromParcel(Parcel in) {
            return new HistorySaldoModel(in);
        }

        @Override
        public HistorySaldoModel[] newArray(int size) {
            return new HistorySaldoModel[size];
        }
    };

    public String getIdinbox() {
        return idinbox;
    }

    public String getJam() {
        return jam;
    }

    public int getJumlah() {
        return jumlah;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public int getSisasaldo() {
        return sisasaldo;
    }

    public String getTanggal() {
        return tanggal;
    }

    /**
     * Adds each row's jumlah in int arithmetic. Amounts 5000, -2000 and 1500 total 4500, an empty
     * list gives 0, and a sum above Integer.MAX_VALUE wraps to a negative number.
     */
    public static int getTotal(ArrayList<HistorySaldoModel> list){
        int total = 0;
        for (HistorySaldoModel model : list){
            total += model.getJumlah();
        }
        return total;
    }



    /**
     * Uses the same date grouping as the other history rows: a header before each change of
     * tanggal, left out when rawList already has it, then the row. With rawList already holding a
     * header for D, rows D, D, E give row, row, E header, row.
     */
    public static ArrayList<ListItem<HistorySaldoModel>> getSection(ArrayList<HistorySaldoModel> list, ArrayList<ListItem<HistorySaldoModel>> rawList){
        ArrayList<ListItem<HistorySaldoModel>> tempList = new ArrayList<>();
        String prevTgl = "";
        String currTgl;
        for (HistorySaldoModel model : list){
            currTgl = model.getTanggal();
            if ((!prevTgl.equals(currTgl))) {
                if (rawList.size() == 0 || !ListItem.hasSection(model.getTanggal(), rawList)) {
                    tempList.add(new ListItem<HistorySaldoModel>(model.getTanggal()));
                }
            }
            tempList.add((new ListItem<>(model)));
            prevTgl = model.getTanggal();
        }
        return tempList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(idinbox);
        parcel.writeString(tanggal);
        parcel.writeString(jam);
        parcel.writeString(keterangan);
        parcel.writeInt(jumlah);
        parcel.writeInt(sisasaldo);
    }
}
