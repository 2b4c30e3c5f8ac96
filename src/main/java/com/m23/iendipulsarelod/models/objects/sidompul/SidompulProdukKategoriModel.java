/*
 * Groups SidompulProdukModel items under one category name, read by Gson from the name and
 * products keys or built directly. getSection turns a list of these groups into one flat list of
 * ListItem entries, with each name entry followed by entries for that group's products. Parcelling
 * writes the name and then the product list, and the Parcel constructor reads them back in that
 * order, rebuilding each product through SidompulProdukModel.CREATOR.
 */
package com.m23.iendipulsarelod.models.objects.sidompul;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SidompulProdukKategoriModel implements Parcelable {
    @SerializedName("name")
    private String nama;
    @SerializedName("products")
    private ArrayList<SidompulProdukModel> products;


    public SidompulProdukKategoriModel(String nama, ArrayList<SidompulProdukModel> products) {
        this.nama = nama;
        this.products = products;
    }

    /**
     * Keeps list order: groups A with p1, p2 and B with p3 give five entries A, p1, p2, B, p3. A
     * group with no products still adds its name entry, and a null data list or a null products
     * list throws NullPointerException.
     */
    public static ArrayList<ListItem<SidompulProdukModel>> getSection(ArrayList<SidompulProdukKategoriModel> data) {
        ArrayList<ListItem<SidompulProdukModel>> listItems = new ArrayList<>();
        for (SidompulProdukKategoriModel sidompulProdukKategoriModel :
                data) {
            listItems.add(new ListItem(sidompulProdukKategoriModel.getNama()));
            for (SidompulProdukModel produk :
                    sidompulProdukKategoriModel.getProducts()) {
                listItems.add(new ListItem<SidompulProdukModel>(produk));
            }
        }
        return listItems;
    }

    /**
     * String.valueOf turns a null nama into the text "null", which is what getSection then puts in
     * the name entry.
     */
    public String getNama() {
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
        dest.writeTypedList(this.products);
    }

    public SidompulProdukKategoriModel(Parcel in) {
        this.nama = in.readString();
        this.products = in.createTypedArrayList(SidompulProdukModel.CREATOR);
    }
}
