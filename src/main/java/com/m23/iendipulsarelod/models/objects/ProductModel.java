/*
 * Holds one product entry that Gson decodes from JSON keys such as idoperator, kodeproduk, nama
 * and harga, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the eleven fields in the same order, because Parcel data is read
 * back by position, not by name. getSection turns a list of OperatorModel into one flat list of
 * ListItem entries, with each operator name followed by that operator's products. The setters
 * return this, so calls can be chained.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductModel implements Parcelable {
    /**
     * Gson fills this field from the JSON key idoperator. Fields without an annotation, such as
     * poin, promo and hargapromo, are matched by their own names.
     */
    @SerializedName("idoperator")
    private String operatorid;
    @SerializedName("kodeproduk")
    private String kodepproduk;
    @SerializedName("nama")
    private String namaproduk;
    @SerializedName("deskripsi")
    private String deskripsi;
    @SerializedName("harga")
    private int harga;
    private int poin;
    @SerializedName("gangguan")
    private boolean gangguan;
    @SerializedName("kosong")
    private boolean kosong;
    private boolean promo;
    private int hargapromo;
    private int jenisproduk = 0;

    public ProductModel(String operatorid, String kodepproduk, String namaproduk, String deskripsi, int harga, int poin, boolean gangguan, boolean kosong, boolean promo, int hargapromo, int jenisproduk) {
        this.operatorid = operatorid;
        this.kodepproduk = kodepproduk;
        this.namaproduk = namaproduk;
        this.deskripsi = deskripsi;
        this.harga = harga;
        this.poin = poin;
        this.gangguan = gangguan;
        this.kosong = kosong;
        this.promo = promo;
        this.hargapromo = hargapromo;
        this.jenisproduk = jenisproduk;
    }

    /**
     * This constructor takes no operator id, so operatorid keeps its default null until
     * setOperatorid is called.
     */
    public ProductModel(String kodepproduk, String namaproduk, String deskripsi, int harga, int poin, boolean gangguan, boolean kosong, boolean promo, int hargapromo, int jenisproduk) {
        this.operatorid = operatorid;
        this.kodepproduk = kodepproduk;
        this.namaproduk = namaproduk;
        this.deskripsi = deskripsi;
        this.harga = harga;
        this.poin = poin;
        this.gangguan = gangguan;
        this.kosong = kosong;
        this.promo = promo;
        this.hargapromo = hargapromo;
        this.jenisproduk = jenisproduk;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If two reads of the same
     * type were swapped, values would land in the wrong fields without any error; if a read of the
     * wrong type were used, every later field would be misread.
     */
    public ProductModel(Parcel in) {
        operatorid = in.readString();
        kodepproduk = in.readString();
        namaproduk = in.readString();
        deskripsi = in.readString();
        harga = in.readInt();
        poin = in.readInt();
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        gangguan = in.readByte() != 0;
        kosong = in.readByte() != 0;
        promo = in.readByte() != 0;
        hargapromo = in.readInt();
        jenisproduk = in.readInt();
    }

    /**
     * Lets Android rebuild ProductModel instances and arrays from a Parcel. The framework only
     * finds it because it is public, static and named CREATOR.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * Builds a sectioned list in input order. For operator A with products p1 and p2 and operator
     * B with p3, the result is [A name, p1, p2, B name, p3], which is five items. An empty
     * operator list yields an empty list, and an operator with no products still adds its header
     * item.
     */
    public static ArrayList<ListItem<ProductModel>> getSection(ArrayList<OperatorModel> operatorModels){
        ArrayList<ListItem<ProductModel>> productModelArrayList = new ArrayList<>();
        for (OperatorModel operator: operatorModels){
            productModelArrayList.add(new ListItem<>(operator.getOperatornama()));
            for(ProductModel product: operator.getProduct()){
                productModelArrayList.add(new ListItem<>(product));
            }
        }
        return productModelArrayList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorid);
        dest.writeString(kodepproduk);
        dest.writeString(namaproduk);
        dest.writeString(deskripsi);
        dest.writeInt(harga);
        dest.writeInt(poin);
        dest.writeByte((byte) (gangguan ? 1 : 0));
        dest.writeByte((byte) (kosong ? 1 : 0));
        dest.writeByte((byte) (promo ? 1 : 0));
        dest.writeInt(hargapromo);
        dest.writeInt(jenisproduk);
    }

    public String getOperatorid() {
        return operatorid;
    }

    public String getKodepproduk() {
        return kodepproduk;
    }

    public String getNamaproduk() {
        return namaproduk;
    }

    /**
     * Never returns null: a missing description, such as when the JSON lacks deskripsi and Gson
     * leaves the field null, comes back as an empty string.
     */
    public String getDeskripsi() {
        return deskripsi == null ? "" : deskripsi;
    }

    public int getHarga() {
        return harga;
    }

    public int getPoin() {
        return poin;
    }

    public boolean getGangguan() {
        return gangguan;
    }

    public boolean getKosong() {
        return kosong;
    }

    public boolean getPromo() {
        return promo;
    }

    public int getHargapromo() {
        return hargapromo;
    }

    public int getJenisproduk() {
        return jenisproduk;
    }

    public ProductModel setOperatorid(String operatorid) {
        this.operatorid = operatorid;
        return this;
    }

    public ProductModel setKodepproduk(String kodepproduk) {
        this.kodepproduk = kodepproduk;
        return this;
    }

    public ProductModel setNamaproduk(String namaproduk) {
        this.namaproduk = namaproduk;
        return this;
    }

    /**
     * Stores an empty string in place of null, which matches what getDeskripsi returns.
     */
    public ProductModel setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi == null ? "" : deskripsi;
        return this;
    }

    public ProductModel setHarga(int harga) {
        this.harga = harga;
        return this;
    }

    public ProductModel setPoin(int poin) {
        this.poin = poin;
        return this;
    }

    public ProductModel setGangguan(boolean gangguan) {
        this.gangguan = gangguan;
        return this;
    }

    public ProductModel setKosong(boolean kosong) {
        this.kosong = kosong;
        return this;
    }

    public ProductModel setPromo(boolean promo) {
        this.promo = promo;
        return this;
    }

    public ProductModel setHargapromo(int hargapromo) {
        this.hargapromo = hargapromo;
        return this;
    }

    public ProductModel setJenisproduk(int jenisproduk) {
        this.jenisproduk = jenisproduk;
        return this;
    }
}
