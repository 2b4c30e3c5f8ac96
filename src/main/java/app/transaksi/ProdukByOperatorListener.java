/*
 * Handles the product-list response for the kolektif fragment's selected operator. It parses the
 * products and hands them, with the operator, to the fragment's product adapter. On the UI thread
 * it then refreshes the list and shows or hides the search field. Parse and adapter errors are
 * reported and shown in an error dialog.
 */
package app.transaksi;

import android.app.Activity;
import android.view.View;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.GetProdukByOperatorResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import com.android.volley.VolleyError;

public final class ProdukByOperatorListener implements JsonResponseCallback
{
    public final KolektifNumberFragment fragment;

    public void onResponse(JSONObject object)
    {
        try
        {
            final GetProdukByOperatorResponse response = new GetProdukByOperatorResponse(object, fragment.context);
            // setProducts runs on the callback's thread before the post. Only the refresh and the
            // visibility change run on the UI thread.
            fragment.productAdapter.setProducts(response.products, fragment.selectedOperator);
            ((Activity)fragment.context).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    fragment.productAdapter.notifyDataSetChanged();
                    // The search field is only shown for longer product lists
                    if (response.products.size() > 10)
                    {
                        fragment.searchInputLayout.setVisibility(View.VISIBLE);
                        // Each response with more than 10 products adds another SearchTextWatcher,
                        // and none is removed here.
                        fragment.searchInputLayout.getEditText().addTextChangedListener(new SearchTextWatcher(fragment));
                    }
                    else
                    {
                        fragment.searchInputLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        catch (Exception e)
        {
            ErrorReporter.reportError(fragment.context, "TransaksioNomorPilihProdukFragment GetProdukByOperatorRequest()", e);
            new SimpleDialog(fragment.context, R.string.terjadi_kesalahan, R.string.request_exception);
        }
    }

    public Boolean onError(VolleyError error)
    {
        return Boolean.valueOf(false);
    }

    public ProdukByOperatorListener(KolektifNumberFragment kolektifnumberfragment)
    {
        fragment = kolektifnumberfragment;
    }
}
