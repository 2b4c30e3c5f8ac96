/*
 * Groups simple-menu products by category. Each key of the "data" object is a category whose value
 * is a product array. Gson turns each array into SimpleProdukModel objects, every product is
 * tagged with its key, and non-empty groups are added to kategories. Failures are recorded to
 * Crashlytics.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetSimpleProdukResponse extends BaseResponse {

    /**
     * Holds one entry for each category key that had at least one product, in the order
     * data.keys() returns the keys. It is empty when success is false or "data" is absent or null.
     */
    public ArrayList<SimpleProdukKategoriModel> kategories = new ArrayList<>();

    public GetSimpleProdukResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);
        
        try {
            if ((Boolean) this.success) {
                // isNull covers both a missing "data" key and an explicit JSON null, so neither
                // case throws here.
                if (!((JSONObject) this.json).isNull("data")) {
                    JSONObject data = ((JSONObject) this.json).getJSONObject("data");
                    int dataLen = data.length();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SimpleProdukModel>>() {}.getType();

                    Iterator<String> iter = data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONArray jsonArray = data.getJSONArray(key);
                        ArrayList<SimpleProdukModel> produks = gson.fromJson(jsonArray.toString(), listType);

                        // A category whose array is empty is dropped. For example,
                        // {"X":[a],"Y":[]} yields only "X", with product a tagged as "X".
                        if (produks.size() > 0) {
                            for (SimpleProdukModel produk : produks) {
                                produk.setKategori(key);
                            }

                            this.kategories.add(new SimpleProdukKategoriModel(key, produks));
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // A key whose value is not an array stops the loop here. Categories added before it
            // remain, and the error is logged to Crashlytics and printed.
            FirebaseCrashlytics.getInstance().recordException(exc);
            exc.printStackTrace();
        }
    }
}
