/*
 * Fills the district spinner from a JSON reply; it is the last step of the province, city and
 * district chain and starts no further request. The adapter is built on the calling thread, then
 * the spinner's card is shown and the adapter installed on the UI thread.
 */
package app.fragment.login;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.GetDistrikResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class DistrictCallback implements JsonResponseCallback {
    public final RegisterDownlineFragment fragment;

    public DistrictCallback(RegisterDownlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Boolean onError(VolleyError apiError) {
        // Returns FALSE and leaves the district spinner unchanged.
        return Boolean.FALSE;
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            GetDistrikResponse getDistrikResponse = new GetDistrikResponse(jSONObject, this.fragment.context);
            // With no district list nothing changes and no message is shown.
            if (getDistrikResponse.districts != null) {
                final ArrayAdapter k = new ArrayAdapter<>(this.fragment.context, R.layout.spinner_item, getDistrikResponse.districts);
                k.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Activity) this.fragment.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((MaterialCardView) DistrictCallback.this.fragment.districtSpinner.getParent()).setVisibility(0);
                        DistrictCallback.this.fragment.districtSpinner.setAdapter(k);
                        // Choosing a district triggers no further step, so a no-op listener
                        // replaces any earlier one.
                        DistrictCallback.this.fragment.districtSpinner.setOnItemSelectedListener(new EmptyItemSelectedListener());
                    }
                });
            }
        } catch (Exception e) {
            // Only parsing or Activity-cast failures reach here; the run() body executes later,
            // outside this try.
            ErrorReporter.reportError(this.fragment.context, "RegisterDownlineFragment GetDistrikRequest()", e);
            new SimpleDialog(this.fragment.context, R.string.terjadi_kesalahan, R.string.gagal_mengambil_distrik);
        }
    }
}
