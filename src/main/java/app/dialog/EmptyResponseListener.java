/*
 * Response callback that does nothing with either outcome: a JSON reply is dropped and an error
 * returns null. Used where the request result is not needed.
 */
package app.dialog;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import com.android.volley.VolleyError;

public final class EmptyResponseListener implements JsonResponseCallback {
    public EmptyResponseListener() {
        super();
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public Boolean onError(VolleyError err) {
        return null;
    }
}
