/*
 * Fills the province spinner from a JSON reply and starts the chain of address lookups. Choosing a
 * province sends a CommandRequest with its id and a CityCallback, which in turn fills the city
 * spinner. Parsing and adapter setup run on the calling thread; showing the card, setting the
 * adapter and adding the listener run on the UI thread. The three callbacks share one
 * RegisterDownlineFragment, whose context must be an Activity.
 */
package app.fragment.login;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ProvinsiModel;
import com.m23.iendipulsarelod.models.responses.GetProvinsiResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;
import app.request.CommandRequest;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class ProvinceCallback implements JsonResponseCallback {
    public final RegisterDownlineFragment fragment;

    public ProvinceCallback(RegisterDownlineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Boolean onError(VolleyError apiError) {
        // Returns FALSE and leaves the province spinner unchanged.
        return Boolean.FALSE;
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            GetProvinsiResponse getProvinsiResponse = new GetProvinsiResponse(jSONObject, this.fragment.context);
            // When the reply has no province list, nothing is shown and no error dialog appears.
            if (getProvinsiResponse.provinces != null) {
                final ArrayAdapter k = new ArrayAdapter<>(this.fragment.context, R.layout.spinner_item, getProvinsiResponse.provinces);
                k.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Activity) this.fragment.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((MaterialCardView) ProvinceCallback.this.fragment.provinceSpinner.getParent()).setVisibility(0);
                        // The spinner's direct parent must be a MaterialCardView, made visible
                        // just before (0 is View.VISIBLE). A bad cast there throws on the UI
                        // thread, outside the try below.
                        ProvinceCallback.this.fragment.provinceSpinner.setAdapter(k);
                        ProvinceCallback.this.fragment.provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                // Items are ProvinsiModel, the list type passed to the adapter.
                                // Every selection sends a new city request, with the number 5
                                // passed unchanged, and the new CityCallback refills the city
                                // spinner.
                                ProvinsiModel provinsiModel = (ProvinsiModel) ProvinceCallback.this.fragment.provinceSpinner.getItemAtPosition(position);
                                RegisterDownlineFragment registerDownlineFragment = ProvinceCallback.this.fragment;
                                new CommandRequest(provinsiModel.getId(), registerDownlineFragment.context, registerDownlineFragment.repository, new CityCallback(registerDownlineFragment), 5);
                            }

                            @Override
                            public final void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Reports the failure and shows the province-fetch error dialog.
            ErrorReporter.reportError(this.fragment.context, "RegisterDownlineFragment GetProvinsiRequest()", e);
            new SimpleDialog(this.fragment.context, R.string.terjadi_kesalahan, R.string.gagal_mengambil_provinsi);
        }
    }
}
