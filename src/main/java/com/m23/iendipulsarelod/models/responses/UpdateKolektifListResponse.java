/*
 * Reads the collective lists returned after an update. The "list" array under "data" is
 * deserialized with Gson into KolektifListModel objects, and there is no check on success first.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class UpdateKolektifListResponse extends BaseResponse {

    public ArrayList<KolektifListModel> lists;

    public UpdateKolektifListResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // Runs whatever success holds, so a reply without "data" or "list" throws JSONException to
        // the caller, and lists is then never assigned.
        JSONObject data = ((JSONObject) this.json).getJSONObject("data");
        JSONArray jsonArray = data.getJSONArray("list");
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<KolektifListModel>>() {}.getType();
        this.lists = gson.fromJson(jsonArray.toString(), listType);
    }
}
