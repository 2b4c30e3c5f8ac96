/*
 * Sends balance from the logged-in reseller to one downline. onCreate shows the downline's name
 * and, once a non-blank amount is typed, opens the PIN dialog. submitPayment, this activity's
 * PaymentListener entry, then posts the downline id, the amount, the PIN and forceTransfer. The
 * reply picks one of three dialogs: a duplicate warning (status 19) that can resend with
 * forceTransfer 1, a success dialog that closes the screen, or a failure dialog that keeps it
 * open.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.widget.TextView;

import app.callback.JsonResponseCallback;
import app.callback.PaymentListener;
import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.fragment.login.PinConfirmFragment;
import app.payment.PaymentRequestData;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.util.TextInputUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.responses.TransferSaldoResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

/**
 * Transfers balance to the downline of the extra "user" ("transferSaldo"), after the PIN. A reply
 * with status 19 (the same transfer was just made) asks whether to send it again with
 * force_transfer 1.
 */
public class TransferSaldoActivity extends AppContext implements PaymentListener {

    public UserModel downline;
    public MaterialToolbar toolbar;
    public TextView nameText;
    public TextInputLayout nominalInput;
    public MaterialButton transferButton;
    /**
     * Sent with every transfer: 0 until the user confirms a duplicate warning, then 1 for that
     * resend and every later submit from this screen, since nothing sets it back.
     */
    public int forceTransfer = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_transfer_saldo);
        // The extra must be present: its name is read a few lines below, and its id in every
        // submit.
        downline = getIntent().getParcelableExtra("user");

        toolbar = findViewById(R.id.topAppBar);
        nameText = findViewById(R.id.screen_transfer_saldo_nama);
        nominalInput = findViewById(R.id.screen_transfer_saldo_nominal);
        transferButton = findViewById(R.id.screen_transfer_saldo_kirim);

        toolbar.setTitle(getString(R.string.screen_transfer_saldo));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyButtonTheme(this, transferButton);
        nameText.setText(downline.getNama());

        transferButton.setOnClickListener(v -> {
            // The amount is trimmed first, so text of only spaces counts as empty; no other check
            // of the amount is made here.
            if (TextInputUtils.getText(nominalInput).trim().isEmpty()) {
                nominalInput.setError("Tidak Boleh Kosong");
                return;
            }
            PinConfirmFragment pinFragment = new PinConfirmFragment();
            // The PIN has to be typed; fingerprint entry is turned off for transfers.
            pinFragment.fingerprintEnabled = false;
            pinFragment.show(getSupportFragmentManager(), "pin");
        });
    }

    @Override
    public void submitPayment(PaymentRequestData data) {
        // Dismissed first in both callbacks, before any result dialog opens.
        ProgressDialog progressDialog = new ProgressDialog(this, R.drawable.main_logo_light_small, "", "");
        // The amount is read from the field again at send time, so a resend after the duplicate
        // warning uses whatever the field holds then.
        new MiscApiRequest(downline.getId(), TextInputUtils.getText(nominalInput).trim(), data.pin, 1, forceTransfer, this,
                ServiceLocator.getInstance(this).requestQueue, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                progressDialog.dismiss();
                try {
                    TransferSaldoResponse response = new TransferSaldoResponse(json, TransferSaldoActivity.this);
                    // success is checked before status, so a failed reply that carries status 19
                    // falls through to the failure dialog.
                    if ((Boolean) response.success && response.status == 19) {
                        new ConfirmDialog(TransferSaldoActivity.this,
                                ContextCompat.getDrawable(TransferSaldoActivity.this, R.drawable.info_image),
                                (String) response.message, getString(R.string.transaksi_double), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Set before the resend so the repeated request carries 1; the
                                // same data, PIN included, is sent again.
                                forceTransfer = 1;
                                submitPayment(data);
                            }

                            // Declining leaves the screen as it is, and nothing is sent.
                            @Override
                            public void onCancel() {
                            }
                        });
                    } else if ((Boolean) response.success) {
                        // The screen closes only when the user dismisses the success dialog.
                        new SimpleDialog(TransferSaldoActivity.this, R.drawable.ic_check, "Transfer Berhasil",
                                (String) response.message, () -> finish());
                    } else {
                        new SimpleDialog(TransferSaldoActivity.this, R.drawable.alert_image, "Transfer Gagal",
                                (String) response.message);
                    }
                } catch (Exception e) {
                    ErrorReporter.reportError(TransferSaldoActivity.this, "TransferSaldoActivity TransferSaldoRequest()", e);
                    new SimpleDialog(TransferSaldoActivity.this, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                progressDialog.dismiss();
                new SimpleDialog(TransferSaldoActivity.this, R.string.server_gagal, R.string.koneksi_coba_lagi);
                return true;
            }
        });
    }
}
