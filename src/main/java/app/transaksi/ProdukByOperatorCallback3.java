/*
 * Handles the product-by-operator response for NominalProductPickerFragment. It parses the
 * products and gives them to the owner's adapter together with the owner's operator. Then, on the
 * UI thread, it refreshes the list and shows the search field only for longer lists, attaching a
 * FilterTextWatcher. Parse failures are reported and shown in a dialog; network errors just return
 * false.
 */
package app.transaksi;

import android.app.Activity;

import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.GetProdukByOperatorResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ProdukByOperatorCallback3 implements JsonResponseCallback {
    public ProdukByOperatorCallback3(final NominalProductPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final JSONObject json) {
        try {
            GetProdukByOperatorResponse response = new GetProdukByOperatorResponse(json, owner.context);
            owner.productAdapter.setProducts(response.products, owner.operator);

            ((Activity) owner.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // setProducts ran off the UI thread, so the redraw is posted here.
                    owner.productAdapter.notifyDataSetChanged();

                    // Eleven or more products show the search field (0 is View.VISIBLE), while ten
                    // or fewer hide it (8 is View.GONE).
                    if (response.products.size() > 10) {
                        owner.searchInput.setVisibility(0);
                        owner.searchInput.getEditText().addTextChangedListener(new FilterTextWatcher(owner));
                    } else
                        owner.searchInput.setVisibility(8);
                }
            });
        } catch (Exception e) {
            ErrorReporter.reportError(owner.context, "TransaksiNominalPilihProdukFragment GetProdukByOperatorRequest()", e);
            new SimpleDialog(owner.context, R.string.terjadi_kesalahan, R.string.request_exception);
        }
    }

    @Override
    public final Boolean onError(final VolleyError apiError) {
        // No dialog is shown for network errors.
        return false;
    }

    public final NominalProductPickerFragment owner;
}
