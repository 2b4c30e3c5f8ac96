/*
 * Loads the deposit ticket list into TopupActivity's ticketAdapter. DepositTicketsResponse parses
 * the reply. The adapter's tickets are replaced and its loading flag cleared, and then the list is
 * refreshed on the UI thread. Parse failures go to ErrorReporter and a SimpleDialog, and onError
 * changes nothing.
 */
package app.callback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.models.responses.DepositTicketsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class TicketListCallback implements JsonResponseCallback {
    public final TopupActivity activity;

    public TicketListCallback(TopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean onError(VolleyError error) {
        // No handling here: on a network error the adapter keeps its loading flag and the list is
        // not refreshed.
        return null;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            DepositTicketsResponse result = new DepositTicketsResponse(
                    response,
                    this.activity
            );
            // The whole ticket list is replaced, not appended to; loading is cleared before the
            // redraw so tickets render instead of a loading state.
            this.activity.ticketAdapter.tickets = result.tickets;
            this.activity.ticketAdapter.loading = Boolean.FALSE;
            // notifyDataSetChanged must run on the main thread, hence the posted Runnable.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.ticketAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception error) {
            // The adapter keeps its old tickets and loading flag when parsing fails.
            ErrorReporter.reportError(
                    this.activity,
                    "TopupActivity GetTiketsRequest()",
                    error
            );
            new SimpleDialog(
                    this.activity,
                    R.drawable.alert_image,
                    this.activity.getString(R.string.terjadi_kesalahan),
                    this.activity.getString(R.string.gagal_mengambil_list_tiket)
            );
        }
    }
}
