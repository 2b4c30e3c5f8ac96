/*
 * Holds one product's string fields, its int fields, a promo flag and an optional list of benefit
 * strings. Gson fills the annotated fields from their JSON keys, and the fields without
 * annotations are read under their own field names. Every field travels through a Parcel in one
 * fixed order that writeToParcel and the Parcel constructor share. The setters return this, so
 * several values can be set in a single chained expression.
 */
package com.m23.iendipulsarelod.models.objects.sidompul;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SidompulProdukModel implements Parcelable {

    @SerializedName("kategori")
    private String kategori;
    @SerializedName("nama")
    private String namaproduk;
    @SerializedName("kodeproduk")
    private String kodeproduk;
    @SerializedName("deskripsi")
    private String deskripsi;
    @SerializedName("lokasi")
    private String lokasi;
    @SerializedName("harga")
    private int harga;
    /**
     * These four fields carry no SerializedName, so Gson reads them under the keys promo,
     * hargapromo, poin and benefits.
     */
    private boolean promo;
    private int hargapromo;
    private int poin;
    /**
     * The constructor never sets this list, so it stays null until setBenefits is called or the
     * object is rebuilt from a Parcel.
     */
    private ArrayList<String> benefits;

    public SidompulProdukModel(String kategori, String namaproduk, String kodeproduk, String deskripsi, String lokasi, int harga, boolean promo, int hargapromo, int poin) {
        this.kategori = kategori;
        this.namaproduk = namaproduk;
        this.kodeproduk = kodeproduk;
        this.deskripsi = deskripsi;
        this.lokasi = lokasi;
        this.harga = harga;
        this.promo = promo;
        this.hargapromo = hargapromo;
        this.poin = poin;
    }

    public ArrayList<String> getBenefits() {
        return benefits;
    }

    /**
     * Strips every newline from deskripsi and, when lokasi is non-null and non-empty, appends a
     * newline and lokasi. For example, deskripsi "Kuota\n10GB" with lokasi "Jawa" gives
     * "Kuota10GB\nJawa", and the same deskripsi with an empty lokasi gives just "Kuota10GB".
     */
    public String getDeskripsi() {
        try {
            if (lokasi != null && !lokasi.equals("")) {
                String deskripsiresult = deskripsi.replaceAll("\n" , "");
                deskripsiresult += "\n";
                deskripsiresult += lokasi;
                return deskripsiresult;
            } else {
                String deskripsiresult = deskripsi.replaceAll("\n" , "");
                return deskripsiresult;
            }
        } catch (Exception e) {
            return deskripsi;
        }
    }

    public int getHarga() {
        return harga;
    }

    public int getHargapromo() {
        return hargapromo;
    }

    public String getKategori() {
        return kategori;
    }

    public String getKodeproduk() {
        return kodeproduk;
    }

    public String getLokasi() {
        return lokasi;
    }

    public String getNamaproduk() {
        return namaproduk;
    }

    public int getPoin() {
        return poin;
    }

    public boolean isPromo() {
        return promo;
    }

    public static final Creator<SidompulProdukModel> CREATOR = new Creator<SidompulProdukModel>() {
        @Override
        public SidompulProdukModel createFromParcel(Parcel in) {
            return new SidompulProdukModel(in);
        }

        @Override
        public SidompulProdukModel[] newArray(int size) {
            return new SidompulProdukModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here must line up with a read at the same position in the Parcel constructor.
     * Adding a field means adding it at the same place in both, or every later value is read into
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kategori);
        dest.writeString(this.namaproduk);
        dest.writeString(this.kodeproduk);
        dest.writeString(this.deskripsi);
        dest.writeString(this.lokasi);
        dest.writeInt(this.harga);
        // promo is stored as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.promo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hargapromo);
        dest.writeInt(this.poin);
        dest.writeStringList(this.benefits);
    }

    public SidompulProdukModel(Parcel in) {
        this.kategori = in.readString();
        this.namaproduk = in.readString();
        this.kodeproduk = in.readString();
        this.deskripsi = in.readString();
        this.lokasi = in.readString();
        this.harga = in.readInt();
        this.promo = in.readByte() != 0;
        this.hargapromo = in.readInt();
        this.poin = in.readInt();
        this.benefits = in.createStringArrayList();
    }

    /**
     * Each setter returns this so calls can be chained, for example
     * setPromo(true).setHargapromo(5000) on one instance.
     */
    public SidompulProdukModel setKategori(String kategori) {
        this.kategori = kategori;
        return this;
    }

    public SidompulProdukModel setNamaproduk(String namaproduk) {
        this.namaproduk = namaproduk;
        return this;
    }

    public SidompulProdukModel setKodeproduk(String kodeproduk) {
        this.kodeproduk = kodeproduk;
        return this;
    }

    public SidompulProdukModel setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
        return this;
    }

    public SidompulProdukModel setLokasi(String lokasi) {
        this.lokasi = lokasi;
        return this;
    }

    public SidompulProdukModel setHarga(int harga) {
        this.harga = harga;
        return this;
    }

    public SidompulProdukModel setPromo(boolean promo) {
        this.promo = promo;
        return this;
    }

    public SidompulProdukModel setHargapromo(int hargapromo) {
        this.hargapromo = hargapromo;
        return this;
    }

    public SidompulProdukModel setPoin(int poin) {
        this.poin = poin;
        return this;
    }

    public SidompulProdukModel setBenefits(ArrayList<String> benefits) {
        this.benefits = benefits;
        return this;
    }
}
