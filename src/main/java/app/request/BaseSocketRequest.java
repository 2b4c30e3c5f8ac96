/*
 * Holds the Android context shared by socket requests and their runnables, plus a response slot.
 */
package app.request;

import android.content.Context;

import org.json.JSONObject;

public class BaseSocketRequest {
    public Context context;
    public JSONObject response;

    public BaseSocketRequest(Context context) {
        this.context = context;
    }
}
