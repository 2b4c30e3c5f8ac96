/*
 * Carries the full details of one payment: product name and description, target, amount, admin
 * fee, total, payment method, status texts, expiry, date, time and transaction id, plus a nested
 * BaseDetailModel. It is Parcelable, and the writer and the Parcel constructor keep the same field
 * order. The two nested objects go through writeParcelable, which stores the concrete class name
 * with the data so readParcelable can rebuild that class. Only detail can be replaced after
 * construction, through a setter that returns the same object.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.objects.paymentdetails.BaseDetailModel;

public class PaymentDetailModel implements Parcelable
{
    private int id;
    private String namaproduk;
    private String deskripsi;
    private String tujuan;
    private int amount;
    private int admin;
    private int total;
    private PaymentMethodModel method;
    private String jenis;
    private String status;
    private String pesan;
    private String expire;
    private String tanggal;
    private String jam;
    private String idtransaksi;
    private BaseDetailModel detail;

    /**
     * Stores every value as given, with no checks; nothing here ties total to amount and admin.
     */
    public PaymentDetailModel(int id, String namaproduk, String deskripsi, String tujuan, int amount, int admin, int total, PaymentMethodModel method, String jenis, String status, String pesan, String expire, String tanggal, String jam, String idtransaksi, BaseDetailModel detail)
    {
        this.id = id;
        this.namaproduk = namaproduk;
        this.deskripsi = deskripsi;
        this.tujuan = tujuan;
        this.amount = amount;
        this.admin = admin;
        this.total = total;
        this.method = method;
        this.jenis = jenis;
        this.status = status;
        this.pesan = pesan;
        this.expire = expire;
        this.tanggal = tanggal;
        this.jam = jam;
        this.idtransaksi = idtransaksi;
        this.detail = detail;
    }

    /**
     * Parcel values are read by position, so this sequence must stay in step with writeToParcel
     * field for field.
     */
    public PaymentDetailModel(Parcel in)
    {
        id = in.readInt();
        namaproduk = in.readString();
        deskripsi = in.readString();
        tujuan = in.readString();
        amount = in.readInt();
        admin = in.readInt();
        total = in.readInt();
        // readParcelable needs a class loader to find the class named in the Parcel; the loader of
        // PaymentMethodModel is used.
        method = in.readParcelable(PaymentMethodModel.class.getClassLoader());
        jenis = in.readString();
        status = in.readString();
        pesan = in.readString();
        expire = in.readString();
        tanggal = in.readString();
        jam = in.readString();
        idtransaksi = in.readString();
        // Returns null when writeToParcel wrote a null detail.
        detail = in.readParcelable(BaseDetailModel.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getAdmin()
    {
        return admin;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getDeskripsi()
    {
        return deskripsi;
    }

    public BaseDetailModel getDetail()
    {
        return detail;
    }

    public String getExpire()
    {
        return expire;
    }

    public int getId()
    {
        return id;
    }

    public String getIdtransaksi()
    {
        return idtransaksi;
    }

    public String getJam()
    {
        return jam;
    }

    public String getJenis()
    {
        return jenis;
    }

    public PaymentMethodModel getMethod()
    {
        return method;
    }

    public String getNamaproduk()
    {
        return namaproduk;
    }

    public String getPesan()
    {
        return pesan;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTanggal()
    {
        return tanggal;
    }

    public int getTotal()
    {
        return total;
    }

    public String getTujuan()
    {
        return tujuan;
    }

    /**
     * Returns this so a caller can set the detail and keep using the object in the same
     * expression.
     */
    public PaymentDetailModel setDetail(BaseDetailModel detail)
    {
        this.detail = detail;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(namaproduk);
        dest.writeString(deskripsi);
        dest.writeString(tujuan);
        dest.writeInt(amount);
        dest.writeInt(admin);
        dest.writeInt(total);
        // writeParcelable writes the class name and then the object's own data, or only a null
        // marker when method is null.
        dest.writeParcelable(method, flags);
        dest.writeString(jenis);
        dest.writeString(status);
        dest.writeString(pesan);
        dest.writeString(expire);
        dest.writeString(tanggal);
        dest.writeString(jam);
        dest.writeString(idtransaksi);
        dest.writeParcelable(detail, flags);
    }

    public static final Parcelable.Creator<PaymentDetailModel> CREATOR = new Parcelable.Creator<PaymentDetailModel>()
    {
        @Override
        public PaymentDetailModel createFromParcel(Parcel source)
        {
            return new PaymentDetailModel(source);
        }

        @Override
        public PaymentDetailModel[] newArray(int size)
        {
            return new PaymentDetailModel[size];
        }
    };
}
