/*
 * Reads commission history from a successful reply whose "data" is an object holding a "history"
 * array and an integer "total". total is read before the Gson mapping of history. If the mapping
 * then fails, total is already set while history keeps its empty initial list. Any exception is
 * recorded in Crashlytics rather than thrown.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryKomisiModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetKomisiHistoryResponse extends BaseResponse {
    public ArrayList<HistoryKomisiModel> history = new ArrayList<>();

    /**
     * Stays 0 when success is false, or when "data", "history" or "total" cannot be read, because
     * each of those lookups runs before this field is assigned.
     */
    public int total;

    public GetKomisiHistoryResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                final JSONObject dataObject = ((JSONObject) this.response).getJSONObject("data");
                final JSONArray productArray = dataObject.getJSONArray("history");
                total = dataObject.getInt("total");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type productType = new TypeToken<ArrayList<HistoryKomisiModel>>() {}.getType();
                history = gson.fromJson(productArray.toString(), productType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
