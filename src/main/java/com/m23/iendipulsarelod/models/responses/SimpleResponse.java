/*
 * Holds a server reply for callers that have only a Context. It just passes the JSON object to the
 * BaseResponse constructor and adds no fields.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;


public final class SimpleResponse extends BaseResponse {

    public SimpleResponse(JSONObject obj, Context activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);
    }
}
