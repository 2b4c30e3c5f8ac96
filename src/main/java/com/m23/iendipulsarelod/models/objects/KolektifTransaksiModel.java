/*
 * Holds four strings, tujuan, status, pesan and sn, plus a nested ProductModel, with setters that
 * return this, and moves them across an Android Parcel. The four strings go in a fixed order that
 * the Parcel constructor must match, and the ProductModel is written last as a nested Parcelable.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class KolektifTransaksiModel implements Parcelable {
    private String tujuan;
    private String status;
    private String pesan;
    private String sn;
    private ProductModel productModel;

    public KolektifTransaksiModel(Parcel in) {
        tujuan = in.readString();
        status = in.readString();
        pesan = in.readString();
        sn = in.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, and ProductModel's own loader is used. A product written as null reads back as
        // null.
        productModel = in.readParcelable(ProductModel.class.getClassLoader());
    }

    public KolektifTransaksiModel(String tujuan, String status, String pesan, String sn, ProductModel productModel) {
        this.tujuan = tujuan;
        this.status = status;
        this.pesan = pesan;
        this.sn = sn;
        this.productModel = productModel;
    }

    /**
     * Static CREATOR that the Parcel machinery looks up by name to rebuild instances and arrays.
     */
    public static final Creator<KolektifTransaksiModel> CREATOR = new Creator<KolektifTransaksiModel>() {
        @Override
        public KolektifTransaksiModel createFromParcel(Parcel in) {
            return new KolektifTransaksiModel(in);
        }

        @Override
        public KolektifTransaksiModel[] newArray(int size) {
            return new KolektifTransaksiModel[size];
        }
    };

    public String getTujuan() {
        return tujuan;
    }

    public String getStatus() {
        return status;
    }

    public String getPesan() {
        return pesan;
    }

    public String getSn() {
        return sn;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    /**
     * Setters return this so calls can chain, as in setStatus(s).setPesan(p).
     */
    public KolektifTransaksiModel setTujuan(String tujuan) {
        this.tujuan = tujuan;
        return this;
    }

    public KolektifTransaksiModel setStatus(String status) {
        this.status = status;
        return this;
    }

    public KolektifTransaksiModel setPesan(String pesan) {
        this.pesan = pesan;
        return this;
    }

    public KolektifTransaksiModel setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public KolektifTransaksiModel setProductModel(ProductModel productModel) {
        this.productModel = productModel;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tujuan);
        dest.writeString(status);
        dest.writeString(pesan);
        dest.writeString(sn);
        // Writes the product's class name and then its contents, passing flags on unchanged. It
        // must stay last to match the constructor's read order.
        dest.writeParcelable(productModel, flags);
    }
}
