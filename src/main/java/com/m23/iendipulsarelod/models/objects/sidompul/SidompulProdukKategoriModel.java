package com.m23.iendipulsarelod.models.objects.sidompul;

import android.os.Parcel;
import android.os.Parcelable;

import ba.c_2;

import h8.b_2;

import java.util.ArrayList;

public class SidompulProdukKategoriModel implements Parcelable {
    @b_2("name")
    private String nama;
    @b_2("products")
    private ArrayList<SidompulProdukModel> products;


    public SidompulProdukKategoriModel(String nama, ArrayList<SidompulProdukModel> products) {
        this.nama = nama;
        this.products = products;
    }

    /**
     * Flattens the categories into one list: a header entry for each category name, followed by
     * one entry per product in that category's order. A null data list or a null products list
     * throws NullPointerException.
     */
    public static ArrayList<c_2<SidompulProdukModel>> getSection(ArrayList<SidompulProdukKategoriModel> data) {
        ArrayList<c_2<SidompulProdukModel>> listItems = new ArrayList<>();
        for (SidompulProdukKategoriModel sidompulProdukKategoriModel :
                data) {
            listItems.add(new c_2(sidompulProdukKategoriModel.getNama()));
            for (SidompulProdukModel produk :
                    sidompulProdukKategoriModel.getProducts()) {
                listItems.add(new c_2<SidompulProdukModel>(produk));
            }
        }
        return listItems;
    }

    public String getNama() {
        // Never returns null. A null name becomes the text "null".
        return String.valueOf(nama);
    }

    public ArrayList<SidompulProdukModel> getProducts() {
        return products;
    }

    public static final Creator<SidompulProdukKategoriModel> CREATOR = new Creator<SidompulProdukKategoriModel>() {
        @Override
        public SidompulProdukKategoriModel createFromParcel(Parcel in) {
            return new SidompulProdukKategoriModel(in);
        }

        @Override
        public SidompulProdukKategoriModel[] newArray(int size) {
            return new SidompulProdukKategoriModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nama);
        // The list is written typed so the Parcel constructor can rebuild it with
        // SidompulProdukModel.CREATOR. A null list reads back as null.
        dest.writeTypedList(this.products);
    }

    public SidompulProdukKategoriModel(Parcel in) {
        this.nama = in.readString();
        this.products = in.createTypedArrayList(SidompulProdukModel.CREATOR);
    }
}
