package app.dialog;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import app.network.ApiError;

/**
 * Response callback that ignores both outcomes. onFailure returns null rather than true or false.
 */
public final class EmptyResponseCallback implements JsonResponseCallback {
  public EmptyResponseCallback() {}

  @Override
  public final Boolean onFailure(ApiError error) {
    return null;
  }

  @Override
  public final void onSuccess(JSONObject response) {}
}
