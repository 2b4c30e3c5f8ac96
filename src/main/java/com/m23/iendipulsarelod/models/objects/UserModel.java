/*
 * Holds user data that Gson decodes from the keys idreseller, namareseller and poin, plus fields
 * matched by their own names, and passes it between components as a Parcelable. Amounts such as
 * saldo, komisi and markup are kept as strings, while hutang and aktif are ints. writeToParcel and
 * the Parcel constructor handle the twelve fields in one fixed order, with the ints in the tenth
 * and twelfth positions, so both methods must change together. Apart from setAlias, the object
 * cannot be changed after construction.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserModel implements Parcelable {
    @SerializedName("idreseller")
    private String id;
    private String alias;
    @SerializedName("namareseller")
    private String nama;
    private String email;
    private String saldo;
    /**
     * The JSON key poin is stored in the field named point, which getPoint returns.
     */
    @SerializedName("poin")
    private String point;
    private String komisi;
    private String downline;
    private String markup;
    private int hutang;
    private String alamat;
    /**
     * Kept as the raw int from JSON; getAktif turns it into a boolean.
     */
    private int aktif;

    public UserModel(String id, String alias, String nama, String email, String saldo, String point, String komisi, String downline, String markup, int hutang, String alamat, int aktif) {
        this.id = id;
        this.alias = alias;
        this.nama = nama;
        this.email = email;
        this.saldo = saldo;
        this.point = point;
        this.komisi = komisi;
        this.downline = downline;
        this.markup = markup;
        this.hutang = hutang;
        this.alamat = alamat;
        this.aktif = aktif;
    }

    /**
     * Reads the fields in the order that writeToParcel writes them. Reading hutang with readString
     * instead of readInt, for instance, would shift every later field.
     */
    public UserModel(Parcel in) {
        id = in.readString();
        alias = in.readString();
        nama = in.readString();
        email = in.readString();
        saldo = in.readString();
        point = in.readString();
        komisi = in.readString();
        downline = in.readString();
        markup = in.readString();
        hutang = in.readInt();
        alamat = in.readString();
        aktif = in.readInt();
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getNama() {
        return nama;
    }

    public String getEmail() {
        return email;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getPoint() {
        return point;
    }

    public String getKomisi() {
        return komisi;
    }

    public String getDownline() {
        return downline;
    }

    public String getMarkup() {
        return markup;
    }

    public int getHutang() {
        return hutang;
    }

    public String getAlamat() {
        return alamat;
    }

    /**
     * Returns true only when aktif is exactly 1. For example, 1 gives true, while 0, 2 or -1 give
     * false.
     */
    public boolean getAktif() {
        boolean aktifBoolean = false;
        try{
            aktifBoolean = aktif == 1;
        }
        catch (Exception e){

        }
        return aktifBoolean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(alias);
        dest.writeString(nama);
        dest.writeString(email);
        dest.writeString(saldo);
        dest.writeString(point);
        dest.writeString(komisi);
        dest.writeString(downline);
        dest.writeString(markup);
        dest.writeInt(hutang);
        dest.writeString(alamat);
        dest.writeInt(aktif);
    }

    /**
     * Returns this, so the call can be chained.
     */
    public UserModel setAlias(String alias) {
        this.alias = alias;
        return this;
    }
}
