/*
 * Holds an id and a nomor string and moves them across an Android Parcel, reading them back in the
 * order writeToParcel writes them: id, then nomor.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class KolektifListNomorModel implements Parcelable {
    private String id, nomor;

    public KolektifListNomorModel(Parcel in) {
        id = in.readString();
        nomor = in.readString();
    }

    public KolektifListNomorModel(String id, String nomor) {
        this.id = id;
        this.nomor = nomor;
    }

    /**
     * The Parcel machinery rebuilds instances through this static CREATOR, found by name.
     */
    public static final Creator<KolektifListNomorModel> CREATOR = new Creator<KolektifListNomorModel>() {
        @Override
        public KolektifListNomorModel createFromParcel(Parcel in) {
            return new KolektifListNomorModel(in);
        }

        @Override
        public KolektifListNomorModel[] newArray(int size) {
            return new KolektifListNomorModel[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * Returns the nomor field; the class has no separate nama field.
     */
    public String getNama() {
        return nomor;
    }

    public KolektifListNomorModel setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Assigns the nomor field and returns this for chaining.
     */
    public KolektifListNomorModel setNama(String nama) {
        this.nomor = nama;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(nomor);
    }
}
