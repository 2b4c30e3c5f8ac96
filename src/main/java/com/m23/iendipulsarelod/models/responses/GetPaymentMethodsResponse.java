/*
 * Maps the "data" array of a successful reply into PaymentMethodKategoriModel objects in a single
 * Gson call. Nothing is caught, so JSON or mapping errors reach the caller.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.PaymentMethodKategoriModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;


public final class GetPaymentMethodsResponse extends BaseResponse {
    /**
     * Has no default value and stays null whenever success is false, so readers need a null check.
     */
    public ArrayList<PaymentMethodKategoriModel> paymentMethods;

    public GetPaymentMethodsResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        if ((boolean) success) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final Type type = new TypeToken<ArrayList<PaymentMethodKategoriModel>>() {}.getType();
            paymentMethods = gson.fromJson(((JSONObject) this.response).getJSONArray("data").toString(), type);
        }
    }
}
