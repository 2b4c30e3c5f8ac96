/*
 * Handles the JSON reply for the kota list on RegisterActivity. It parses the reply with
 * GetKotaResponse. When cities is non-null, it shows the card around kotaSpinner, binds an adapter
 * and installs a selection listener, all on the UI thread. Choosing an entry sends an
 * AccountApiRequest for that KotaModel's id with a DistrictCallback, which carries the chain on to
 * distrikSpinner. Parse or setup failures go to ErrorReporter and open a SimpleDialog, while
 * onError adds no handling of its own.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.RegisterActivity;
import com.m23.iendipulsarelod.models.objects.KotaModel;
import com.m23.iendipulsarelod.models.responses.GetKotaResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;
import app.request.AccountApiRequest;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class CityCallback implements JsonResponseCallback {
    /**
     * Owning screen; kotaSpinner, apiService, string resources and the follow-up DistrictCallback
     * all come from it.
     */
    public final RegisterActivity activity;

    public CityCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Boolean onError(VolleyError error) {

        return false;
    }

    @Override
    public final void onResponse(JSONObject response) {

        try {
            // Parsing happens in this constructor, so a malformed reply throws into the catch
            // below and shows the error dialog instead of changing the spinner.
            GetKotaResponse result = new GetKotaResponse(response, this.activity);
            // A null list leaves kotaSpinner and its card untouched, so the card stays in whatever
            // visibility it had.
            if (result.cities != null) {
                // The adapter may be built off the main thread, but it is only attached inside
                // runOnUiThread, because Android views may only be touched from the main thread.
                final ArrayAdapter<KotaModel> adapter = new ArrayAdapter<>(
                        this.activity,
                        R.layout.spinner_item,
                        result.cities
                );
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Visibility, adapter and listener are set in one posted Runnable, so the card
                // never becomes visible before the spinner has its entries.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((MaterialCardView)
                                activity.kotaSpinner
                                        .getParent()
                        ).setVisibility(View.VISIBLE);
                        activity.kotaSpinner.setAdapter(adapter);
                        activity.kotaSpinner.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public final void onItemSelected(
                                            AdapterView<?> parent,
                                            View view,
                                            int position,
                                            long id
                                    ) {
                                        // The cast holds because the adapter was built from
                                        // result.cities, which holds KotaModel items; a different
                                        // adapter would break it.
                                        KotaModel selectedCity =
                                                (KotaModel) activity.kotaSpinner
                                                        .getItemAtPosition(position);

                                        // The new request is not stored; its answer reaches a
                                        // fresh DistrictCallback bound to the same activity.
                                        new AccountApiRequest(
                                                selectedCity.getId(),
                                                activity,
                                                activity.apiService,
                                                new DistrictCallback(activity),
                                                3
                                        );
                                    }

                                    // Losing the selection clears nothing, so distrikSpinner keeps
                                    // whatever it last showed.
                                    @Override
                                    public final void onNothingSelected(AdapterView<?> parent) {

                                    }
                                }
                        );
                    }
                });
            }
        } catch (final Exception error) {
            // The tag string marks which request failed in the ErrorReporter output.
            ErrorReporter.reportError(this.activity, "RegisterActivity GetKotaRequest()", error);
            new SimpleDialog(
                    this.activity,
                    R.drawable.alert_image,
                    this.activity.getString(R.string.terjadi_kesalahan),
                    this.activity.getString(R.string.gagal_mengambil_kota)
            );
        }
    }
}
