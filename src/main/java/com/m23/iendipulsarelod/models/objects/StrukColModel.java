/*
 * Represents one nama/value pair of a StrukModel, with an integer tipe, and implements Parcelable
 * so that StrukModel can write it as a list element. The fields are set once by a constructor and
 * exposed only through getters. The Parcel constructor reads nama, value and tipe in the order
 * that writeToParcel writes them.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class StrukColModel implements Parcelable {
    private String nama;
    private String value;
    private int tipe;

    public StrukColModel(String nama, String value, int tipe) {
        this.nama = nama;
        this.value = value;
        this.tipe = tipe;
    }

    public StrukColModel(Parcel in) {
        nama = in.readString();
        value = in.readString();
        tipe = in.readInt();
    }

    /**
     * StrukModel's readArrayList relies on this creator to rebuild each element of its columns
     * list.
     */
    public static final Creator<StrukColModel> CREATOR = new Creator<StrukColModel>() {
        @Override
        public StrukColModel createFromParcel(Parcel in) {
            return new StrukColModel(in);
        }

        @Override
        public StrukColModel[] newArray(int size) {
            return new StrukColModel[size];
        }
    };

    public String getNama() {
        return nama;
    }

    public String getValue() {
        return value;
    }

    public int getTipe() {
        return tipe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        dest.writeString(value);
        dest.writeInt(tipe);
    }
}
