/*
 * Builds the reseller's destination-number list from a successful reply. The top-level "data"
 * array is deserialized with Gson into ResellerNomorTujuanModel objects.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class GetResellerNomorTujuanResponse extends BaseResponse {

    /**
     * This field has no initializer, so it remains null whenever success is false, and callers
     * must check for null before they iterate it.
     */
    public ArrayList<ResellerNomorTujuanModel> nomorTujuans;

    public GetResellerNomorTujuanResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        if ((Boolean) this.success) {
            JSONArray jsonArray = ((JSONObject) this.json).getJSONArray("data");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<ResellerNomorTujuanModel>>() {}.getType();
            this.nomorTujuans = gson.fromJson(jsonArray.toString(), listType);
        }
    }
}
