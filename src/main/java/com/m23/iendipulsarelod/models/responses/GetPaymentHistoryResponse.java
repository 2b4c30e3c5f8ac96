/*
 * Reads payment history from a successful reply in which "data" is an object wrapping a "history"
 * array. That array is mapped into HistoryPaymentModel objects with Gson, and the other keys in
 * "data" are not read. Exceptions are recorded in Crashlytics and swallowed.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryPaymentModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetPaymentHistoryResponse extends BaseResponse {
    /**
     * Empty by default, so an unsuccessful reply, or a "data" without "history", leaves an empty
     * list for callers.
     */
    public ArrayList<HistoryPaymentModel> history = new ArrayList<>();

    public GetPaymentHistoryResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                final JSONObject dataObject = ((JSONObject) this.response).getJSONObject("data");
                final JSONArray historyArray = dataObject.getJSONArray("history");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type historyType = new TypeToken<ArrayList<HistoryPaymentModel>>() {}.getType();
                history = gson.fromJson(historyArray.toString(), historyType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
