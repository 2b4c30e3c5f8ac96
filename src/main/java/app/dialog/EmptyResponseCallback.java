package app.dialog;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import com.android.volley.VolleyError;

/**
 * Response callback that ignores both outcomes. onError returns null rather than true or false.
 */
public final class EmptyResponseCallback implements JsonResponseCallback {
  public EmptyResponseCallback() {}

  @Override
  public final Boolean onError(VolleyError error) {
    return null;
  }

  @Override
  public final void onResponse(JSONObject response) {}
}
