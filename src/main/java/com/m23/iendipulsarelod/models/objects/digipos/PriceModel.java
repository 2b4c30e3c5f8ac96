/*
 * Parcelable price entry for a Digipos payment method. It holds a base amount, a transfer fee, the
 * method name and a description, all as strings. getHarga adds the amount and the fee as whole
 * numbers to give the total.
 */
package com.m23.iendipulsarelod.models.objects.digipos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceModel implements Parcelable {
    /**
     * Has no SerializedName, so Gson reads it from the JSON key "amount".
     */
    private String amount;

    @SerializedName("transfer_price")
    private String admin;

    @SerializedName("payment_method")
    private String method;

    @SerializedName("price_description")
    private String desc;

    public static final Creator<PriceModel> CREATOR = new Creator<PriceModel>() {
        @Override
        public PriceModel createFromParcel(Parcel in) {
            return new PriceModel(in);
        }

        @Override
        public PriceModel[] newArray(int size) {
            return new PriceModel[size];
        }
    };

    /**
     * Reads the four strings in the order amount, admin, method, desc, matching writeToParcel.
     */
    public PriceModel(Parcel in) {
        amount = in.readString();
        admin = in.readString();
        method = in.readString();
        desc = in.readString();
    }

    public PriceModel(String amount, String admin, String method, String desc) {
        this.amount = amount;
        this.admin = admin;
        this.method = method;
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(admin);
        dest.writeString(method);
        dest.writeString(desc);
    }

    public String getAdmin() {
        return admin;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getHarga() {
        try {
            // Parses both strings as int and adds them. For example, amount "10000" and admin
            // "1500" give "11500".
            return String.valueOf(Integer.parseInt(getAmount()) + Integer.parseInt(getAdmin()));
        } catch (Exception e) {
            // A null, empty or non-numeric value, or one outside int range, makes parseInt throw,
            // and the total becomes "0".
            return "0";
        }
    }

    public String getMethod() {
        return method;
    }
}
