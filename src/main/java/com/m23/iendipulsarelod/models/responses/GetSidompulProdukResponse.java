/*
 * Groups product lists by category. Each key of the "data" object names a category and maps to a
 * product array. The array is deserialized with Gson, each product is tagged with its key, and
 * every non-empty group becomes a SidompulProdukKategoriModel in kategories.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class GetSidompulProdukResponse extends BaseResponse {

    /**
     * Categories are appended in the order data.keys() returns them. This list stays empty when
     * success is false or "data" is null.
     */
    public ArrayList<SidompulProdukKategoriModel> kategories = new ArrayList<>();

    public GetSidompulProdukResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);
        
        try {
            if ((Boolean) this.success) {
                // isNull is true both when "data" is absent and when it is JSON null, so either
                // case leaves kategories empty without throwing.
                if (!((JSONObject) this.json).isNull("data")) {
                    JSONObject data = ((JSONObject) this.json).getJSONObject("data");
                    int dataLen = data.length();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SidompulProdukModel>>() {}.getType();

                    Iterator<String> iter = data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONArray jsonArray = data.getJSONArray(key);
                        ArrayList<SidompulProdukModel> produks = gson.fromJson(jsonArray.toString(), listType);

                        // Empty arrays are skipped. For example, {"A":[p1,p2],"B":[]} gives one
                        // category "A" holding p1 and p2.
                        if (produks.size() > 0) {
                            for (SidompulProdukModel produk : produks) {
                                // Every product is tagged with its category key before the group
                                // is stored, so each product knows its category apart from its
                                // group. If a later key fails, the exception is ignored, and
                                // groups already added stay in the list.
                                produk.setKategori(key);
                            }

                            this.kategories.add(new SidompulProdukKategoriModel(key, produks));
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }
}
