/*
 * Maps the "data" array of a successful reply into OperatorModel objects through Gson, then
 * removes null entries. Errors are not caught here and propagate to the caller.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.OperatorModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class GetOperatorsResponse extends BaseResponse {
    public ArrayList<OperatorModel> operators = new ArrayList<>();

    public GetOperatorsResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        if ((boolean) success) {
            final JSONArray operatorArray = ((JSONObject) this.response).getJSONArray("data");
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Type operatorsType = new TypeToken<ArrayList<OperatorModel>>() {}.getType();
            operators = gson.fromJson(operatorArray.toString(), operatorsType);
            // Gson maps each JSON null element to a null list entry. removeAll with a singleton
            // null strips every one of them, so [a, null, b] becomes [a, b].
            operators.removeAll(Collections.singleton(null));
        }
    }
}
