/*
 * Handles the JSON reply to a collective payment request. It dismisses the progress dialog, parses
 * the reply as a PaymentCodeResponse, and reports to the TransactionCallback based on the result.
 * On success it reports the status fields together with the payment code. On code 502 it reports
 * only after a failure dialog is acknowledged. Any other failure is reported at once as status 2
 * with balance "0". Exceptions are recorded and the dialog is dismissed, but the callback is not
 * called.
 */
package app.transaction;

import app.callback.JsonCallback;
import app.callback.TransactionCallback;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.PaymentCodeResponse;
import com.m23.iendipulsarelod.models.responses.TransactionStatusResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class KolektifResponseHandler implements JsonCallback {
    @Override
    public void onResponse(JSONObject resJson) {
        try {
            // Dismissed first, so the spinner is closed on every path before any result dialog or
            // callback.
            this.dialog.dismiss();

            // The status fields are read from the same JSON through a separate
            // TransactionStatusResponse on success.
            PaymentCodeResponse response = new PaymentCodeResponse(resJson, this.controller.context, 1);

            if ((Boolean) response.success) {
                TransactionStatusResponse statusResponse = new TransactionStatusResponse(
                        resJson, this.controller.context);
                callback.onResult(statusResponse.status, (String) statusResponse.message,
                        statusResponse.balance, response.paymentCode,
                        statusResponse.product, statusResponse.operator);
            } else if (response.code == 502) {
                new SimpleDialog(this.controller.context, R.drawable.alert_image, "Transaksi Gagal",
                        (String) response.message, new SimpleDialog.SimpleDialogListener() {
                            @Override
                            public void onOk() {
                                // Runs only when the user presses OK, so the caller gets no result
                                // until the dialog is acknowledged.
                                callback.onResult(502, (String) response.message, "0",
                                        response.paymentCode, null, null);
                            }
                        });
            } else {
                // Any unsuccessful code other than 502 is reported immediately as status 2, with
                // no dialog.
                callback.onResult(2, (String) response.message, "0",
                        response.paymentCode, null, null);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Dismissed again because the exception may come from the first dismiss or from
            // parsing; the callback is never called on this path.
            this.dialog.dismiss();
            ErrorReporter.reportError(this.controller.context,
                    "TransaksiController KolektifRequest()", e);
            e.printStackTrace();
        }
    }

    public KolektifResponseHandler(PaymentTransaction controller, ProgressDialog dialog,
                                   TransactionCallback callback) {
        this.controller = controller;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final PaymentTransaction controller;
    public final ProgressDialog dialog;
    public final TransactionCallback callback;
}
