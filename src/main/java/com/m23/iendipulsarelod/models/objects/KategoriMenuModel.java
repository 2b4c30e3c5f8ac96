/*
 * Describes one menu entry and its nested sub-entries, filled from JSON by Gson, from the
 * all-fields constructor, or from an Android Parcel, and written back by writeToParcel.
 * Sub-entries are instances of this same class, so a whole tree travels in one Parcel:
 * writeToParcel writes subs last with writeTypedList, and the Parcel constructor rebuilds them
 * through this class's own CREATOR, recursing to any depth. Setters return this so several can be
 * chained after creation. The Parcel constructor and writeToParcel share one fixed field order
 * that must stay in step.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KategoriMenuModel implements Parcelable {
    /**
     * Annotated fields match the given JSON key. For these six the key equals the field name, so
     * renaming a field keeps its JSON mapping only while the annotation stays.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("nama")
    private String nama;
    @SerializedName("imgurl")
    private String imgurl;
    @SerializedName("type")
    private int type;
    @SerializedName("operators")
    private List<String> operators = new ArrayList<>();
    @SerializedName("order")
    private int order;
    private String produk;
    private String weburl;
    private boolean show_hvc;
    private int input_type;
    private boolean show_points;
    private boolean show_search = false;
    private String input_format;
    private String second_input;
    private String tombol_text;
    private boolean show_deskripsi;
    private String deskripsi;
    private boolean show_history_nomor;
    private String nohp_pln;
    private int nominal_min;
    private int nominal_max;
    private int massal_max;
    /**
     * Child entries of the same type, read from the JSON key sub. The field stays null when the
     * JSON has no such key, and a null list passes through a Parcel as null.
     */
    @SerializedName("sub")
    private ArrayList<KategoriMenuModel> subs;

    /**
     * Assigns every field from its argument in declaration order. The lists are stored as given,
     * not copied, so later changes by the caller show through.
     */
    public KategoriMenuModel(int id, String nama, String imgurl, int type, List<String> operators, int order, String produk, String weburl, boolean show_hvc, int input_type, boolean show_points, boolean show_search, String input_format, String second_input, String tombol_text, boolean show_deskripsi, String deskripsi, boolean show_history_nomor, String nohp_pln, int nominal_min, int nominal_max, int massal_max, ArrayList<KategoriMenuModel> subs) {
        this.id = id;
        this.nama = nama;
        this.imgurl = imgurl;
        this.type = type;
        this.operators = operators;
        this.order = order;
        this.produk = produk;
        this.weburl = weburl;
        this.show_hvc = show_hvc;
        this.input_type = input_type;
        this.show_points = show_points;
        this.show_search = show_search;
        this.input_format = input_format;
        this.second_input = second_input;
        this.tombol_text = tombol_text;
        this.show_deskripsi = show_deskripsi;
        this.deskripsi = deskripsi;
        this.show_history_nomor = show_history_nomor;
        this.nohp_pln = nohp_pln;
        this.nominal_min = nominal_min;
        this.nominal_max = nominal_max;
        this.massal_max = massal_max;
        this.subs = subs;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The Parcel carries no field
     * names, so a mismatch in order or type shifts every later value.
     */
    public KategoriMenuModel(Parcel in) {
        id = in.readInt();
        nama = in.readString();
        imgurl = in.readString();
        type = in.readInt();
        operators = in.createStringArrayList();
        order = in.readInt();
        produk = in.readString();
        weburl = in.readString();
        // Booleans travel as one byte each: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        show_hvc = in.readByte() != 0;
        input_type = in.readInt();
        show_points = in.readByte() != 0;
        show_search = in.readByte() != 0;
        input_format = in.readString();
        second_input = in.readString();
        tombol_text = in.readString();
        show_deskripsi = in.readByte() != 0;
        deskripsi = in.readString();
        show_history_nomor = in.readByte() != 0;
        nohp_pln = in.readString();
        nominal_min = in.readInt();
        nominal_max = in.readInt();
        massal_max = in.readInt();
        // Uses this class's own CREATOR, so each child's nested subs are rebuilt by this same
        // constructor, recursing through the whole tree.
        subs = in.createTypedArrayList(CREATOR);
    }

    /**
     * Static field the Parcel machinery looks up by name to rebuild instances. The Parcel
     * constructor also passes it to createTypedArrayList for subs.
     */
    public static final Creator<KategoriMenuModel> CREATOR = new Creator<KategoriMenuModel>() {
        @Override
        public KategoriMenuModel createFromParcel(Parcel in) {
            return new KategoriMenuModel(in);
        }

        @Override
        public KategoriMenuModel[] newArray(int size) {
            return new KategoriMenuModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<String> getOperators() {
        return operators;
    }

    public int getOrder() {
        return order;
    }

    public String getProduk() {
        return produk;
    }

    public String getWeburl() {
        return weburl;
    }

    public boolean isShow_hvc() {
        return show_hvc;
    }

    public int getInput_type() {
        return input_type;
    }

    public boolean isShow_points() {
        return show_points;
    }

    public boolean isShow_search() {
        return show_search;
    }

    public String getInput_format() {
        return input_format;
    }

    public String getSecond_input() {
        return second_input;
    }

    public String getTombol_text() {
        return tombol_text;
    }

    public boolean isShow_deskripsi() {
        return show_deskripsi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public boolean isShow_history_nomor() {
        return show_history_nomor;
    }

    public String getNohp_pln() {
        return nohp_pln;
    }

    public int getNominal_min() {
        return nominal_min;
    }

    public int getNominal_max() {
        return nominal_max;
    }

    public int getMassal_max() {
        return massal_max;
    }

    /**
     * Returns the stored child list itself, which may be null.
     */
    public ArrayList<KategoriMenuModel> getSubs() {
        return subs;
    }

    /**
     * Each setter from here on assigns one field and returns this, allowing chained calls such as
     * setId(1).setNama(n).
     */
    public KategoriMenuModel setId(int id) {
        this.id = id;
        return this;
    }

    public KategoriMenuModel setNama(String nama) {
        this.nama = nama;
        return this;
    }

    public KategoriMenuModel setImgurl(String imgurl) {
        this.imgurl = imgurl;
        return this;
    }

    public KategoriMenuModel setType(int type) {
        this.type = type;
        return this;
    }

    public KategoriMenuModel setOperators(List<String> operators) {
        this.operators = operators;
        return this;
    }

    public KategoriMenuModel setOrder(int order) {
        this.order = order;
        return this;
    }

    public KategoriMenuModel setProduk(String produk) {
        this.produk = produk;
        return this;
    }

    public KategoriMenuModel setWeburl(String weburl) {
        this.weburl = weburl;
        return this;
    }

    public KategoriMenuModel setShow_hvc(boolean show_hvc) {
        this.show_hvc = show_hvc;
        return this;
    }

    public KategoriMenuModel setInput_type(int input_type) {
        this.input_type = input_type;
        return this;
    }

    public KategoriMenuModel setShow_points(boolean show_points) {
        this.show_points = show_points;
        return this;
    }

    public KategoriMenuModel setShow_search(boolean show_search) {
        this.show_search = show_search;
        return this;
    }

    public KategoriMenuModel setInput_format(String input_format) {
        this.input_format = input_format;
        return this;
    }

    public KategoriMenuModel setSecond_input(String second_input) {
        this.second_input = second_input;
        return this;
    }

    public KategoriMenuModel setTombol_text(String tombol_text) {
        this.tombol_text = tombol_text;
        return this;
    }

    public KategoriMenuModel setShow_deskripsi(boolean show_deskripsi) {
        this.show_deskripsi = show_deskripsi;
        return this;
    }

    public KategoriMenuModel setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
        return this;
    }

    public KategoriMenuModel setShow_history_nomor(boolean show_history_nomor) {
        this.show_history_nomor = show_history_nomor;
        return this;
    }

    public KategoriMenuModel setNohp_pln(String nohp_pln) {
        this.nohp_pln = nohp_pln;
        return this;
    }

    public KategoriMenuModel setNominal_min(int nominal_min) {
        this.nominal_min = nominal_min;
        return this;
    }

    public KategoriMenuModel setNominal_max(int nominal_max) {
        this.nominal_max = nominal_max;
        return this;
    }

    public KategoriMenuModel setMassal_max(int massal_max) {
        this.massal_max = massal_max;
        return this;
    }

    public KategoriMenuModel setSubs(ArrayList<KategoriMenuModel> subs) {
        this.subs = subs;
        return this;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nama);
        dest.writeString(imgurl);
        dest.writeInt(type);
        // Writes the list length, then each string. A null list is written as -1, and
        // createStringArrayList turns that back into null.
        dest.writeStringList(operators);
        dest.writeInt(order);
        dest.writeString(produk);
        dest.writeString(weburl);
        dest.writeByte((byte) (show_hvc ? 1 : 0));
        dest.writeInt(input_type);
        dest.writeByte((byte) (show_points ? 1 : 0));
        dest.writeByte((byte) (show_search ? 1 : 0));
        dest.writeString(input_format);
        dest.writeString(second_input);
        dest.writeString(tombol_text);
        dest.writeByte((byte) (show_deskripsi ? 1 : 0));
        dest.writeString(deskripsi);
        dest.writeByte((byte) (show_history_nomor ? 1 : 0));
        dest.writeString(nohp_pln);
        dest.writeInt(nominal_min);
        dest.writeInt(nominal_max);
        dest.writeInt(massal_max);
        // Written last to match the Parcel constructor. writeTypedList calls writeToParcel on each
        // child, so the whole subtree is serialized depth-first.
        dest.writeTypedList(subs);
    }
}
