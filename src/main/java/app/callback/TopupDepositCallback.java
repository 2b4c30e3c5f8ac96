/*
 * Handles the reply to a deposit request from TopupActivity. The progress loader is dismissed
 * first, and BaseResponse decides success. With requestCode -1, the reply is read as
 * TopupAmountResponse, the keyboard is hidden and a message fragment shows the amount. Any other
 * code reads it as TransactionResponse and opens PaymentDetailActivity with the payment id before
 * finishing this screen. Refusals show the server message, and exceptions show a generic error
 * dialog.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.models.objects.PaymentModel;
import com.m23.iendipulsarelod.models.responses.TopupAmountResponse;
import com.m23.iendipulsarelod.models.responses.TransactionResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import org.json.JSONObject;

import com.m23.iendipulsarelod.models.responses.BaseResponse;

import com.android.volley.VolleyError;

public final class TopupDepositCallback implements JsonResponseCallback {
    public final TopupActivity activity;
    /**
     * Progress dialog opened by the caller; both onError and onResponse dismiss it, so it never
     * outlives the request.
     */
    public final ProgressDialog loader;
    /**
     * Selects the branch: -1 takes the message-fragment path, and any other value opens the
     * payment detail.
     */
    public final int requestCode;

    public TopupDepositCallback(TopupActivity activity, ProgressDialog loader, int requestCode) {
        this.activity = activity;
        this.loader = loader;
        this.requestCode = requestCode;
    }

    @Override
    public final Boolean onError(VolleyError error) {
        // The only error handling here is dismissing the loader; the caller sees the false return.
        loader.dismiss();

        return false;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Dismissed before parsing so that a parse exception does not leave the loader spinning.
        this.loader.dismiss();

        try {
            // The generic response is read first only for success and message; the same JSON is
            // parsed again below by the branch-specific class.
            BaseResponse result = new BaseResponse(response, this.activity);
            if ((Boolean) result.success) {
                if (this.requestCode == -1) {
                    // Reparses the same reply; the 1 is passed through to the response class
                    // unchanged.
                    TopupAmountResponse kioskResult = new TopupAmountResponse(
                            response,
                            this.activity,
                            1
                    );
                    // getCurrentFocus is null when no view has focus, so the keyboard is only
                    // hidden when something could be holding it.
                    View v = this.activity.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager)
                                this.activity
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE
                                        );
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Every type, 0 or any other, goes to showMessageFragment; the switch has a
                    // single path.
                    switch (kioskResult.type) {
                        case 0:
                        default:
                            this.activity.showMessageFragment(
                                    (String) kioskResult.message,
                                    kioskResult.amount
                            );
                            break;
                    }
                } else {
                    TransactionResponse deposit = new TransactionResponse(
                            response,
                            this.activity,
                            3
                    );
                    Intent i = new Intent(
                            this.activity,
                            PaymentDetailActivity.class
                    );
                    // The payment id is sent as a string under the key "paymentid", so an id of 57
                    // travels as "57".
                    i.putExtra(
                            "paymentid",
                            String.valueOf(((PaymentModel) deposit.result).getId())
                    );
                    this.activity.startActivity(i);
                    // Finishing removes TopupActivity from the back stack, so Back from the
                    // payment detail does not return to the filled-in form.
                    this.activity.finish();
                }
            } else {
                // A server refusal shows the server's own message under the topup_gagal title.
                new SimpleDialog(
                        this.activity,
                        R.drawable.alert_image,
                        this.activity.getString(R.string.topup_gagal),
                        (String) result.message
                );
            }
        } catch (Exception error) {
            // The tag names the failing request in ErrorReporter output.
            ErrorReporter.reportError(
                    this.activity,
                    "TopupActivity TiketDepositRequest()",
                    error
            );
            new SimpleDialog(
                    this.activity,
                    R.drawable.alert_image,
                    this.activity.getString(R.string.terjadi_kesalahan),
                    this.activity.getString(R.string.request_exception)
            );
        }
    }
}
