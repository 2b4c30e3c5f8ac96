/*
 * Holds one account record of five strings (id, nama, nomor, bank and imgurl) and lets it be
 * passed between Android components as a Parcelable. The Parcel constructor reads the strings in
 * the same order that writeToParcel writes them. The round trip depends on this: all five values
 * have the same type, so any reordering would swap values without raising an error. The setters
 * return this, so calls can be chained.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class RekeningModel implements Parcelable {
    private String id;
    private String nama;
    private String nomor;
    private String bank;
    private String imgurl;

    public RekeningModel(String id, String nama, String nomor, String bank, String imgurl) {
        this.id = id;
        this.nama = nama;
        this.nomor = nomor;
        this.bank = bank;
        this.imgurl = imgurl;
    }

    /**
     * Any of the five strings may be null, because Parcel string writes and reads keep null as
     * null.
     */
    public RekeningModel(Parcel in) {
        id = in.readString();
        nama = in.readString();
        nomor = in.readString();
        bank = in.readString();
        imgurl = in.readString();
    }

    /**
     * The framework uses this to recreate RekeningModel objects and arrays from a Parcel.
     */
    public static final Creator<RekeningModel> CREATOR = new Creator<RekeningModel>() {
        @Override
        public RekeningModel createFromParcel(Parcel in) {
            return new RekeningModel(in);
        }

        @Override
        public RekeningModel[] newArray(int size) {
            return new RekeningModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getNomor() {
        return nomor;
    }

    public String getBank() {
        return bank;
    }

    public String getImgurl() {
        return imgurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nama);
        dest.writeString(nomor);
        dest.writeString(bank);
        dest.writeString(imgurl);
    }

    public RekeningModel setId(String id) {
        this.id = id;
        return this;
    }

    public RekeningModel setNama(String nama) {
        this.nama = nama;
        return this;
    }

    public RekeningModel setNomor(String nomor) {
        this.nomor = nomor;
        return this;
    }

    public RekeningModel setBank(String bank) {
        this.bank = bank;
        return this;
    }

    public RekeningModel setImgurl(String imgurl) {
        this.imgurl = imgurl;
        return this;
    }
}
