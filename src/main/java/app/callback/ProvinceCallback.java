/*
 * Handles the JSON reply for the province list on RegisterActivity and starts the address chain.
 * It parses the reply with GetProvinsiResponse and, when provinces is non-null, shows
 * provinsiSpinner's card and binds an adapter on the UI thread. Picking a province sends a
 * CommandRequest with that ProvinsiModel's id and a CityCallback, which fills kotaSpinner and in
 * turn leads to DistrictCallback. Failures go to ErrorReporter and a SimpleDialog.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.RegisterActivity;
import com.m23.iendipulsarelod.models.objects.ProvinsiModel;
import com.m23.iendipulsarelod.models.responses.GetProvinsiResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;
import app.request.CommandRequest;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class ProvinceCallback implements JsonResponseCallback {
    /**
     * Screen that supplies provinsiSpinner, apiService and the strings; each callback further down
     * the chain receives this same activity.
     */
    public final RegisterActivity activity;

    public ProvinceCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean onError(VolleyError error) {

        return false;
    }

    @Override
    public final void onResponse(JSONObject response) {

        try {
            // Parse errors thrown here skip all UI work and go straight to the catch.
            GetProvinsiResponse result = new GetProvinsiResponse(response, this.activity);
            // A null list leaves the spinner and its card untouched.
            if (result.provinces != null) {
                // Typed to ProvinsiModel so the cast in the listener matches what the adapter
                // holds.
                final ArrayAdapter<ProvinsiModel> adapter = new ArrayAdapter<>(
                        this.activity,
                        R.layout.spinner_item,
                        result.provinces
                );
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Spinner and card changes are posted to the main thread, because Android views
                // are not thread safe.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((MaterialCardView)
                                activity.provinsiSpinner
                                        .getParent()
                        ).setVisibility(View.VISIBLE);
                        // Setting the adapter and then the listener in the same Runnable means
                        // selections are handled only once entries exist.
                        activity.provinsiSpinner.setAdapter(adapter);
                        activity.provinsiSpinner.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public final void onItemSelected(
                                            AdapterView<?> parent,
                                            View view,
                                            int position,
                                            long id
                                    ) {
                                        // Reads the item back from the spinner at the reported
                                        // position; the cast relies on the adapter built above.
                                        ProvinsiModel selectedProvince =
                                                (ProvinsiModel)
                                                        activity.provinsiSpinner
                                                                .getItemAtPosition(position);

                                        // A new request is made for every selection, including
                                        // reselecting after a change; the result feeds a fresh
                                        // CityCallback and the request object is not kept.
                                        new CommandRequest(selectedProvince.getId(),
                                                activity,
                                                activity.apiService,
                                                new CityCallback(activity),
                                                5
                                        );
                                    }

                                    // Losing the selection clears nothing, so kotaSpinner and
                                    // distrikSpinner keep their last contents.
                                    @Override
                                    public final void onNothingSelected(AdapterView<?> parent) {

                                    }
                                }
                        );
                    }
                });
            }
        } catch (Exception error) {
            // The tag identifies the province request in ErrorReporter output.
            ErrorReporter.reportError(
                    this.activity,
                    "RegisterActivity GetProvinsiRequest()",
                    error
            );
            // A dialog is the only user-visible result of a failure; the spinner is not reset.
            new SimpleDialog(
                    this.activity,
                    R.drawable.alert_image,
                    this.activity.getString(R.string.terjadi_kesalahan),
                    this.activity.getString(R.string.gagal_mengambil_provinsi)
            );
        }
    }
}
