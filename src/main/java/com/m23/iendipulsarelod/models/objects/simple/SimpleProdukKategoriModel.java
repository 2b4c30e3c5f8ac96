/*
 * Groups SimpleProdukModel items under a category name, taken by Gson from the name and products
 * keys or passed to the constructor. getSection flattens a list of groups into ListItem entries,
 * placing each group's name before that group's products. The Parcel form holds the name and then
 * the typed product list, and it is read back in the same order, using SimpleProdukModel.CREATOR
 * for each product.
 */
package com.m23.iendipulsarelod.models.objects.simple;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimpleProdukKategoriModel implements Parcelable {
    @SerializedName("name")
    private String nama;
    @SerializedName("products")
    private ArrayList<SimpleProdukModel> products;


    public SimpleProdukKategoriModel(String nama, ArrayList<SimpleProdukModel> products) {
        this.nama = nama;
        this.products = products;
    }

    /**
     * Output follows input order: group X holding q1 and group Y holding q2, q3 give X, q1, Y, q2,
     * q3. Empty groups still contribute their name entry, and a null data list or a null products
     * list throws NullPointerException.
     */
    public static ArrayList<ListItem<SimpleProdukModel>> getSection(ArrayList<SimpleProdukKategoriModel> data) {
        ArrayList<ListItem<SimpleProdukModel>> listItems = new ArrayList<>();
        for (SimpleProdukKategoriModel simpleProdukKategoriModel :
                data) {
            listItems.add(new ListItem(simpleProdukKategoriModel.getNama()));
            for (SimpleProdukModel produk :
                    simpleProdukKategoriModel.getProducts()) {
                listItems.add(new ListItem<SimpleProdukModel>(produk));
            }
        }
        return listItems;
    }

    /**
     * A null nama comes back as the text "null" because of String.valueOf, and getSection uses
     * that text for the name entry.
     */
    public String getNama() {
        return String.valueOf(nama);
    }

    public ArrayList<SimpleProdukModel> getProducts() {
        return products;
    }

    public static final Creator<SimpleProdukKategoriModel> CREATOR = new Creator<SimpleProdukKategoriModel>() {
        @Override
        public SimpleProdukKategoriModel createFromParcel(Parcel in) {
            return new SimpleProdukKategoriModel(in);
        }

        @Override
        public SimpleProdukKategoriModel[] newArray(int size) {
            return new SimpleProdukKategoriModel[size];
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

    public SimpleProdukKategoriModel(Parcel in) {
        this.nama = in.readString();
        this.products = in.createTypedArrayList(SimpleProdukModel.CREATOR);
    }
}
