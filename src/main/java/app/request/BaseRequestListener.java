package app.request;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import w1.p;

/**
 * Holds nothing, and the callback passed in is not kept.
 */
public final class BaseRequestListener implements p.b_2<JSONObject> {

    public BaseRequestListener(JsonResponseCallback listener) {
    }
}
