/*
 * Holds an id, a nama and a count, with setters that return this, and moves them across an Android
 * Parcel. The Parcel constructor must read id, nama and count in the same order writeToParcel
 * writes them, because Parcel values are read back by position only.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class KolektifListModel implements Parcelable {
    private String id, nama;
    private int count;

    public KolektifListModel(Parcel in) {
        id = in.readString();
        nama = in.readString();
        count = in.readInt();
    }

    public KolektifListModel(String id, String nama, int count) {
        this.id = id;
        this.nama = nama;
        this.count = count;
    }

    /**
     * The Parcel machinery looks up this static field by name to rebuild an instance or allocate
     * an array.
     */
    public static final Creator<KolektifListModel> CREATOR = new Creator<KolektifListModel>() {
        @Override
        public KolektifListModel createFromParcel(Parcel in) {
            return new KolektifListModel(in);
        }

        @Override
        public KolektifListModel[] newArray(int size) {
            return new KolektifListModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getNama() {
        return nama;
    }

    /**
     * Returns this so calls chain, as in setCount(3).setNama(n).
     */
    public KolektifListModel setCount(int count) {
        this.count = count;
        return this;
    }

    public KolektifListModel setId(String id) {
        this.id = id;
        return this;
    }

    public KolektifListModel setNama(String nama) {
        this.nama = nama;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(nama);
        parcel.writeInt(count);
    }
}
