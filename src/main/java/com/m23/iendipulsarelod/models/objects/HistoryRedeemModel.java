/*
 * Holds one reward redemption history row and can be passed through a Parcel; all seven fields are
 * strings. getStatustext formats the status label for display, and getSection groups rows under
 * date headers. The Parcel constructor and writeToParcel keep the same order, from tanggal to
 * jumlahpoint.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;

public class HistoryRedeemModel implements Parcelable {
    private String tanggal;
    private String jam;
    private String statustext;
    private String status;
    private String hadiah;
    private String imgurl;
    /**
     * The point cost is kept as a string, unlike the int amounts in the other history models.
     */
    private String jumlahpoint;


    public HistoryRedeemModel(String tanggal, String jam, String statustext, String status, String hadiah, String imgurl, String jumlahpoint) {
        this.tanggal = tanggal;
        this.jam = jam;
        this.statustext = statustext;
        this.status = status;
        this.hadiah = hadiah;
        this.imgurl = imgurl;
        this.jumlahpoint = jumlahpoint;
    }

    public HistoryRedeemModel(Parcel in) {
        tanggal = in.readString();
        jam = in.readString();
        statustext = in.readString();
        status = in.readString();
        hadiah = in.readString();
        imgurl = in.readString();
        jumlahpoint = in.readString();
    }

    public static final Creator<HistoryRedeemModel> CREATOR = new Creator<HistoryRedeemModel>() {
        @Override
        public HistoryRedeemModel createFromParcel(Parcel in) {
            return new HistoryRedeemModel(in);
        }

        @Override
        public HistoryRedeemModel[] newArray(int size) {
            return new HistoryRedeemModel[size];
        }
    };

    public String getHadiah() {
        return hadiah;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getJam() {
        return jam;
    }

    public String getJumlahpoint() {
        return jumlahpoint;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Upper-cases only the first character, with the default locale, and leaves the rest as is. So
     * "diproses" becomes "Diproses" and "sELESAI" becomes "SELESAI"; null and empty values come
     * back unchanged. The stored field keeps its raw text.
     */
    public String getStatustext() {
        return statustext == null || statustext.isEmpty() ? statustext : statustext.substring(0,1).toUpperCase() + statustext.substring(1);
    }

    public String getTanggal() {
        return tanggal;
    }


    /**
     * Adds a ListItem header holding tanggal whenever the date differs from the previous row's
     * date and rawList lacks that header, then adds the row itself. Only neighbours are compared,
     * so unsorted input such as P, Q, P yields a second P header. Empty input returns an empty
     * list.
     */
    public static ArrayList<ListItem<HistoryRedeemModel>> getSection(ArrayList<HistoryRedeemModel> list, ArrayList<ListItem<HistoryRedeemModel>> rawList){
        ArrayList<ListItem<HistoryRedeemModel>> tempList = new ArrayList<>();
        String prevTgl = "";
        String currTgl;
        for (HistoryRedeemModel model : list){
            currTgl = model.getTanggal();
            if ((!prevTgl.equals(currTgl))){
                if (rawList.size() == 0 || !ListItem.hasSection(model.getTanggal(), rawList)) {
                    tempList.add(new ListItem<HistoryRedeemModel>(model.getTanggal()));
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tanggal);
        parcel.writeString(jam);
        parcel.writeString(statustext);
        parcel.writeString(status);
        parcel.writeString(hadiah);
        parcel.writeString(imgurl);
        parcel.writeString(jumlahpoint);
    }
}
