/*
 * Collects Digipos product category entries from a "data" object in which each value is a JSON
 * array. Gson reads each array as a list of DigiposProdukKategoriModel and appends it to
 * categories. The keys themselves are dropped, and the order follows the JSONObject's key
 * iteration. hasData reports whether "data" had any keys, and it is forced to false on an
 * unsuccessful reply or on any exception.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukKategoriModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GetDigiposProdukResponse extends BaseResponse {
    public Boolean hasData = false;
    public ArrayList<DigiposProdukKategoriModel> categories = new ArrayList<>();

    public GetDigiposProdukResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                // A missing or JSON-null "data" skips all parsing, leaving hasData false and
                // categories empty.
                if (!((JSONObject) this.response).isNull("data")) {
                    final JSONObject dataObject = ((JSONObject) this.response).getJSONObject("data");

                    // Set before any array is parsed, so it is true even if every array is empty.
                    // A later exception resets it to false, but categories keeps the lists already
                    // appended before the failing key.
                    hasData = dataObject.length() > 0;

                    final com.google.gson.Gson gson = new com.google.gson.Gson();
                    final Type productCategoryType = new TypeToken<ArrayList<DigiposProdukKategoriModel>>() {}.getType();
                    final Iterator<String> keys = dataObject.keys();

                    while (keys.hasNext()) {
                        final JSONArray productArray = dataObject.getJSONArray(keys.next());
                        final ArrayList<DigiposProdukKategoriModel> categoryProducts = gson.fromJson(productArray.toString(), productCategoryType);
                        categories.addAll(categoryProducts);
                    }
                }
            } else {
                hasData = false;
            }
        } catch (Exception e) {
            hasData = false;
        }
    }
}
