/*
 * Parses Omni product categories from the reply's "data" array into OmniProdukKategoriModel
 * objects through Gson. Parsing runs only when success is true and "data" is present and not JSON
 * null. A null payload therefore gives an empty products list without raising. Other failures,
 * such as "data" not being an array, are caught and recorded in Crashlytics.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukKategoriModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetOmniProdukResponse extends BaseResponse {
    /**
     * Empty by default, so both the guarded skip and the catch leave a usable list.
     */
    public ArrayList<OmniProdukKategoriModel> products = new ArrayList<>();

    public GetOmniProdukResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success && !((JSONObject) this.response).isNull("data")) {
                final JSONArray productArray = ((JSONObject) this.response).getJSONArray("data");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type productType = new TypeToken<ArrayList<OmniProdukKategoriModel>>() {}.getType();
                products = gson.fromJson(productArray.toString(), productType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
