/*
 * Converts the "data" array of a successful reply into ProvinsiModel objects through Gson and a
 * TypeToken for ArrayList<ProvinsiModel>. A missing or non-array "data", or a mapping error, is
 * caught and recorded in Crashlytics instead of propagating. The constructor returns with
 * provinces either filled or still at its initial value.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.ProvinsiModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Every ProductModel comes from one "data" array; Gson uses the TypeToken below to build an
 * ArrayList with the right element type.
 */
public final class GetProvinsiResponse extends BaseResponse {
    /**
     * Empty by default, so an unsuccessful reply or a failed parse still leaves a list to iterate
     * rather than null.
     */
    public ArrayList<ProvinsiModel> provinces = new ArrayList<>();

    public GetProvinsiResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                final JSONArray provinceArray = ((JSONObject) this.response).getJSONArray("data");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type provinceType = new TypeToken<ArrayList<ProvinsiModel>>() {}.getType();
                provinces = gson.fromJson(provinceArray.toString(), provinceType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
