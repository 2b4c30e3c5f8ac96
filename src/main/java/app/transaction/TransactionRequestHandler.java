/*
 * Handles the server reply to a transaction submission. A failed BaseResponse shows "Transaksi
 * Gagal" and then reports status 2. Code 19 offers to resend through a confirm dialog. For other
 * codes, a missing payment method or method id "-1" routes by status to a result dialog; any other
 * method opens PaymentDetailActivity for the returned payment and finishes the screen. Result
 * dialogs either hand the callback to PaymentTransaction.openDetail on confirm or report directly
 * on cancel. Some paths never call the callback: statuses 2 and 3, status 5 for menu types 9 and
 * 99, the payment-detail path and a failed code-19 parse. Exceptions end in a generic failure
 * dialog that reports status 2.
 */
package app.transaction;

import app.callback.JsonResponseCallback;
import app.callback.TransactionCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.dialog.TransactionDoneDialog;

import androidx.core.content.ContextCompat;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.models.objects.PaymentModel;
import com.m23.iendipulsarelod.models.responses.TransactionResponse;
import com.m23.iendipulsarelod.models.responses.TransactionStatusResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import com.m23.iendipulsarelod.models.responses.BaseResponse;

import com.android.volley.VolleyError;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The controller's context, paymentMethod, mode, showResult, menuType and resend drive the
 * branches below; the dialog and callback are shared by every listener created here.
 */
public final class TransactionRequestHandler implements JsonResponseCallback {

    @Override
    public Boolean onError(VolleyError error) {
        // On a network error the spinner is dismissed and false is returned; the callback is not
        // called.
        this.dialog.dismiss();
        return false;
    }

    @Override
    public void onResponse(JSONObject res) {
        try {
            // Dismissed before any parsing so a result dialog never appears over the spinner; the
            // catch dismisses again if a later step throws.
            this.dialog.dismiss();

            final BaseResponse response = new BaseResponse(res, this.controller.context);
            // If success is null, unboxing throws and the catch block shows the generic failure
            // instead.
            if ((Boolean) response.success) {
                int resultCode = response.code;

                // Code 19 is checked before the payment-method branch, so a resend prompt appears
                // whichever method was chosen.
                if (resultCode == 19) {
                    try {
                        final TransactionStatusResponse statusResponse = new TransactionStatusResponse(
                                res, this.controller.context);

                        Drawable image = ContextCompat.getDrawable(this.controller.context,
                                R.drawable.info_image);
                        String title = this.controller.context.getString(R.string.transaksi_double);
                        String message = (String) statusResponse.message;

                        ConfirmDialog.ConfirmListener listener = new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PaymentTransaction controller = TransactionRequestHandler.this.controller;
                                // The flag is set before resubmitting so the repeated
                                // sendTransaction sees it.
                                controller.resend = 1;
                                controller.sendTransaction();
                            }

                            @Override
                            public void onCancel() {
                                // Cancel reports status 1 with the reply's fields, whatever status
                                // the reply itself carried.
                                callback.onResult(1,
                                        (String) statusResponse.message, statusResponse.balance,
                                        statusResponse.transactionId, statusResponse.product,
                                        statusResponse.operator);
                            }
                        };

                        // As in PaymentFlow.validateProduct, the message is passed before the
                        // title.
                        new ConfirmDialog(this.controller.context, image, message, title, listener);
                    } catch (Exception e) {
                        // Caught here, so the outer generic failure dialog is skipped and the
                        // callback is not called.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ErrorReporter.reportError(this.controller.context,
                                "TransaksiController resendTransaksiDialog()", e);
                    }
                } else {
                    // The null check runs first, so getId is never called on a missing method.
                    if (this.controller.paymentMethod == null
                            || this.controller.paymentMethod.getId().equals("-1")) {
                        final TransactionStatusResponse statusResponse = new TransactionStatusResponse(
                                res, this.controller.context);

                        // The parsed status picks the dialog; e.g. status 3 takes the same failure
                        // branch as 2.
                        switch (statusResponse.status) {
                            case 1:
                                // Mode 5 or showResult false skips the success dialog and reports
                                // at once; e.g. mode 5 with showResult true still reports
                                // directly.
                                if (this.controller.mode == 5
                                        || !this.controller.showResult) {
                                    callback.onResult(statusResponse.status,
                                            (String) statusResponse.message, statusResponse.balance,
                                            statusResponse.transactionId, statusResponse.product,
                                            statusResponse.operator);
                                } else {
                                    // Confirm hands the callback to openDetail instead of calling
                                    // it here, and cancel reports directly, so one of the two
                                    // receives the result.
                                    TransactionDoneDialog.ActionListener listener =
                                            new TransactionDoneDialog.ActionListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PaymentTransaction.openDetail(
                                                            TransactionRequestHandler.this.controller,
                                                            statusResponse, callback);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    callback.onResult(statusResponse.status,
                                                            (String) statusResponse.message, statusResponse.balance,
                                                            statusResponse.transactionId, statusResponse.product,
                                                            statusResponse.operator);
                                                }
                                            };

                                    new TransactionDoneDialog(this.controller.context, R.drawable.ic_check,
                                            "Transaksi Berhasil", (String) statusResponse.message, listener);
                                }

                                break;
                            case 5: {
                                // Local final copy used by the branch and the dialog below.
                                final PaymentTransaction controller = this.controller;

                                // Menu types 9 and 99 get a plain dialog without a listener, so
                                // the callback is not called for them; other types get confirm and
                                // cancel.
                                if (controller.menuType != 9 && controller.menuType != 99) {
                                    new TransactionDoneDialog(controller.context,
                                            R.drawable.ic_sand_clock, "Sedang Diproses",
                                            "Transaksi Berhasil Terkirim Dan Sedang Dalam Proses",
                                            new TransactionDoneDialog.ActionListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PaymentTransaction.openDetail(
                                                            TransactionRequestHandler.this.controller,
                                                            statusResponse, callback);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    callback.onResult(statusResponse.status,
                                                            (String) statusResponse.message, statusResponse.balance,
                                                            statusResponse.transactionId, statusResponse.product,
                                                            statusResponse.operator);
                                                }
                                            });
                                } else {
                                    new SimpleDialog(controller.context, R.drawable.ic_sand_clock,
                                            "Sedang Diproses",
                                            "Transaksi Berhasil Terkirim Dan Sedang Dalam Proses");
                                }

                                break;
                            }
                            case 2:
                            case 3: {
                                // No listener is passed, so for statuses 2 and 3 the callback is
                                // not invoked.
                                new SimpleDialog(this.controller.context, R.drawable.alert_image,
                                        "Transaksi Gagal",
                                        (String) statusResponse.message);
                                break;
                            }
                            case 0:
                                // Status 0 follows the same confirm-to-detail or
                                // cancel-to-callback pattern, showing the server message.
                                new TransactionDoneDialog(this.controller.context,
                                        R.drawable.ic_sand_clock, "Belum Proses",
                                        (String) statusResponse.message,
                                        new TransactionDoneDialog.ActionListener() {
                                            @Override
                                            public void onConfirm() {
                                                PaymentTransaction.openDetail(
                                                        TransactionRequestHandler.this.controller,
                                                        statusResponse, callback);
                                            }

                                            @Override
                                            public void onCancel() {
                                                callback.onResult(statusResponse.status,
                                                        (String) statusResponse.message, statusResponse.balance,
                                                        statusResponse.transactionId, statusResponse.product,
                                                        statusResponse.operator);
                                            }
                                        });
                                break;
                            case 8:
                                // Status 8 shows fixed texts instead of the server message.
                                new TransactionDoneDialog(this.controller.context,
                                        R.drawable.ic_sand_clock, "Pending", "Transaksi Pending",
                                        new TransactionDoneDialog.ActionListener() {
                                            @Override
                                            public void onConfirm() {
                                                PaymentTransaction.openDetail(
                                                        TransactionRequestHandler.this.controller,
                                                        statusResponse, callback);
                                            }

                                            @Override
                                            public void onCancel() {
                                                callback.onResult(statusResponse.status,
                                                        (String) statusResponse.message, statusResponse.balance,
                                                        statusResponse.transactionId, statusResponse.product,
                                                        statusResponse.operator);
                                            }
                                        });
                                break;
                            case 23:
                                // Status 23 shows the server message under its own title.
                                new TransactionDoneDialog(this.controller.context,
                                        R.drawable.ic_sand_clock, "Transaksi Diproses",
                                        (String) statusResponse.message,
                                        new TransactionDoneDialog.ActionListener() {
                                            @Override
                                            public void onConfirm() {
                                                PaymentTransaction.openDetail(
                                                        TransactionRequestHandler.this.controller,
                                                        statusResponse, callback);
                                            }

                                            @Override
                                            public void onCancel() {
                                                callback.onResult(statusResponse.status,
                                                        (String) statusResponse.message, statusResponse.balance,
                                                        statusResponse.transactionId, statusResponse.product,
                                                        statusResponse.operator);
                                            }
                                        });
                                break;
                            default:
                                // The title carries the raw number, e.g. status 7 gives "Status
                                // Unknown: 7"; OK reports status 0 with "0" for balance and
                                // transaction id, not the received status.
                                new SimpleDialog(this.controller.context, R.drawable.alert_image,
                                        "Status Unknown: " + String.valueOf(statusResponse.status),
                                        (String) statusResponse.message, new SimpleDialog.SimpleDialogListener() {
                                            @Override
                                            public void onOk() {
                                                callback.onResult(0,
                                                        (String) statusResponse.message,
                                                        "0", "0",
                                                        null, null);
                                            }
                                        });
                                break;
                        }
                    } else {
                        // Parsed with mode 3 and its result cast to PaymentModel; a different
                        // result type throws and ends in the generic failure dialog.
                        TransactionResponse trx = new TransactionResponse(res,
                                this.controller.context, 3);
                        Intent paymentDetailIntent = new Intent(this.controller.context, PaymentDetailActivity.class);
                        // The payment id is passed as a string extra; this path finishes the
                        // activity and never calls the callback.
                        paymentDetailIntent.putExtra("paymentid", String.valueOf(((PaymentModel) trx.result).getId()));
                        this.controller.context.startActivity(paymentDetailIntent);
                        ((Activity) this.controller.context).finish();
                    }
                }
            } else {
                // The dialog shows the message field, while OK reports status 2 with getMessage()
                // and "0" for balance and transaction id.
                new SimpleDialog(this.controller.context, R.drawable.alert_image,
                        "Transaksi Gagal", (String) response.message, new SimpleDialog.SimpleDialogListener() {
                    @Override
                    public void onOk() {
                        callback.onResult(2, response.getMessage(), "0", "0", null, null);
                    }
                });
            }

        } catch (Exception e) {
            // Dismissing again covers exceptions thrown after or during the first dismiss.
            this.dialog.dismiss();
            ErrorReporter.reportError(this.controller.context, "TransaksiController TransaksiRequest()", e);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

            // The same fixed text is shown in the dialog and sent to the callback with status 2
            // once the user presses OK.
            new SimpleDialog(this.controller.context, R.drawable.alert_image,
                    "Gagal Memproses",
                    "Gagal Mengirim Transaksi, Coba Beberapa Saat Lagi",
                    new SimpleDialog.SimpleDialogListener() {
                        @Override
                        public void onOk() {
                            callback.onResult(2,
                                    "Gagal Mengirim Transaksi, Coba Beberapa Saat Lagi",
                                    "0", "0",
                                    null, null);
                        }
                    });
        }
    }

    public TransactionRequestHandler(PaymentTransaction controller, ProgressDialog dialog, TransactionCallback callback) {
        this.controller = controller;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Its context must be an Activity for the finish calls, and an inner listener on confirm calls
     * sendTransaction on it again.
     */
    public final PaymentTransaction controller;
    public final ProgressDialog dialog;
    public final TransactionCallback callback;
}
