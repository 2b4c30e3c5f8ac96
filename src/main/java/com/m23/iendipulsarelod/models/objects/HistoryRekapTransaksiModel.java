/*
 * Holds one per-product transaction summary (a product code, a name, a transaction count and a
 * total price). Gson fills it, chaining setters can edit it, and it can be passed through a
 * Parcel. getSection wraps the summaries for a list view without date headers.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryRekapTransaksiModel implements Parcelable {
    private String kodeproduk;
    private String nama;
    /**
     * Gson fills this count from the JSON key total_transaksi, while the getter and setter keep
     * the jumlah_transaksi name.
     */
    @SerializedName("total_transaksi")
    private int jumlah_transaksi;
    /**
     * The summed price is an int; changing its type means changing readInt and writeInt too.
     */
    private int total_harga;


    public HistoryRekapTransaksiModel(String kodeproduk, String nama, int jumlah_transaksi, int total_harga) {
        this.kodeproduk = kodeproduk;
        this.nama = nama;
        this.jumlah_transaksi = jumlah_transaksi;
        this.total_harga = total_harga;
    }

    /**
     * Reads two strings and then two ints, the exact order writeToParcel writes them.
     */
    public HistoryRekapTransaksiModel(Parcel in) {
        kodeproduk = in.readString();
        nama = in.readString();
        jumlah_transaksi = in.readInt();
        total_harga = in.readInt();
    }

    public static final Creator<HistoryRekapTransaksiModel> CREATOR = new Creator<HistoryRekapTransaksiModel>() {
        @Override
        public HistoryRekapTransaksiModel createFromParcel(Parcel in) {
            return new HistoryRekapTransaksiModel(in);
        }

        @Override
        public HistoryRekapTransaksiModel[] newArray(int size) {
            return new HistoryRekapTransaksiModel[size];
        }
    };

    public int getJumlah_transaksi() {
        return jumlah_transaksi;
    }

    public String getKodeproduk() {
        return kodeproduk;
    }

    public String getNama() {
        return nama;
    }

    public int getTotal_harga() {
        return total_harga;
    }


    /**
     * Each setter returns this, so calls chain, e.g. model.setNama(n).setTotal_harga(0); they
     * change this object rather than a copy.
     */
    public HistoryRekapTransaksiModel setJumlah_transaksi(int jumlah_transaksi) {
        this.jumlah_transaksi = jumlah_transaksi;
        return this;
    }

    public HistoryRekapTransaksiModel setKodeproduk(String kodeproduk) {
        this.kodeproduk = kodeproduk;
        return this;
    }

    public HistoryRekapTransaksiModel setNama(String nama) {
        this.nama = nama;
        return this;
    }

    public HistoryRekapTransaksiModel setTotal_harga(int total_harga) {
        this.total_harga = total_harga;
        return this;
    }

    /**
     * Wraps every model as one ListItem in input order and adds no headers, so three summaries
     * give exactly three entries and an empty list gives an empty result.
     */
    public static ArrayList<ListItem<HistoryRekapTransaksiModel>> getSection(ArrayList<HistoryRekapTransaksiModel> list,
                                                                             ArrayList<ListItem<HistoryRekapTransaksiModel>> rawList){
        ArrayList<ListItem<HistoryRekapTransaksiModel>> tempList = new ArrayList<>();
        for (HistoryRekapTransaksiModel model : list){
            tempList.add((new ListItem<>(model)));
        }
        return tempList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(kodeproduk);
        parcel.writeString(nama);
        parcel.writeInt(jumlah_transaksi);
        parcel.writeInt(total_harga);
    }
}
