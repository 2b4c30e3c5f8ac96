/*
 * Handles the reply to ProdukPickerFragment's product-by-operator request. It parses the products
 * and hands them, with the fragment's operator, to the fragment's adapter. Then, on the main
 * thread, it refreshes the list and shows the search field only when more than ten products came
 * back.
 */
package app.transaksi;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.GetProdukByOperatorResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ProdukByOperatorCallback2 implements JsonResponseCallback {
    public final ProdukPickerFragment fragment;

    public ProdukByOperatorCallback2(ProdukPickerFragment _fragment){
        fragment = _fragment;
    }

    @Override
    public void onResponse(@NonNull JSONObject json) {
        try {
            GetProdukByOperatorResponse response = new GetProdukByOperatorResponse(json, fragment.context);
            // The products are set on the calling thread, and only the notify and visibility
            // changes are posted to the main thread.
            fragment.productAdapter.setProducts(response.products, fragment.operator);
            ((Activity)fragment.context).runOnUiThread(() ->{
                fragment.productAdapter.notifyDataSetChanged();
                // For example, 11 products show the search field and attach a ProdukSearchWatcher;
                // 10 or fewer hide it.
                if(response.products.size() > 10){
                    fragment.searchInput.setVisibility(View.VISIBLE);
                    fragment.searchInput.getEditText().addTextChangedListener(new ProdukSearchWatcher(fragment));
                }else {
                    fragment.searchInput.setVisibility(View.GONE);
                }
            });

        }catch (Exception e){
            // Parse failures are recorded, reported and shown as a generic request error; the list
            // stays as it was.
            FirebaseCrashlytics.getInstance().recordException(e);
            ErrorReporter.reportError(fragment.context, "TransaksiPilihProdukFragment GetProdukByOperatorRequest()", e);
            new SimpleDialog(fragment.context, R.string.terjadi_kesalahan, R.string.request_exception);
        }
    }

    @Override
    public Boolean onError(@NonNull VolleyError error) {
        return false;
    }
}
