/*
 * Handles the reply to a transaction-detail lookup. It dismisses the progress dialog and parses a
 * TransactionResponse with mode 2. If a result exists, it opens TransaksiDetailActivity with the
 * result as the "transaksi" extra and finishes the current activity. Otherwise it shows a dialog
 * and, on OK, reports the earlier TransactionStatusResponse held in response to the callback.
 * Exceptions are only passed to ErrorReporter.
 */
package app.transaction;

import app.callback.JsonResponseCallback;
import app.callback.TransactionCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.models.responses.TransactionResponse;
import com.m23.iendipulsarelod.models.responses.TransactionStatusResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class TransactionDetailHandler implements JsonResponseCallback {
    @Override
    public Boolean onError(VolleyError error) {
        // Returns a null Boolean after dismissing; the callback is not invoked on a network error.
        this.dialog.dismiss();
        return null;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            this.dialog.dismiss();
            Parcelable result = new TransactionResponse(json,
                    this.controller.context, 2).result;
            if (result != null) {
                // A result of any other Parcelable type throws ClassCastException here, which the
                // catch below reports.
                HistoryTransaksiModel trx = (HistoryTransaksiModel) result;
                Intent intent = new Intent(this.controller.context, TransaksiDetailActivity.class);
                // Both activity calls need the controller's context to be an Activity.
                intent.putExtra("transaksi", trx);
                ((Activity)this.controller.context).startActivity(intent);
                ((Activity)this.controller.context).finish();
            } else {
                new SimpleDialog(this.controller.context, new SimpleDialog.SimpleDialogListener() {
                    @Override
                    public void onOk() {
                        // Reports the status captured from the earlier submission, not anything
                        // parsed from this lookup.
                        callback.onResult(response.status, (String) response.message, response.balance,
                                response.transactionId, response.product, response.operator);
                    }
                });
            }
        } catch (Exception e) {
            // Only reports the error; neither a dialog nor the callback follows.
            ErrorReporter.reportError(controller.context, "TransaksiController gotoDetailTransaksi()", e);
        }
    }

    public TransactionDetailHandler(PaymentTransaction controller, ProgressDialog dialog, TransactionCallback callback,
                     TransactionStatusResponse response)
    {
        this.controller = controller;
        this.dialog = dialog;
        this.callback = callback;
        this.response = response;
    }

    public final PaymentTransaction controller;
    public final ProgressDialog dialog;
    public final TransactionCallback callback;
    /**
     * Status from the original submission, replayed when the detail lookup yields no result.
     */
    public final TransactionStatusResponse response;
}
