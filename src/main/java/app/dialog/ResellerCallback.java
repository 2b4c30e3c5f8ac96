package app.dialog;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import com.android.volley.VolleyError;

/**
 * Response handler that ignores both outcomes: onError returns null and onResponse does
 * nothing.
 */
public final class ResellerCallback implements JsonResponseCallback {
    @Override
    public final Boolean onError(VolleyError error) {
        return null;
    }

    @Override
    public final void onResponse(JSONObject response) {
    }
}
