/*
 * Handles the product response for one operator in CariProdukFragment. It parses the JSON and
 * stores the products with their operator in the fragment's adapter, then posts the list refresh
 * to the UI thread. Parse errors are reported and shown in a dialog, while network errors only
 * return false.
 */
package app.transaksi;

import android.app.Activity;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.responses.GetProdukByOperatorResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.callback.JsonResponseCallback;
import app.dialog.SimpleDialog;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ProdukByOperatorCallback implements JsonResponseCallback {
   public final OperatorModel operator;
   public final CariProdukFragment fragment;

   @Override
   public final void onResponse(JSONObject response) {
      try {
         final GetProdukByOperatorResponse produkResponse = new GetProdukByOperatorResponse(response, this.fragment.context);
         // The products are set in the adapter here, in the callback; only notifyDataSetChanged is
         // posted to the UI thread.
         this.fragment.produkAdapter.setProducts(produkResponse.products, this.operator);
         ((Activity)this.fragment.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               ProdukByOperatorCallback.this.fragment.produkAdapter.notifyDataSetChanged();
            }
         });
      } catch (Exception ex){
         ErrorReporter.reportError(this.fragment.context, "TransaksiCariProdukFragment ProdukByOperatorRequest()", ex);
         new SimpleDialog(this.fragment.context, R.string.terjadi_kesalahan, R.string.request_exception);
      }
   }

   @Override
   public final Boolean onError(VolleyError e) {
      // A network error returns false and no dialog is shown.
      return false;
   }

   public ProdukByOperatorCallback(CariProdukFragment fragment, OperatorModel operator) {
      this.fragment = fragment;
      this.operator = operator;
   }
}
