/*
 * Volley POST of a JSON body that forwards each outcome to both the usual Volley listener and a
 * JsonResponseCallback. Each deliver method calls the superclass first, so the Volley listener
 * always runs before the callback.
 */
package app.request;

import app.callback.JsonResponseCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON POST whose reply or error goes to the JsonResponseCallback (besides the Volley listeners).
 */
public class JsonPostRequest extends JsonObjectRequest {
    private final JsonResponseCallback callback;

    public JsonPostRequest(String url, JSONObject body, JsonResponseCallback callback,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The method is fixed to POST, and body is sent as the JSON payload.
        super(Request.Method.POST, url, body, listener, errorListener);
        this.callback = callback;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        super.deliverResponse(response);
        // Runs after the Volley listener, for every successful reply.
        callback.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // The Boolean returned by onError is discarded here.
        callback.onError(error);
    }
}
