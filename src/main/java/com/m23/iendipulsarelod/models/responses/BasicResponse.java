/*
 * Holds a server reply for a caller that has an AppCompatActivity at hand. It only passes the JSON
 * object and activity to the BaseResponse constructor and adds no fields or parsing of its own.
 */
package com.m23.iendipulsarelod.models.responses;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;


public final class BasicResponse extends BaseResponse {

    public BasicResponse(JSONObject obj, androidx.appcompat.app.AppCompatActivity activity) throws IOException, GeneralSecurityException, JSONException {
        super(obj, activity);
    }
}
