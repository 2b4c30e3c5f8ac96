/*
 * Parcelable bonus attached to an Omni product. It holds a name, a quota and a validity period as
 * strings, filled by Gson and parcelled in that order.
 */
package com.m23.iendipulsarelod.models.objects.omni;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OmniBonusModel implements Parcelable {
    @SerializedName("name")
    private String nama;

    @SerializedName("quota")
    private String quota;

    @SerializedName("validity")
    private String durasi;

    public static final Creator<OmniBonusModel> CREATOR = new Creator<OmniBonusModel>() {
        @Override
        public OmniBonusModel createFromParcel(Parcel in) {
            return new OmniBonusModel(in);
        }

        @Override
        public OmniBonusModel[] newArray(int size) {
            return new OmniBonusModel[size];
        }
    };

    /**
     * Reads nama, quota and durasi in the same order writeToParcel writes them.
     */
    public OmniBonusModel(Parcel in) {
        nama = in.readString();
        quota = in.readString();
        durasi = in.readString();
    }

    public OmniBonusModel(String nama, String quota, String durasi) {
        this.nama = nama;
        this.quota = quota;
        this.durasi = durasi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        dest.writeString(quota);
        dest.writeString(durasi);
    }

    /**
     * Returns the raw validity text with no reformatting, unlike DurationModel.getDurasi.
     */
    public String getDurasi() {
        return durasi;
    }

    public String getNama() {
        return nama;
    }

    public String getQuota() {
        return quota;
    }
}
