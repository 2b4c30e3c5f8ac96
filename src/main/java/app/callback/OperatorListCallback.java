/*
 * Handles the reply of the per-operator product request for TransaksiElektrikFilterProdukActivity.
 * The JSON is parsed into an OperatorProductsResponse against the activity's operator list. On
 * success the returned operators go to both the picker fragment and its adapter, and the adapter
 * is rebuilt as sections. Otherwise a dialog shows the server message, and any exception is
 * reported and shown as a generic request error.
 */
package app.callback;

import com.android.volley.VolleyError;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiElektrikFilterProdukActivity;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.OperatorProductsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONObject;

import app.dialog.SimpleDialog;
import app.transaksi.ProductPickerFragment;

/**
 * Products of the activity's operators: fills the product picker with one section per operator.
 */
public final class OperatorListCallback implements JsonResponseCallback {
    public final TransaksiElektrikFilterProdukActivity activity;

    public OperatorListCallback(TransaksiElektrikFilterProdukActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(JSONObject response) {
        try {
            // Parsing can throw; the catch below turns any failure into a report and a dialog.
            OperatorProductsResponse productsResponse = new OperatorProductsResponse(response, activity, activity.operators);
            if (productsResponse.success) {
                // The cast is unchecked, so a wrong element type would fail only later, when the
                // elements are read.
                ArrayList<OperatorModel> operators = (ArrayList<OperatorModel>) productsResponse.data;
                ProductPickerFragment fragment = activity.productFragment;
                // The fragment and its adapter get the same list reference, so both see the same
                // operators.
                fragment.operators = operators;
                fragment.productAdapter.operators = operators;
                // getSection builds the sectioned rows from the operators, and
                // notifyDataSetChanged then redraws the whole list.
                fragment.productAdapter.setItems2(ProductModel.getSection(operators));
                fragment.productAdapter.notifyDataSetChanged();
            } else {
                new SimpleDialog(activity, R.drawable.alert_image, activity.getString(R.string.terjadi_kesalahan), productsResponse.message);
            }
        } catch (Exception ex) {
            ErrorReporter.reportError(activity, "TransaksiElektrikFilterProdukActivity GetProdukByOperatorsRequest()", ex);
            new SimpleDialog(activity, R.drawable.alert_image, activity.getString(R.string.terjadi_kesalahan), activity.getString(R.string.request_exception));
        }
    }

    @Override
    public Boolean onError(VolleyError error) {
        // Network errors show nothing here; false is the value handed back to the request.
        return false;
    }
}
