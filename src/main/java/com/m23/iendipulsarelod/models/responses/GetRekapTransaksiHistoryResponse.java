/*
 * Parses a transaction recap reply: the "rekap" array under "data" becomes
 * HistoryRekapTransaksiModel objects, and the constructor then sums every row's transaction count
 * and price into two totals. Exceptions are reported to Firebase Crashlytics instead of being
 * thrown.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryRekapTransaksiModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetRekapTransaksiHistoryResponse extends BaseResponse {

    public ArrayList<HistoryRekapTransaksiModel> rekaps = new ArrayList<>();

    /**
     * Both totals are computed on the device by adding up the rows below, and they stay 0 when
     * success is false or when parsing fails before the loop.
     */
    public int totalHarga;
    public int totalTransaksi;

    public GetRekapTransaksiHistoryResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // Exceptions thrown in here are recorded to Crashlytics and not rethrown. If one happens
        // partway through, rekaps may already be replaced and the totals only partly summed.
        try {
            if ((Boolean) this.success) {
                JSONObject jsonObject = ((JSONObject) this.json).getJSONObject("data");
                JSONArray array = jsonObject.getJSONArray("rekap");
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<HistoryRekapTransaksiModel>>() {}.getType();
                this.rekaps = gson.fromJson(array.toString(), listType);

                // The totals are reset and then added up row by row. For example, rows with
                // jumlah_transaksi 3 and 5 and total_harga 10000 and 25000 give totalTransaksi 8
                // and totalHarga 35000, and an empty "rekap" array leaves both at 0.
                this.totalHarga = 0;
                this.totalTransaksi = 0;
                ArrayList<HistoryRekapTransaksiModel> historyRekapTransaksiModels = rekaps;
                for (HistoryRekapTransaksiModel historyRekapTransaksiModel : historyRekapTransaksiModels) {
                    this.totalTransaksi += historyRekapTransaksiModel.getJumlah_transaksi();
                    this.totalHarga += historyRekapTransaksiModel.getTotal_harga();
                }
            }
        } catch (Exception exc) {
            FirebaseCrashlytics.getInstance().recordException(exc);
        }
    }
}
