/*
 * Parses the envelope every server reply shares into public fields, filling both names of each
 * aliased pair from the same value.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply envelope {"success": bool, "code": int, "message": String, "data": ...}. response and json
 * are the reply itself, status is success under the name some callers read.
 */
public class BaseResponse {
    public Boolean success;
    public Boolean status;
    public String message;
    public int code;
    public JSONObject response;
    public JSONObject json;

    public BaseResponse(JSONObject reply, Context context) throws IOException, GeneralSecurityException, JSONException {
        response = json = reply;
        // A reply without "success" counts as failure; for example {"code": 5} gives success
        // false, message "" and code 5.
        success = status = reply.optBoolean("success", false);
        message = reply.optString("message", "");
        code = reply.optInt("code", 0);
    }

    public String getMessage() {
        return message;
    }
}
