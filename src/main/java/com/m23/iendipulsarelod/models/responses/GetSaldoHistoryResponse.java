/*
 * Reads one page of balance history. For a successful reply it takes the "total" count and the
 * "history" array from "data" and turns the array into HistorySaldoModel objects with Gson. Errors
 * are reported to Crashlytics instead of being thrown.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistorySaldoModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetSaldoHistoryResponse extends BaseResponse {

    public ArrayList<HistorySaldoModel> histories = new ArrayList<>();
    /**
     * Comes from data.total, not from histories.size(). It stays 0 if success is false or the read
     * fails before this point.
     */
    public int total;

    public GetSaldoHistoryResponse(JSONObject jsonObject, Context context) throws IOException, GeneralSecurityException, JSONException {
        super(jsonObject, context);

        // Any exception here is recorded to Crashlytics and swallowed. A missing "history" array
        // throws before total is set, so both fields keep their defaults.
        try {
            if ((Boolean) success) {
                JSONObject object = ((JSONObject) json).getJSONObject("data");

                JSONArray jsonArray = object.getJSONArray("history");
                this.total = object.getInt("total");
                Gson gson = new Gson();

                Type type = new TypeToken<ArrayList<HistorySaldoModel>>() {}.getType();

                // The list is assigned only after Gson has finished, so a malformed item leaves
                // histories as the earlier empty list.
                ArrayList<HistorySaldoModel> saldoModel = gson.fromJson(jsonArray.toString(), type);
                this.histories = saldoModel;
            }
        } catch (Exception exc) {
            FirebaseCrashlytics.getInstance().recordException(exc);
        }
    }
}
