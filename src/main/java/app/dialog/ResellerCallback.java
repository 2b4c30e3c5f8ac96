package app.dialog;

import org.json.JSONObject;

import app.api.JsonResponseCallback;
import app.net.ApiError;

/**
 * Response handler that ignores both outcomes: parseResponse returns null and onSuccess does
 * nothing.
 */
public final class ResellerCallback implements JsonResponseCallback {
    @Override
    public final Boolean parseResponse(ApiError error) {
        return null;
    }

    @Override
    public final void onSuccess(JSONObject response) {
    }
}
