/*
 * Fills the city spinner from a JSON reply and carries the address lookup one step further.
 * onResponse parses the reply and builds the adapter on the calling thread, then on the UI thread
 * shows the spinner's card and installs the adapter and a selection listener. Picking a city sends
 * an AccountApiRequest with that city's id and a DistrictCallback, which fills the district
 * spinner the same way.
 */
package app.fragment.login;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KotaModel;
import com.m23.iendipulsarelod.models.responses.GetKotaResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;
import app.request.AccountApiRequest;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class CityCallback implements JsonResponseCallback {
    public final RegisterDownlineFragment fragment;

    public CityCallback(RegisterDownlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Boolean onError(VolleyError apiError) {
        // Returns FALSE without touching any view, so a failed request leaves the city spinner as
        // it was.
        return Boolean.FALSE;
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            GetKotaResponse getKotaResponse = new GetKotaResponse(jSONObject, this.fragment.context);
            // A reply without a city list is ignored: no spinner and no dialog.
            if (getKotaResponse.cities != null) {
                final ArrayAdapter k = new ArrayAdapter<>(this.fragment.context, R.layout.spinner_item, getKotaResponse.cities);
                k.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Activity) this.fragment.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((MaterialCardView) CityCallback.this.fragment.citySpinner.getParent()).setVisibility(0);
                        // The card around the spinner has just been made visible (0 is
                        // View.VISIBLE). The spinner's direct parent must be a MaterialCardView,
                        // and a bad cast here throws on the UI thread, outside the try below.
                        CityCallback.this.fragment.citySpinner.setAdapter(k);
                        CityCallback.this.fragment.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                // Items are KotaModel, the list type given to the adapter. Each
                                // new selection sends another district request, passing the number
                                // 3 to AccountApiRequest unchanged.
                                KotaModel kotaModel = (KotaModel) CityCallback.this.fragment.citySpinner.getItemAtPosition(position);
                                RegisterDownlineFragment registerDownlineFragment = CityCallback.this.fragment;
                                new AccountApiRequest(kotaModel.getId(), registerDownlineFragment.context, registerDownlineFragment.repository, new DistrictCallback(registerDownlineFragment), 3);
                            }

                            @Override
                            public final void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Only parse failures or a failed Activity cast land here. They are reported and a
            // dialog is shown, but anything thrown later inside run() escapes this block.
            ErrorReporter.reportError(this.fragment.context, "RegisterDownlineFragment GetKotaRequest()", e);
            new SimpleDialog(this.fragment.context, R.string.terjadi_kesalahan, R.string.gagal_mengambil_kota);
        }
    }
}
