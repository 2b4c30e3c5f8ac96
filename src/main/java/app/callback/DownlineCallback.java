/*
 * Fills DownlineListActivity's agent list from a downline reply. DownlineResponse parses the
 * users. The adapter then gets the full list plus a separate filtered copy and leaves its loading
 * state. A posted Runnable refreshes the list and the total count on the UI thread. Parse failures
 * go to ErrorReporter and a SimpleDialog.
 */
package app.callback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.DownlineListActivity;
import com.m23.iendipulsarelod.models.responses.DownlineResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class DownlineCallback implements JsonResponseCallback {
    public final DownlineListActivity activity;

    public DownlineCallback(DownlineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean onError(VolleyError error) {

        return false;
    }

    @Override
    public final void onResponse(JSONObject response) {

        try {
            DownlineResponse result = new DownlineResponse(response, activity);
            // allItems gets the parsed list, while filteredItems gets its own copy, so shrinking
            // filteredItems during a search leaves allItems whole.
            this.activity.agentAdapter.allItems = result.users;
            this.activity.agentAdapter.filteredItems = new ArrayList<>(result.users);
            // isLoading is cleared before the refresh is posted, so the redraw already renders
            // items rather than a loading state.
            this.activity.agentAdapter.isLoading = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.agentAdapter.notifyDataSetChanged();
                    // The count uses result.users, the full list, not the filtered copy; 12 users
                    // show as "12" whatever filter is active.
                    activity.totalAgentText.setText(String.valueOf(result.users.size()));
                }
            });

        } catch (Exception error) {
            // Reached on any exception, including a users list that fails to parse; the adapter
            // fields keep their previous values.
            ErrorReporter.reportError(activity, "DownlineListActivity GetDownlineRequest()", error);
            new SimpleDialog(
                    activity,
                    R.drawable.alert_image,
                    activity.getString(R.string.terjadi_kesalahan),
                    activity.getString(R.string.gagal_mengambil_downline)
            );
        }
    }
}
