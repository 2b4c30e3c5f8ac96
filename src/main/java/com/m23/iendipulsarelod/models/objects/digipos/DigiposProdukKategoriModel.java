/*
 * Parcelable model for one Digipos product category, filled by Gson from a JSON object with a
 * "name" string and a "products" array. The category can be rebuilt from a Parcel, and getSection
 * turns a list of categories into one flat list of ListItem entries. In that list each category's
 * name comes first, followed by its products.
 */
package com.m23.iendipulsarelod.models.objects.digipos;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DigiposProdukKategoriModel implements Parcelable {
    @SerializedName("name")
    private String nama;

    @SerializedName("products")
    private ArrayList<DigiposProdukModel> products;

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor must keep the field
     * order used by writeToParcel.
     */
    public static final Creator<DigiposProdukKategoriModel> CREATOR = new Creator<DigiposProdukKategoriModel>() {
        @Override
        public DigiposProdukKategoriModel createFromParcel(Parcel in) {
            return new DigiposProdukKategoriModel(in);
        }

        @Override
        public DigiposProdukKategoriModel[] newArray(int size) {
            return new DigiposProdukKategoriModel[size];
        }
    };

    /**
     * Reads the name first and then the typed product list, the same order writeToParcel writes
     * them.
     */
    public DigiposProdukKategoriModel(Parcel in) {
        nama = in.readString();
        products = in.createTypedArrayList(DigiposProdukModel.CREATOR);
    }

    public DigiposProdukKategoriModel(String nama, ArrayList<DigiposProdukModel> products) {
        this.nama = nama;
        this.products = products;
    }

    // Flattens categories into a list: a header item per category followed by its products
    public static ArrayList<ListItem<DigiposProdukModel>> getSection(
            ArrayList<DigiposProdukKategoriModel> object) {
        // Produces one header entry per category plus one entry per product, so two categories
        // holding 2 and 1 products give 5 items in that order. Every category must have a non-null
        // product list.
        ArrayList<ListItem<DigiposProdukModel>> items = new ArrayList<>();
        for (DigiposProdukKategoriModel item : object) {
            // The header is built from getNama, so a category with no name shows the text "null".
            items.add(new ListItem<DigiposProdukModel>(item.getNama()));
            for (DigiposProdukModel i : item.getProducts()) {
                items.add(new ListItem<>(i));
            }
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        // Product entries are written with DigiposProdukModel's own writeToParcel and read back
        // through its CREATOR.
        dest.writeTypedList(products);
    }

    public String getNama() {
        // String.valueOf turns a null name into the four-character string "null" instead of
        // returning null.
        return String.valueOf(nama);
    }

    public ArrayList<DigiposProdukModel> getProducts() {
        return products;
    }
}
