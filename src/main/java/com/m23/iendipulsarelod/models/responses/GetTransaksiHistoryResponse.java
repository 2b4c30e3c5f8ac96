package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.BaseResponse;
import g8.h_2;

public final class GetTransaksiHistoryResponse  extends BaseResponse {

    public ArrayList<HistoryTransaksiModel> histories = new ArrayList<>();

    public int total;

    public GetTransaksiHistoryResponse(JSONObject jsonObject, Context context) throws IOException, GeneralSecurityException, JSONException {
        super(jsonObject, context);

        // Failures after super are caught, and fields already assigned keep their values.
        try {
            if ((Boolean) this.success) {
                JSONObject jsonObject1 = ((JSONObject) this.json).getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("history");
                // total is set before the list is parsed, so a list failure can leave total
                // nonzero while histories stays empty.
                this.total = jsonObject1.getInt("total");
                h_2 gson = new h_2();
                Type listType = new TypeToken<ArrayList<HistoryTransaksiModel>>() {}.type;
                this.histories = gson.b(jsonArray.toString(), listType);
            }
        } catch (Exception exc) {
            y6.d_2.a().b(exc);
        }
    }

}
