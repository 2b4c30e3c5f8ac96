/*
 * Holds one TiketDeposit entry in which all five values, including waktu and nominal, are kept as
 * strings. Gson decodes it and it is passed between components as a Parcelable. Gson fills id from
 * the JSON key idtiketdeposit and the other fields by their own names. The Parcel constructor and
 * writeToParcel must keep the five strings in the same order, because any reordering would swap
 * values without raising an error.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TiketDepositModel implements Parcelable {
    @SerializedName("idtiketdeposit")
    private String id;
    private String waktu;
    private String bank;
    private String status;
    private String nominal;

    public TiketDepositModel(String id, String waktu, String bank, String status, String nominal) {
        this.id = id;
        this.waktu = waktu;
        this.bank = bank;
        this.status = status;
        this.nominal = nominal;
    }

    public TiketDepositModel(Parcel in) {
        id = in.readString();
        waktu = in.readString();
        bank = in.readString();
        status = in.readString();
        nominal = in.readString();
    }

    /**
     * Lets the framework rebuild TiketDepositModel objects and arrays from a Parcel.
     */
    public static final Creator<TiketDepositModel> CREATOR = new Creator<TiketDepositModel>() {
        @Override
        public TiketDepositModel createFromParcel(Parcel in) {
            return new TiketDepositModel(in);
        }

        @Override
        public TiketDepositModel[] newArray(int size) {
            return new TiketDepositModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getWaktu() {
        return waktu;
    }

    public String getBank() {
        return bank;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored text as is. No number parsing happens here, so any formatting or
     * arithmetic is up to the caller.
     */
    public String getNominal() {
        return nominal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(waktu);
        dest.writeString(bank);
        dest.writeString(status);
        dest.writeString(nominal);
    }
}
