/*
 * Reads a list of bank account records from a successful reply. The top-level "data" array is
 * deserialized with Gson into RekeningModel objects, and the default empty list is kept when
 * success is false.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.RekeningModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class GetRekeningsResponse extends BaseResponse {

    public ArrayList<RekeningModel> rekenings = new ArrayList<>();

    public GetRekeningsResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // Unboxing success needs a non-null Boolean. A missing "data" array or malformed items are
        // not caught and propagate out of the constructor.
        if ((Boolean) this.success) {
            JSONArray jsonArray = ((JSONObject) this.json).getJSONArray("data");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<RekeningModel>>() {}.getType();
            this.rekenings = gson.fromJson(jsonArray.toString(), listType);
        }
    }
}
