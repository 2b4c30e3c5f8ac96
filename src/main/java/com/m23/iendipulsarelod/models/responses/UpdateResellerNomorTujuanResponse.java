/*
 * Reads the destination numbers returned after an update. The "nomor" array under "data" is turned
 * into ResellerNomorTujuanModel objects with Gson, whatever the value of success.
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

public final class UpdateResellerNomorTujuanResponse extends BaseResponse {

    public ArrayList<ResellerNomorTujuanModel> nomors;

    public UpdateResellerNomorTujuanResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // There is no success check here, so a reply lacking "data" or "nomor" makes the
        // constructor throw JSONException, and nomors is never assigned.
        JSONObject data = ((JSONObject) this.json).getJSONObject("data");
        JSONArray jsonArray = data.getJSONArray("nomor");
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ResellerNomorTujuanModel>>() {}.getType();
        this.nomors = gson.fromJson(jsonArray.toString(), listType);
    }
}
