/*
 * Converts the "data" array of a successful reply into KotaModel objects through Gson and a
 * TypeToken for ArrayList<KotaModel>. A missing or non-array "data", or a mapping error, is caught
 * and recorded in Crashlytics instead of propagating. The constructor therefore always returns
 * with cities either filled or unchanged.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.KotaModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetKotaResponse extends BaseResponse {
    /**
     * Empty by default, so an unsuccessful or failed parse still gives callers a list to iterate
     * rather than null.
     */
    public ArrayList<KotaModel> cities = new ArrayList<>();

    public GetKotaResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                final JSONArray cityArray = ((JSONObject) this.response).getJSONArray("data");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type cityType = new TypeToken<ArrayList<KotaModel>>() {}.getType();
                cities = gson.fromJson(cityArray.toString(), cityType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
