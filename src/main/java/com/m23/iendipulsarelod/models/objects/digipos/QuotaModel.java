/*
 * Parcelable description of one quota item in a Digipos product. Gson fills its six strings from
 * JSON keys, several of which differ from the field names. The same six strings are written to and
 * read from a Parcel in one fixed order.
 */
package com.m23.iendipulsarelod.models.objects.digipos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuotaModel implements Parcelable {
    @SerializedName("subclass")
    private String sub;

    @SerializedName("name")
    private String nama;

    @SerializedName("validity_period")
    private String period;

    /**
     * The quota field and the highlight field below carry no SerializedName, so Gson matches them
     * to JSON keys of the same names.
     */
    private String quota;

    private String highlight;

    @SerializedName("class")
    private String kategori;

    public static final Creator<QuotaModel> CREATOR = new Creator<QuotaModel>() {
        @Override
        public QuotaModel createFromParcel(Parcel in) {
            return new QuotaModel(in);
        }

        @Override
        public QuotaModel[] newArray(int size) {
            return new QuotaModel[size];
        }
    };

    /**
     * Reads sub, nama, period, quota, highlight and kategori in this order. writeToParcel must
     * keep the same sequence or fields swap values.
     */
    public QuotaModel(Parcel in) {
        sub = in.readString();
        nama = in.readString();
        period = in.readString();
        quota = in.readString();
        highlight = in.readString();
        kategori = in.readString();
    }

    public QuotaModel(String sub, String nama, String period, String quota, String highlight, String kategori) {
        this.sub = sub;
        this.nama = nama;
        this.period = period;
        this.quota = quota;
        this.highlight = highlight;
        this.kategori = kategori;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sub);
        dest.writeString(nama);
        dest.writeString(period);
        dest.writeString(quota);
        dest.writeString(highlight);
        dest.writeString(kategori);
    }

    public String getHighlight() {
        return highlight;
    }

    public String getKategori() {
        return kategori;
    }

    public String getNama() {
        return nama;
    }

    public String getPeriod() {
        return period;
    }

    public String getQuota() {
        return quota;
    }

    public String getSub() {
        return sub;
    }
}
