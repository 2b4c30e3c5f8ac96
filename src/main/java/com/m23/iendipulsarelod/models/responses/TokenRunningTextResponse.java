/*
 * Pulls one string out of the "data" object of a successful reply. The method argument selects the
 * key: 1 reads "runningtext", and any other value reads "token".
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;


public final class TokenRunningTextResponse extends BaseResponse {

    /**
     * Holds either the token or the running text, depending on method. It is null when success is
     * false.
     */
    public String text;

    public TokenRunningTextResponse(JSONObject obj, Context activity, int method) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);

        // For a token, a missing key or a non-Boolean success throws to the caller. For running
        // text (method == 1), every exception is caught and ignored, so text simply stays null.
        if (method != 1) {
            if ((Boolean) this.success) {
                JSONObject data = ((JSONObject) this.json).getJSONObject("data");

                this.text = data.getString("token");
            }
        } else {
            try {
                if ((Boolean) this.success) {
                    JSONObject data = ((JSONObject) this.json).getJSONObject("data");

                    this.text = data.getString("runningtext");
                }
            } catch (Exception exc) { }
        }
    }
}
