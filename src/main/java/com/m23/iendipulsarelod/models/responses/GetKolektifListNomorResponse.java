/*
 * Maps the "data" array of a successful reply to KolektifListNomorModel objects with Gson. Parsing
 * errors are not caught: a JSONException leaves through the constructor's throws clause, and a
 * Gson mapping error propagates unchecked.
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


public final class GetKolektifListNomorResponse extends BaseResponse {
    /**
     * Has no initial value, so it stays null when success is false; callers need to check for null
     * before iterating it.
     */
    public ArrayList<KolektifListNomorModel> nomorList;

    public GetKolektifListNomorResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        if ((boolean) success) {
            final JSONArray nomorListArray = ((JSONObject) this.response).getJSONArray("data");
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Type nomorListType = new TypeToken<ArrayList<KolektifListNomorModel>>() {}.getType();
            nomorList = gson.fromJson(nomorListArray.toString(), nomorListType);
        }
    }
}
