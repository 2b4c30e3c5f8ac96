/*
 * Handles the JSON reply for the district list on RegisterActivity and is the last link of the
 * province, kota and district chain. It parses the reply with GetDistrikResponse. When districts
 * is non-null, it shows the card around distrikSpinner, binds an adapter and sets a listener that
 * does nothing. Failures go to ErrorReporter and a SimpleDialog.
 */
package app.callback;

import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.RegisterActivity;
import com.m23.iendipulsarelod.models.responses.GetDistrikResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class DistrictCallback implements JsonResponseCallback {
    /**
     * Screen holding distrikSpinner; CityCallback creates this callback with the same activity.
     */
    public final RegisterActivity activity;

    public DistrictCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean onError(VolleyError error) {
        return false;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Any parse exception jumps to the catch, so the spinner is left unchanged and the
            // error dialog appears.
            GetDistrikResponse result = new GetDistrikResponse(response, this.activity);
            if (result.districts != null) {
                // ArrayAdapter shows each element's toString in spinner_item, so the display text
                // comes from the district objects themselves.
                final ArrayAdapter adapter
                        = new ArrayAdapter<>(
                        this.activity,
                        R.layout.spinner_item,
                        result.districts
                );
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // View changes are posted to the main thread, since this callback may run
                // elsewhere.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((MaterialCardView)
                                activity.distrikSpinner
                                        .getParent()
                        ).setVisibility(View.VISIBLE);
                        activity.distrikSpinner.setAdapter(adapter);
                        // The no-op listener ends the chain: picking a district sends no further
                        // request. It also replaces any listener the spinner had before.
                        activity.distrikSpinner.setOnItemSelectedListener(
                                new NoopItemSelectedListener()
                        );
                    }
                });
            }
        } catch (Exception error) {
            // The tag names the failing request for ErrorReporter.
            ErrorReporter.reportError(this.activity, "RegisterActivity GetDistrikRequest()", error);
            new SimpleDialog(
                    this.activity,
                    R.drawable.alert_image,
                    this.activity.getString(R.string.terjadi_kesalahan),
                    this.activity.getString(R.string.gagal_mengambil_distrik)
            );
        }
    }
}
