/*
 * Converts the "data" array of a successful reply into InboxModel objects, using Gson and a
 * TypeToken for ArrayList<InboxModel>. Exceptions from reading or mapping are recorded in
 * Crashlytics and not rethrown. The constructor therefore completes with inbox unchanged instead
 * of failing.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.m23.iendipulsarelod.models.objects.InboxModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class GetInboxResponse extends BaseResponse {
    /**
     * Initialised empty, so an unsuccessful or unparseable reply leaves an empty list rather than
     * null.
     */
    public ArrayList<InboxModel> inbox = new ArrayList<>();

    public GetInboxResponse(final JSONObject response, final Context context) throws IOException, GeneralSecurityException, JSONException {
        super(response, context);

        try {
            if ((boolean) success) {
                final JSONArray inboxArray = ((JSONObject) this.response).getJSONArray("data");
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final Type inboxType = new TypeToken<ArrayList<InboxModel>>() {}.getType();
                inbox = gson.fromJson(inboxArray.toString(), inboxType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
