/*
 * One-method sink for JSON objects, with no error path.
 */
package app.callback;

import org.json.JSONObject;

/**
 * Receives each JSON message of the collective transaction feed.
 */
public interface JsonCallback {
    void onResponse(JSONObject response);
}
