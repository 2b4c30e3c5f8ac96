/*
 * Holds the record of one payment: id, amount, payment method, a numeric type, status, message,
 * fraud status and expiry, all read through getters. Its only constructor reads a Parcel, and
 * writeToParcel writes the fields in that same order.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentModel implements Parcelable
{
    private int id;
    private int amount;
    private PaymentMethodModel method;
    private int jenis;
    private String status;
    private String pesan;
    private String fraud_status;
    private String expire;

    /**
     * Parcel values are read by position, so this order must match writeToParcel field for field.
     */
    public PaymentModel(Parcel in)
    {
        id = in.readInt();
        amount = in.readInt();
        // Rebuilds the nested method through its own Parcel constructor, which chooses its detail
        // classes again from the id.
        method = in.readParcelable(PaymentMethodModel.class.getClassLoader());
        jenis = in.readInt();
        status = in.readString();
        pesan = in.readString();
        fraud_status = in.readString();
        expire = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getExpire()
    {
        return expire;
    }

    public String getFraud_status()
    {
        return fraud_status;
    }

    public int getId()
    {
        return id;
    }

    public int getJenis()
    {
        return jenis;
    }

    public PaymentMethodModel getMethod()
    {
        return method;
    }

    public String getPesan()
    {
        return pesan;
    }

    public String getStatus()
    {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeInt(amount);
        dest.writeParcelable(method, flags);
        dest.writeInt(jenis);
        dest.writeString(status);
        dest.writeString(pesan);
        dest.writeString(fraud_status);
        dest.writeString(expire);
    }

    public static final Creator<PaymentModel> CREATOR = new Creator<PaymentModel>()
    {
        @Override
        public PaymentModel createFromParcel(Parcel in)
        {
            return new PaymentModel(in);
        }

        @Override
        public PaymentModel[] newArray(int size)
        {
            return new PaymentModel[size];
        }
    };
}
