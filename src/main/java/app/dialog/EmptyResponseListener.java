package app.dialog;

import org.json.JSONObject;

import api.JsonResponseCallback;
import network.ApiError;

/**
 * Callback for requests whose result is not needed: success does nothing and error returns null.
 */
public final class EmptyResponseListener implements JsonResponseCallback {
    public EmptyResponseListener() {
        super();
    }

    @Override
    public void onSuccess(JSONObject response) {
    }

    @Override
    public Boolean onError(ApiError err) {
        return null;
    }
}
