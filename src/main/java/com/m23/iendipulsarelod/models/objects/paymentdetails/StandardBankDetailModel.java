/*
 * Holds a va and a bank string and, unlike its parent, carries both through a Parcel:
 * writeToParcel writes va then bank, and the Parcel constructor reads them back in that same
 * order.
 */
package com.m23.iendipulsarelod.models.objects.paymentdetails;

import android.os.Parcel;

public class StandardBankDetailModel extends BaseDetailModel {
    private String va, bank;

    public StandardBankDetailModel(String va, String bank) {
        this.va = va;
        this.bank = bank;
    }

    public String getBank() {
        return bank;
    }

    public String getVa() {
        return va;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters here: the Parcel constructor reads va first, so swapping these two writes
     * would swap the values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.va);
        dest.writeString(this.bank);
    }

    public StandardBankDetailModel(Parcel in) {
        this.va = in.readString();
        this.bank = in.readString();
    }

    public static final Creator<StandardBankDetailModel> CREATOR = new Creator<StandardBankDetailModel>() {
        @Override
        public StandardBankDetailModel createFromParcel(Parcel source) {
            return new StandardBankDetailModel(source);
        }

        @Override
        public StandardBankDetailModel[] newArray(int size) {
            return new StandardBankDetailModel[size];
        }
    };
}
