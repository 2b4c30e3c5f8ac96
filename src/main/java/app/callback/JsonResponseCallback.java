/*
 * Reply-or-error callback pair; JsonPostRequest calls both methods and ignores the Boolean that
 * onError returns.
 */
package app.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a server request: the JSON reply, or the Volley error.
 */
public interface JsonResponseCallback {
    void onResponse(JSONObject response);

    Boolean onError(VolleyError error);
}
