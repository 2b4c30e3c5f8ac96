/*
 * Serves as the Volley JSON callback that TujuanTransaksiEditText.loadResellerNumbers creates. It
 * parses the reply into GetResellerNomorTujuanResponse, stores the same list on both the edit text
 * and its adapter, and then hands off to TujuanShowButtonRunnable on the UI thread. The four
 * fields are how later runnables and listeners find the adapter, the button and the context.
 */
package com.m23.iendipulsarelod.widgets.edittext;

import app.callback.JsonResponseCallback;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;

import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.responses.GetResellerNomorTujuanResponse;

import org.json.JSONObject;

import com.android.volley.VolleyError;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

// Receives the reseller's saved destination numbers and shows the picker button when there are any
public final class TujuanLoadHelper implements JsonResponseCallback {

    public final TujuanTransaksiEditText editText;
    public final Context context;
    public final ImageButton button;
    public final KategoriMenuModel model;

    public TujuanLoadHelper(
            TujuanTransaksiEditText editText,
            Context context,
            ImageButton button,
            KategoriMenuModel model
    ) {
        this.editText = editText;
        this.context = context;
        this.button = button;
        this.model = model;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            GetResellerNomorTujuanResponse r = new GetResellerNomorTujuanResponse(response, this.context);
            // Both references point at one list, so the dialog state and the adapter see the same
            // entries.
            this.editText.resellerNumbers = r.nomorTujuans;
            this.editText.adapter.nomorList = r.nomorTujuans;
            this.editText.adapter.isLoading = Boolean.FALSE;

            // An empty list leaves the button hidden, as loadResellerNumbers set it GONE; a null
            // list throws here and ends up in the catch below.
            if (this.editText.resellerNumbers.size() > 0) {
                ((Activity) this.context).runOnUiThread(new TujuanShowButtonRunnable(this));
            }
        } catch (Exception e) {
            // A response that cannot be parsed is recorded.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final Boolean onError(VolleyError error) {
        // Errors are only printed, the button stays hidden, and null is returned as the Boolean
        // result.
        error.printStackTrace();
        return null;
    }
}
