/*
 * Groups payment methods under a category that has a name, a logo and a description. Only the
 * three strings go through the Parcel, so an object rebuilt from a Parcel has a null method list.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentMethodKategoriModel implements Parcelable
{
    private String nama;
    private String logo;
    private String deskripsi;

    /**
     * Set only by the four-argument constructor and never written to the Parcel, so getMethods
     * returns null after a Parcel round trip.
     */
    private ArrayList<PaymentMethodModel> methods;

    /**
     * Reads the three strings in the order writeToParcel writes them; methods is left null.
     */
    public PaymentMethodKategoriModel(Parcel in)
    {
        nama = in.readString();
        logo = in.readString();
        deskripsi = in.readString();
    }

    public PaymentMethodKategoriModel(String nama, String logo, String deskripsi, ArrayList<PaymentMethodModel> methods)
    {
        this.nama = nama;
        this.logo = logo;
        this.deskripsi = deskripsi;
        this.methods = methods;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getDeskripsi()
    {
        return deskripsi;
    }

    public String getLogo()
    {
        return logo;
    }

    public ArrayList<PaymentMethodModel> getMethods()
    {
        return methods;
    }

    public String getNama()
    {
        return nama;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(nama);
        dest.writeString(logo);
        dest.writeString(deskripsi);
    }

    public static final Parcelable.Creator<PaymentMethodKategoriModel> CREATOR = new Parcelable.Creator<PaymentMethodKategoriModel>()
    {
        @Override
        public PaymentMethodKategoriModel createFromParcel(Parcel source)
        {
            return new PaymentMethodKategoriModel(source);
        }

        @Override
        public PaymentMethodKategoriModel[] newArray(int size)
        {
            return new PaymentMethodKategoriModel[size];
        }
    };
}
