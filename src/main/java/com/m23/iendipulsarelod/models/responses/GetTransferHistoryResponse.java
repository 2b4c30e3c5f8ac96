/*
 * Reads one page of transfer history. For a successful reply it keeps data.total and deserializes
 * data.history into HistoryTransferModel objects with Gson. Otherwise it leaves the empty list and
 * a total of 0.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryTransferModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class GetTransferHistoryResponse extends BaseResponse {

    public ArrayList<HistoryTransferModel> histories = new ArrayList<>();

    /**
     * Comes from the server's total count, not from the number of parsed rows.
     */
    public int total;

    public GetTransferHistoryResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // Unboxing success needs a non-null Boolean. Errors in this block are not caught, so a
        // missing "data", "history" or "total" throws JSONException to the caller.
        if ((Boolean) this.success) {
            JSONObject jsonObject = ((JSONObject) this.json).getJSONObject("data");
            JSONArray array = jsonObject.getJSONArray("history");
            this.total = jsonObject.getInt("total");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<HistoryTransferModel>>() {}.getType();
            this.histories = gson.fromJson(array.toString(), listType);
        }
    }
}
