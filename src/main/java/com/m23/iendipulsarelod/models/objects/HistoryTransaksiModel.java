/*
 * Holds one transaction history row of fourteen fields, all strings except the ints harga,
 * saldoawal and saldoakhir, and can be passed through a Parcel. getStatusTransaksi maps status
 * codes to labels that getStatusTransaksiString reads, and getSection groups rows under date
 * headers. The Parcel constructor and writeToParcel must keep the same fourteen-field order.
 */
package com.m23.iendipulsarelod.models.objects;

import android.os.Parcel;
import android.os.Parcelable;
import com.m23.iendipulsarelod.utils.Helpers;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryTransaksiModel implements Parcelable {
    /**
     * Gson fills id from the JSON key idtransaksi.
     */
    @SerializedName("idtransaksi")
    private String id;
    private String tanggal;
    private String jam;
    private String kodeproduk;
    private String namaproduk;
    private String tujuan;
    private String reseller;
    private int harga;
    private String status;
    private String sn;
    private String sender;
    private int saldoawal;
    private int saldoakhir;
    /**
     * Gson fills idclient from the JSON key idtrxclient.
     */
    @SerializedName("idtrxclient")
    private String idclient;

    /**
     * Builds a fresh map on every call: Helpers.mapOf supplies the first two code/label pairs and
     * the puts add the rest. Codes are strings and several share a label: "2" and "19" both give
     * "Gagal", and "5" and "23" both give "Proses". Codes not listed, such as "4", have no entry.
     */
    public static HashMap<String, String> getStatusTransaksi(){
        HashMap<String, String> map;
        map = Helpers.mapOf(
                "0", "Belum Proses",
                "1", "Sukses"
        );
        map.put("2", "Gagal");
        map.put("3", "Sending Fail");
        map.put("5", "Proses");
        map.put("8", "Pending");
        map.put("9", "Menunggu");
        map.put("19", "Gagal");
        map.put("23", "Proses");
        return map ;
    }

    /**
     * Reads in the order writeToParcel writes: the seven strings from id to reseller, int harga,
     * the three strings status, sn and sender, the ints saldoawal and saldoakhir, then idclient.
     */
    public HistoryTransaksiModel(Parcel parcel){
        this.id = parcel.readString();
        this.tanggal = parcel.readString();
        this.jam = parcel.readString();
        this.kodeproduk = parcel.readString();
        this.namaproduk = parcel.readString();
        this.tujuan  = parcel.readString();
        this.reseller = parcel.readString();
        this.harga = parcel.readInt();
        this.status = parcel.readString();
        this.sn = parcel.readString();
        this.sender = parcel.readString();
        this.saldoawal = parcel.readInt();
        this.saldoakhir = parcel.readInt();
        this.idclient = parcel.readString();
    }

    public HistoryTransaksiModel(String id, String tanggal, String jam, String kodeproduk, String namaproduk, String tujuan, String reseller, int harga, String status, String sn, String sender, int saldoawal, int saldoakhir, String idclient) {
        this.id = id;
        this.tanggal = tanggal;
        this.jam = jam;
        this.kodeproduk = kodeproduk;
        this.namaproduk = namaproduk;
        this.tujuan = tujuan;
        this.reseller = reseller;
        this.harga = harga;
        this.status = status;
        this.sn = sn;
        this.sender = sender;
        this.saldoawal = saldoawal;
        this.saldoakhir = saldoakhir;
        this.idclient = idclient;
    }

    /**
     * Puts a tanggal header before a row whenever its date differs from the row before and
     * ListItem.hasSection finds no such header in rawList, then adds the row. Only consecutive
     * rows are compared, so rows T, U, T give headers T, U, T. Empty input gives an empty list.
     */
    public static ArrayList<ListItem<HistoryTransaksiModel>> getSection(ArrayList<HistoryTransaksiModel> list,
                                                                        ArrayList<ListItem<HistoryTransaksiModel>> rawList){
        ArrayList<ListItem<HistoryTransaksiModel>> tempList = new ArrayList<>();
        String prevTgl = "";
        String currTgl;
        for (HistoryTransaksiModel model : list){
            currTgl = model.getTanggal();
            if ((!prevTgl.equals(currTgl))) {
                if (rawList.size() == 0 || !ListItem.hasSection(model.getTanggal(), rawList)) {
                    tempList.add(new ListItem<HistoryTransaksiModel>(model.getTanggal()));
                }
            }
            tempList.add((new ListItem<>(model)));
            prevTgl = model.getTanggal();
        }
        return tempList;
    }


    public int getHarga() {
        return harga;
    }

    public String getId() {
        return id;
    }

    public String getIdclient() {
        return idclient;
    }

    public String getJam() {
        return jam;
    }

    public String getKodeproduk() {
        return kodeproduk;
    }

    public String getNamaproduk() {
        return namaproduk;
    }

    public String getReseller() {
        return reseller;
    }

    public int getSaldoakhir() {
        return saldoakhir;
    }

    public int getSaldoawal() {
        return saldoawal;
    }

    public String getSender() {
        return sender;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Looks the status code up in a newly built table, so "1" gives "Sukses". For a code with no
     * entry, or a null status, HashMap.get returns null rather than throwing. The String.valueOf
     * fallback in the catch is reached only if building or querying the map throws.
     */
    public String getStatusTransaksiString(){
        try{
            return getStatusTransaksi().get(getStatus());
        }catch (Exception e){
            return String.valueOf(getStatus());
        }
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getTujuan() {
        return tujuan;
    }


    /**
     * Android rebuilds rows from a Parcel through CREATOR, which calls the Parcel constructor.
     */
    public static final Creator<HistoryTransaksiModel> CREATOR = new Creator<HistoryTransaksiModel>() {
        @Override
        public HistoryTransaksiModel createFromParcel(Parcel in) {
            return new HistoryTransaksiModel(in);
        }

        @Override
        public HistoryTransaksiModel[] newArray(int size) {
            return new HistoryTransaksiModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(tanggal);
        parcel.writeString(jam);
        parcel.writeString(kodeproduk);
        parcel.writeString(namaproduk);
        parcel.writeString(tujuan);
        parcel.writeString(reseller);
        parcel.writeInt(harga);
        parcel.writeString(status);
        parcel.writeString(sn);
        parcel.writeString(sender);
        parcel.writeInt(saldoawal);
        parcel.writeInt(saldoakhir);
        parcel.writeString(idclient);
    }
}
