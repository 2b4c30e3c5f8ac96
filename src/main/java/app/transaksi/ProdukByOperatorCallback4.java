/*
 * Handles the product-list reply requested for one operator. It parses the reply and hands the
 * products to the fragment's adapter. Then, on the UI thread, it refreshes the list and shows the
 * search field only for long lists. Any failure while parsing or filling the adapter is reported
 * and shown as an error dialog.
 */
package app.transaksi;

import android.app.Activity;
import android.view.View;

import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import com.android.volley.VolleyError;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.GetProdukByOperatorResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

public final class ProdukByOperatorCallback4 implements JsonResponseCallback {
    public final TransaksiNomorPilihProdukFragment fragment;

    public ProdukByOperatorCallback4(TransaksiNomorPilihProdukFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(JSONObject jsonObj) {
        try {
            final GetProdukByOperatorResponse response = new GetProdukByOperatorResponse(jsonObj, this.fragment.context);
            this.fragment.adapter.setProducts(response.products, this.fragment.operator);
            ((Activity)this.fragment.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    fragment.adapter.notifyDataSetChanged();
                    // More than 10 products shows the search box and hooks up filtering. For
                    // example, 11 products shows it, while 10 or fewer hides it.
                    if (response.products.size() > 10) {
                        fragment.searchInputLayout.setVisibility(View.VISIBLE);
                        fragment.searchInputLayout.getEditText().addTextChangedListener(new NomorTextWatcher(fragment));
                    } else {
                        fragment.searchInputLayout.setVisibility(View.GONE);
                    }

                }
            });
        } catch (Exception e) {
            ErrorReporter.reportError(this.fragment.context, "TransaksioNomorPilihProdukFragment GetProdukByOperatorRequest()", e);
            new SimpleDialog(this.fragment.context, R.string.terjadi_kesalahan, R.string.request_exception);
        }

    }

    @Override
    public final Boolean onError( VolleyError apiError) {
        // The network error is not handled here; the method only returns false.
        return false;
    }

}
