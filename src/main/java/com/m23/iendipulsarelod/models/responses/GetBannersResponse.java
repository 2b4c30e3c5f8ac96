/*
 * Turns a server reply into a list of BannerModel objects. After the base constructor runs, the
 * "data" array of a successful reply is turned back into text and read by Gson into banners. Any
 * failure during that step is caught, recorded in Crashlytics and passed to ErrorReporter. In that
 * case banners keeps its previous value instead of the constructor failing.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.BannerModel;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetBannersResponse extends BaseResponse {
    /**
     * Starts empty, so callers get an empty list rather than null when success is false or parsing
     * throws.
     */
    public ArrayList<BannerModel> banners = new ArrayList<>();

    public GetBannersResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                final JSONArray bannerArray = ((JSONObject) this.response).getJSONArray("data");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type bannerType = new TypeToken<ArrayList<BannerModel>>() {}.getType();
                banners = gson.fromJson(bannerArray.toString(), bannerType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ErrorReporter.reportError(context, "MainHomeFragment refreshSettings()", e);
        }
    }
}
