/*
 * Parcelable model for one Digipos product, filled by Gson from JSON and carried between Android
 * components through a Parcel. It holds the product identity, the price, promo data and points,
 * and two nested lists: DurationModel entries and QuotaModel entries. Each nested list is
 * parcelled with its own type's CREATOR.
 */
package com.m23.iendipulsarelod.models.objects.digipos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DigiposProdukModel implements Parcelable {
    @SerializedName("productId")
    private String produkid;

    @SerializedName("productName")
    private String namaproduk;

    @SerializedName("productSubCategory")
    private String kategori;

    @SerializedName("kodeproduk")
    private String kodeproduk;

    @SerializedName("deskripsi")
    private String deskripsi;

    @SerializedName("harga")
    private int harga;

    /**
     * Has no SerializedName, so Gson reads it from a JSON key named "promo". The same applies to
     * hargapromo and poin.
     */
    private boolean promo;

    private int hargapromo;

    private int poin;

    @SerializedName("duration")
    private ArrayList<DurationModel> durasi;

    @SerializedName("quota")
    private ArrayList<QuotaModel> quota;

    public static final Creator<DigiposProdukModel> CREATOR = new Creator<DigiposProdukModel>() {
        @Override
        public DigiposProdukModel createFromParcel(Parcel in) {
            return new DigiposProdukModel(in);
        }

        @Override
        public DigiposProdukModel[] newArray(int size) {
            return new DigiposProdukModel[size];
        }
    };

    /**
     * Reads eleven values in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later read.
     */
    public DigiposProdukModel(Parcel in) {
        produkid = in.readString();
        namaproduk = in.readString();
        kategori = in.readString();
        kodeproduk = in.readString();
        deskripsi = in.readString();
        harga = in.readInt();
        // The boolean travels as one byte. Any non-zero byte reads back as true, matching the 1 or
        // 0 written below.
        promo = in.readByte() != 0;
        hargapromo = in.readInt();
        poin = in.readInt();
        durasi = in.createTypedArrayList(DurationModel.CREATOR);
        quota = in.createTypedArrayList(QuotaModel.CREATOR);
    }

    public DigiposProdukModel(String produkid, String namaproduk, String kategori,
                              String kodeproduk, String deskripsi, int harga, boolean promo,
                              int hargapromo, int poin, ArrayList<DurationModel> durasi,
                              ArrayList<QuotaModel> quota) {
        this.produkid = produkid;
        this.namaproduk = namaproduk;
        this.kategori = kategori;
        this.kodeproduk = kodeproduk;
        this.deskripsi = deskripsi;
        this.harga = harga;
        this.promo = promo;
        this.hargapromo = hargapromo;
        this.poin = poin;
        this.durasi = durasi;
        this.quota = quota;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(produkid);
        dest.writeString(namaproduk);
        dest.writeString(kategori);
        dest.writeString(kodeproduk);
        dest.writeString(deskripsi);
        dest.writeInt(harga);
        // Parcel has no plain boolean write here, so promo is encoded as byte 1 for true and 0 for
        // false.
        dest.writeByte((byte) (promo ? 1 : 0));
        dest.writeInt(hargapromo);
        dest.writeInt(poin);
        // The two lists are written last, durations before quotas, which is the order the Parcel
        // constructor creates them.
        dest.writeTypedList(durasi);
        dest.writeTypedList(quota);
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public ArrayList<DurationModel> getDurasi() {
        return durasi;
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

    public String getNamaproduk() {
        return namaproduk;
    }

    public int getPoin() {
        return poin;
    }

    public String getProdukid() {
        return produkid;
    }

    /**
     * Boolean getter named with a get prefix rather than is, so callers use getPromo().
     */
    public boolean getPromo() {
        return promo;
    }

    public ArrayList<QuotaModel> getQuota() {
        return quota;
    }
}
