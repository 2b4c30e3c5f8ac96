/*
 * Reads one page of transaction history from a successful reply. It takes "total" from "data" and
 * turns the "history" array into HistoryTransaksiModel objects with Gson. Errors go to Crashlytics
 * instead of the caller.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetTransaksiHistoryResponse  extends BaseResponse {

    public ArrayList<HistoryTransaksiModel> histories = new ArrayList<>();

    /**
     * Read from data.total, so it can be larger than histories.size() when the reply holds only
     * one page. It stays 0 if success is false.
     */
    public int total;

    public GetTransaksiHistoryResponse(JSONObject jsonObject, Context context) throws IOException, GeneralSecurityException, JSONException {
        super(jsonObject, context);

        // Exceptions here are recorded to Crashlytics and not rethrown. If "history" is missing,
        // the method throws before total is read, so both fields keep their defaults.
        try {
            if ((Boolean) this.success) {
                JSONObject jsonObject1 = ((JSONObject) this.json).getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("history");
                this.total = jsonObject1.getInt("total");
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<HistoryTransaksiModel>>() {}.getType();
                this.histories = gson.fromJson(jsonArray.toString(), listType);
            }
        } catch (Exception exc) {
            FirebaseCrashlytics.getInstance().recordException(exc);
        }
    }

}
