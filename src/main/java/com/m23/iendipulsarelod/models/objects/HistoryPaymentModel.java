/*
 * Holds one payment history row with product name, total, type, status, message, expiry, date and
 * time, and can be passed through a Parcel. Rows become display entries through getSection, which
 * puts a date header before each new date in the input. The Parcel constructor and writeToParcel
 * must keep the same field order, ints and strings included.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;

public class HistoryPaymentModel implements Parcelable {
    /**
     * id and total are ints, so they go through writeInt and readInt rather than the string calls.
     */
    private int id;
    private String namaproduk;
    private int total;
    private String jenis;
    private String status;
    private String pesan;
    private String expire;
    private String tanggal;
    private String jam;

    public HistoryPaymentModel(int id, String namaproduk, int total, String jenis, String status, String pesan, String expire, String tanggal, String jam) {
        this.id = id;
        this.namaproduk = namaproduk;
        this.total = total;
        this.jenis = jenis;
        this.status = status;
        this.pesan = pesan;
        this.expire = expire;
        this.tanggal = tanggal;
        this.jam = jam;
    }

    /**
     * Reads int id, then namaproduk, int total, and the six strings from jenis to jam, mirroring
     * writeToParcel. A reordered read would misplace values or read an int where a string was
     * written.
     */
    public HistoryPaymentModel(Parcel in) {
        id = in.readInt();
        namaproduk = in.readString();
        total = in.readInt();
        jenis = in.readString();
        status = in.readString();
        pesan = in.readString();
        expire = in.readString();
        tanggal = in.readString();
        jam = in.readString();
    }

    public static final Creator<HistoryPaymentModel> CREATOR = new Creator<HistoryPaymentModel>() {
        @Override
        public HistoryPaymentModel createFromParcel(Parcel in) {
            return new HistoryPaymentModel(in);
        }

        @Override
        public HistoryPaymentModel[] newArray(int size) {
            return new HistoryPaymentModel[size];
        }
    };

    public String getExpire() {
        return expire;
    }

    public int getId() {
        return id;
    }

    public String getJam() {
        return jam;
    }

    public String getJenis() {
        return jenis;
    }

    public String getNamaproduk() {
        return namaproduk;
    }

    public String getPesan() {
        return pesan;
    }

    public String getStatus() {
        return status;
    }

    public String getTanggal() {
        return tanggal;
    }

    public int getTotal() {
        return total;
    }


    /**
     * Starts prevTgl empty and adds a header each time tanggal changes from the row before. The
     * header is skipped when ListItem.hasSection finds that date's header in rawList; the size
     * check avoids calling hasSection on an empty rawList. Example: dates X, Y, Y with an empty
     * rawList give X header, row, Y header, row, row.
     */
    public static ArrayList<ListItem<HistoryPaymentModel>> getSection(ArrayList<HistoryPaymentModel> list,
                                                                      ArrayList<ListItem<HistoryPaymentModel>> rawList){
        ArrayList<ListItem<HistoryPaymentModel>> tempList = new ArrayList<>();
        String prevTgl = "";
        String currTgl;
        for (HistoryPaymentModel model : list){
            currTgl = model.getTanggal();
            if ((!prevTgl.equals(currTgl))) {
                if (rawList.size() == 0 || !ListItem.hasSection(model.getTanggal(), rawList)) {
                    tempList.add(new ListItem<>(model.getTanggal()));
                }
            }
            tempList.add((new ListItem<>(model)));
            prevTgl = model.getTanggal();
        }
        return tempList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(namaproduk);
        dest.writeInt(total);
        dest.writeString(jenis);
        dest.writeString(status);
        dest.writeString(pesan);
        dest.writeString(expire);
        dest.writeString(tanggal);
        dest.writeString(jam);
    }
}
