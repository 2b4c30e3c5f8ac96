/*
 * Volley JSON success listener that BaseRequest creates around each callback and hands to
 * JsonPostRequest.
 */
package app.request;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import com.android.volley.Response;

public final class BaseRequestListener implements Response.Listener<JSONObject> {

    public BaseRequestListener(JsonResponseCallback listener) {
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
