/*
 * Parcelable Omni product, filled by Gson from JSON keys that match its field names. It holds an
 * id, a name, a price, a description and a duration as strings, plus a list of OmniBonusModel
 * entries. Each bonus entry is parcelled with its own CREATOR after the five strings.
 */
package com.m23.iendipulsarelod.models.objects.omni;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OmniProdukModel implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("nama")
    private String nama;

    @SerializedName("harga")
    private String harga;

    @SerializedName("deskripsi")
    private String deskripsi;

    @SerializedName("durasi")
    private String durasi;

    @SerializedName("bonus")
    private ArrayList<OmniBonusModel> bonus;

    public static final Creator<OmniProdukModel> CREATOR = new Creator<OmniProdukModel>() {
        @Override
        public OmniProdukModel createFromParcel(Parcel in) {
            return new OmniProdukModel(in);
        }

        @Override
        public OmniProdukModel[] newArray(int size) {
            return new OmniProdukModel[size];
        }
    };

    /**
     * Reads five strings in the order id, nama, harga, deskripsi, durasi, then the bonus list, the
     * same sequence writeToParcel uses.
     */
    public OmniProdukModel(Parcel in) {
        id = in.readString();
        nama = in.readString();
        harga = in.readString();
        deskripsi = in.readString();
        durasi = in.readString();
        bonus = in.createTypedArrayList(OmniBonusModel.CREATOR);
    }

    public OmniProdukModel(String id, String nama, String harga, String deskripsi,
                           String durasi, ArrayList<OmniBonusModel> bonus) {
        this.id = id;
        this.nama = nama;
        this.harga = harga;
        this.deskripsi = deskripsi;
        this.durasi = durasi;
        this.bonus = bonus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nama);
        dest.writeString(harga);
        dest.writeString(deskripsi);
        dest.writeString(durasi);
        // The bonus list goes last, so new scalar fields must be inserted before it on both the
        // write side and the read side.
        dest.writeTypedList(bonus);
    }

    public ArrayList<OmniBonusModel> getBonus() {
        return bonus;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getDurasi() {
        return durasi;
    }

    /**
     * Returns the price text exactly as received.
     */
    public String getHarga() {
        return harga;
    }

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }
}
