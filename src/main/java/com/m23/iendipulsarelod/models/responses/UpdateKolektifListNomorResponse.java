/*
 * Reads the numbers of a collective list after an update. For a successful reply, the "nomor"
 * array under "data" is deserialized with Gson into KolektifListNomorModel objects.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class UpdateKolektifListNomorResponse extends BaseResponse {

    /**
     * This field has no initializer, so it is null when success is false. Callers must check for
     * null before they use it.
     */
    public ArrayList<KolektifListNomorModel> nomors;

    public UpdateKolektifListNomorResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // Unboxing success needs a non-null Boolean. A missing "data" or "nomor" throws
        // JSONException out of the constructor.
        if ((Boolean) this.success) {
            JSONObject data = ((JSONObject) this.json).getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("nomor");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<KolektifListNomorModel>>() {}.getType();
            this.nomors = gson.fromJson(jsonArray.toString(), listType);
        }
    }
}
