/*
 * Reads the reply's "data" array into a list of DistrikModel through Gson. Parsing is tried
 * whatever the success flag says. Any exception is silently ignored, so districts stays an empty
 * list when "data" is missing or malformed.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.DistrikModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GetDistrikResponse extends BaseResponse {
    public ArrayList<DistrikModel> districts = new ArrayList<>();

    public GetDistrikResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            // A success:false reply also reaches this line; if it has no "data" array,
            // getJSONArray throws and the catch keeps the empty list.
            final JSONArray districtArray = ((JSONObject) this.response).getJSONArray("data");
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Type districtType = new TypeToken<ArrayList<DistrikModel>>() {}.getType();
            districts = gson.fromJson(districtArray.toString(), districtType);
        } catch (Exception ignored) {}
    }
}
