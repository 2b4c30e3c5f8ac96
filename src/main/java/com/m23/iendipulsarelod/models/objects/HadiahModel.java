/*
 * Carries one reward entry that Gson can fill from JSON and that can travel between Android
 * components in a Parcel. All six fields are strings, the point amount included. writeToParcel and
 * the Parcel constructor, which CREATOR calls, must handle the fields in the same order.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HadiahModel implements Parcelable {
    /**
     * Gson fills id from the JSON key idhadiahpoin, not from a key named id.
     */
    @SerializedName("idhadiahpoin")
    private String id;
    private String nomor;
    private String jumlahpoin;
    /**
     * Gson fills nama from the JSON key hadiah.
     */
    @SerializedName("hadiah")
    private String nama;
    private String imgurl;
    private String jenishadiah;


    public HadiahModel(String id, String nomor, String jumlahpoin, String nama, String imgurl, String jenishadiah) {
        this.id = id;
        this.nomor = nomor;
        this.jumlahpoin = jumlahpoin;
        this.nama = nama;
        this.imgurl = imgurl;
        this.jenishadiah = jenishadiah;
    }

    /**
     * Reads id, nomor, jumlahpoin, nama, imgurl and jenishadiah in turn; swapping two reads would
     * silently put one string into the other field.
     */
    public HadiahModel(Parcel in) {
        id = in.readString();
        nomor = in.readString();
        jumlahpoin = in.readString();
        nama = in.readString();
        imgurl = in.readString();
        jenishadiah = in.readString();
    }

    public static final Creator<HadiahModel> CREATOR = new Creator<HadiahModel>() {
        @Override
        public HadiahModel createFromParcel(Parcel in) {
            return new HadiahModel(in);
        }

        @Override
        public HadiahModel[] newArray(int size) {
            return new HadiahModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getJenishadiah() {
        return jenishadiah;
    }

    public String getJumlahpoin() {
        return jumlahpoin;
    }

    public String getNama() {
        return nama;
    }

    public String getNomor() {
        return nomor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(nomor);
        parcel.writeString(jumlahpoin);
        parcel.writeString(nama);
        parcel.writeString(imgurl);
        parcel.writeString(jenishadiah);
    }
}
