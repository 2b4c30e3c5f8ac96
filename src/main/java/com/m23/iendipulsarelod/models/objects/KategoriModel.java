/*
 * Holds a titled group of KategoriMenuModel entries with order and max_menu values, filled by Gson
 * from the keys title, menu, order and max_menu, or moved across an Android Parcel. The Parcel
 * constructor reads in the order writeToParcel writes. The menu list is nested through
 * KategoriMenuModel.CREATOR, so each entry's own subs travel with it.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KategoriModel implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("menu")
    private ArrayList<KategoriMenuModel> menus;
    @SerializedName("order")
    private int order;
    @SerializedName("max_menu")
    private int max_menu;

    public KategoriModel(String title, ArrayList<KategoriMenuModel> menus, int order, int max_menu) {
        this.title = title;
        this.menus = menus;
        this.order = order;
        this.max_menu = max_menu;
    }

    public KategoriModel(Parcel in) {
        title = in.readString();
        // Rebuilds each menu entry, and recursively its subs, through KategoriMenuModel's CREATOR.
        // A list written as null comes back null.
        menus = in.createTypedArrayList(KategoriMenuModel.CREATOR);
        order = in.readInt();
        max_menu = in.readInt();
    }

    public static final Creator<KategoriModel> CREATOR = new Creator<KategoriModel>() {
        @Override
        public KategoriModel createFromParcel(Parcel in) {
            return new KategoriModel(in);
        }

        @Override
        public KategoriModel[] newArray(int size) {
            return new KategoriModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public ArrayList<KategoriMenuModel> getMenus() {
        return menus;
    }

    public int getOrder() {
        return order;
    }

    public int getMax_menu() {
        return max_menu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Must stay between title and order to match the Parcel constructor's read order.
        dest.writeTypedList(menus);
        dest.writeInt(order);
        dest.writeInt(max_menu);
    }
}
