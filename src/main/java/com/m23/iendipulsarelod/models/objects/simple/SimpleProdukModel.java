/*
 * Holds one product's string fields, int fields and a promo flag, with no benefits list. Annotated
 * fields are mapped from their JSON keys by Gson, and the rest use their own field names.
 * writeToParcel and the Parcel constructor share one fixed field order. The fluent setters return
 * the same instance, so several values can be set in one chain.
 */
package com.m23.iendipulsarelod.models.objects.simple;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimpleProdukModel implements Parcelable {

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
     * Without SerializedName, Gson maps these three fields from the keys promo, hargapromo and
     * poin.
     */
    private boolean promo;
    private int hargapromo;
    private int poin;

    public SimpleProdukModel(String kategori, String namaproduk, String kodeproduk, String deskripsi, String lokasi, int harga, boolean promo, int hargapromo, int poin) {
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

    /**
     * Removes all newline characters from deskripsi, then adds a newline and lokasi only when
     * lokasi is non-null and non-empty. For example, "Paket\nMalam" with lokasi "Bali" returns
     * "PaketMalam\nBali", and with a null lokasi it returns "PaketMalam".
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

    public static final Creator<SimpleProdukModel> CREATOR = new Creator<SimpleProdukModel>() {
        @Override
        public SimpleProdukModel createFromParcel(Parcel in) {
            return new SimpleProdukModel(in);
        }

        @Override
        public SimpleProdukModel[] newArray(int size) {
            return new SimpleProdukModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written in the exact order the Parcel constructor reads them, and a new field
     * must be inserted at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kategori);
        dest.writeString(this.namaproduk);
        dest.writeString(this.kodeproduk);
        dest.writeString(this.deskripsi);
        dest.writeString(this.lokasi);
        dest.writeInt(this.harga);
        // The promo flag goes out as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.promo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hargapromo);
        dest.writeInt(this.poin);
    }

    public SimpleProdukModel(Parcel in) {
        this.kategori = in.readString();
        this.namaproduk = in.readString();
        this.kodeproduk = in.readString();
        this.deskripsi = in.readString();
        this.lokasi = in.readString();
        this.harga = in.readInt();
        this.promo = in.readByte() != 0;
        this.hargapromo = in.readInt();
        this.poin = in.readInt();
    }

    /**
     * Each setter returns this, so several fields can be updated in one chained expression.
     */
    public SimpleProdukModel setKategori(String kategori) {
        this.kategori = kategori;
        return this;
    }

    public SimpleProdukModel setNamaproduk(String namaproduk) {
        this.namaproduk = namaproduk;
        return this;
    }

    public SimpleProdukModel setKodeproduk(String kodeproduk) {
        this.kodeproduk = kodeproduk;
        return this;
    }

    public SimpleProdukModel setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
        return this;
    }

    public SimpleProdukModel setLokasi(String lokasi) {
        this.lokasi = lokasi;
        return this;
    }

    public SimpleProdukModel setHarga(int harga) {
        this.harga = harga;
        return this;
    }

    public SimpleProdukModel setPromo(boolean promo) {
        this.promo = promo;
        return this;
    }

    public SimpleProdukModel setHargapromo(int hargapromo) {
        this.hargapromo = hargapromo;
        return this;
    }

    public SimpleProdukModel setPoin(int poin) {
        this.poin = poin;
        return this;
    }
}
