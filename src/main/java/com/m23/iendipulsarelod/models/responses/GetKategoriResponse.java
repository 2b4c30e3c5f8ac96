/*
 * Maps the "data" array of a successful reply to a list of KategoriModel through Gson. No try
 * block surrounds the parsing. A JSONException from a missing or non-array "data" therefore
 * propagates to the caller, and so do Gson errors. When success is false, categories stays the
 * empty list it starts with.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.KategoriModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GetKategoriResponse extends BaseResponse {
    public ArrayList<KategoriModel> categories = new ArrayList<>();

    public GetKategoriResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        if ((boolean) success) {
            final JSONArray categoryArray = ((JSONObject) this.response).getJSONArray("data");
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Type categoryType = new TypeToken<ArrayList<KategoriModel>>() {}.getType();
            categories = gson.fromJson(categoryArray.toString(), categoryType);
        }
    }
}
