/*
 * Reads a redeem history page out of a successful reply. It takes "data", keeps its "total" count
 * and deserializes its "history" array into HistoryRedeemModel objects with Gson.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryRedeemModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class GetRedeemsResponse extends BaseResponse {

    public ArrayList<HistoryRedeemModel> redeems = new ArrayList<>();

    /**
     * Taken from data.total rather than counted, so it can differ from redeems.size(), for example
     * a total over all pages against one page of rows. It stays 0 when success is false.
     */
    public int total;

    public GetRedeemsResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // The cast unboxes success, so it must hold a non-null Boolean. Nothing in this block is
        // caught: a missing key throws JSONException out of the constructor, and redeems keeps its
        // empty list.
        if ((Boolean) this.success) {
            JSONObject jsonObject = ((JSONObject) this.json).getJSONObject("data");
            JSONArray array = jsonObject.getJSONArray("history");
            this.total = jsonObject.getInt("total");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<HistoryRedeemModel>>() {}.getType();
            this.redeems = gson.fromJson(array.toString(), listType);
        }
    }
}
