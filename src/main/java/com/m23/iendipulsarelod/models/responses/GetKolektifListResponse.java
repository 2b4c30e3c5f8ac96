/*
 * Maps the "data" array of a successful reply to KolektifListModel objects with Gson. Nothing is
 * caught here: a JSONException leaves through the constructor's throws clause, and a Gson mapping
 * error propagates unchecked.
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


public final class GetKolektifListResponse extends BaseResponse {
    /**
     * Has no initial value, so it stays null when success is false; callers need to check for null
     * before iterating it.
     */
    public ArrayList<KolektifListModel> kolektifList;

    public GetKolektifListResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        if ((boolean) success) {
            final JSONArray kolektifListArray = ((JSONObject) this.response).getJSONArray("data");
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Type kolektifListType = new TypeToken<ArrayList<KolektifListModel>>() {}.getType();
            kolektifList = gson.fromJson(kolektifListArray.toString(), kolektifListType);
        }
    }
}
