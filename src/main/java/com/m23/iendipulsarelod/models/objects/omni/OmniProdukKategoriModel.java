/*
 * Parcelable Omni product category, filled by Gson from a JSON object with "nama" and "produk"
 * keys. It holds a category name and a list of OmniProdukModel entries, and the product list is
 * parcelled with OmniProdukModel's CREATOR.
 */
package com.m23.iendipulsarelod.models.objects.omni;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OmniProdukKategoriModel implements Parcelable {
    @SerializedName("nama")
    private String nama;

    @SerializedName("produk")
    private ArrayList<OmniProdukModel> products;

    public static final Creator<OmniProdukKategoriModel> CREATOR = new Creator<OmniProdukKategoriModel>() {
        @Override
        public OmniProdukKategoriModel createFromParcel(Parcel in) {
            return new OmniProdukKategoriModel(in);
        }

        @Override
        public OmniProdukKategoriModel[] newArray(int size) {
            return new OmniProdukKategoriModel[size];
        }
    };

    /**
     * Reads the name and then the typed product list, mirroring writeToParcel.
     */
    public OmniProdukKategoriModel(Parcel in) {
        nama = in.readString();
        products = in.createTypedArrayList(OmniProdukModel.CREATOR);
    }

    public OmniProdukKategoriModel(String nama,
                                   ArrayList<OmniProdukModel> products) {
        this.nama = nama;
        this.products = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        // Each product is written with OmniProdukModel.writeToParcel, including its nested bonus
        // list.
        dest.writeTypedList(products);
    }

    public String getNama() {
        // A missing name becomes the text "null" because of String.valueOf, not a null reference.
        return String.valueOf(nama);
    }

    public ArrayList<OmniProdukModel> getProducts() {
        return products;
    }
}
