/*
 * Holds a record made of header strings, an integer jenis and a list of StrukColModel rows. Gson
 * decodes it and it is passed between components as a Parcelable. Gson maps the JSON key
 * jenisstruk to jenis and data to columns, and fills the other fields by their own names. The
 * columns list is parcelled with writeList and readArrayList, so each StrukColModel element is
 * written through its own writeToParcel and rebuilt through its CREATOR. getColumns and setColumns
 * hand over the stored list reference itself, so changes made through it affect this object.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StrukModel implements Parcelable {
    private String id;
    private String title;
    private String footer;
    private String idtransaksi;

    @SerializedName("jenisstruk")
    private int jenis;

    @SerializedName("data")
    private ArrayList<StrukColModel> columns;

    public StrukModel(String id, String title, String footer, String idtransaksi, int jenis, ArrayList<StrukColModel> columns) {
        this.id = id;
        this.title = title;
        this.footer = footer;
        this.idtransaksi = idtransaksi;
        this.jenis = jenis;
        this.columns = columns;
    }

    /**
     * Reads id, title, footer, idtransaksi, jenis, then columns: the same sequence that
     * writeToParcel writes.
     */
    public StrukModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        footer = in.readString();
        idtransaksi = in.readString();
        jenis = in.readInt();
        // The StrukColModel class loader lets the Parcel locate that class when it rebuilds each
        // list element. The result is an untyped ArrayList, which is assigned to the typed field.
        columns = in.readArrayList(StrukColModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(footer);
        dest.writeString(idtransaksi);
        dest.writeInt(jenis);
        // Writes the list length and then each element with a type tag. Because StrukColModel is
        // Parcelable, each element is written with its class name followed by its own
        // writeToParcel output.
        dest.writeList(columns);
    }

    public static final Creator<StrukModel> CREATOR = new Creator<StrukModel>() {
        @Override
        public StrukModel createFromParcel(Parcel in) {
            return new StrukModel(in);
        }

        @Override
        public StrukModel[] newArray(int size) {
            return new StrukModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public String getIdtransaksi() {
        return idtransaksi;
    }

    public int getJenis() {
        return jenis;
    }

    public ArrayList<StrukColModel> getColumns() {
        return columns;
    }

    public StrukModel setId(String id) {
        this.id = id;
        return this;
    }

    public StrukModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public StrukModel setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    public StrukModel setIdtransaksi(String idtransaksi) {
        this.idtransaksi = idtransaksi;
        return this;
    }

    public StrukModel setJenis(int jenis) {
        this.jenis = jenis;
        return this;
    }

    public StrukModel setColumns(ArrayList<StrukColModel> columns) {
        this.columns = columns;
        return this;
    }
}
