/*
 * Lets the user register or remove a fingerprint-backed key. onCreate reads the stored biometric
 * key from encrypted preferences. If biometric hardware is available, it shows either the status
 * card with its delete button (key present) or the add card (key absent); otherwise both cards are
 * hidden. Both actions go through verifyBiometric: a PIN dialog, then a BiometricPrompt whose
 * callback yields the PIN and an authenticated Cipher. That pair feeds a MiscApiRequest. On
 * success, registration stores the server's returned text and the cipher's IV, deletion stores an
 * empty key, and the screen switches to the other card.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;
import app.callback.PaymentListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.transaction.BiometricHelper;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.fragment.login.PinConfirmFragment;

import app.request.MiscApiRequest;

import app.payment.PaymentRequestData;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.TokenRunningTextResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import org.json.JSONObject;

import com.m23.iendipulsarelod.models.responses.BaseResponse;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.m23.iendipulsarelod.widgets.CardContainer;

public class BiometricSettingsActivity extends AppContext {

    /**
     * showRegisteredState and showUnregisteredState each make one of these cards visible and hide
     * the other; deleteButton sits on the status card.
     */
    public CardContainer statusCard, addCard;
    public ImageView deleteButton;

    /**
     * Set once in onCreate and stays false if reading the encrypted preferences throws; the later
     * register and delete flows swap the cards but never update this field.
     */
    public Boolean biometricEnabled = false;

    public RequestQueue client;

    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_settings);

        toolbar = findViewById(R.id.topAppBar);
        statusCard = findViewById(R.id.card_fingerprint_status);
        addCard = findViewById(R.id.card_fingerprint_add);
        deleteButton = findViewById(R.id.imagebutton_delete);

        // Shared request queue used by both MiscApiRequest calls.
        client = ServiceLocator.getInstance(this).apiClient;

        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.setTitle(getString(R.string.kelola_sidikjari));
        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);

        try {
            // A missing or empty stored key counts as not registered; any non-empty value counts
            // as registered.
            biometricEnabled = !SecurePrefs.getEncryptedPrefs(this).getString(SecurePrefs.prefKey(this, R.string.biometric_key), "").equals("");
        } catch (GeneralSecurityException | IOException e) {
            ErrorReporter.reportError(this, "BiometricSettingsActivity isBioMetric()", e);
        }

        BiometricHelper hlp = new BiometricHelper(this);
        if (hlp.isAvailable()) {
            if (biometricEnabled){
                showRegisteredState();
            } else {
                showUnregisteredState();
            }
        } else {
            // Without biometric hardware neither card is visible, so neither the add flow nor the
            // delete flow can be started.
            statusCard.setVisibility(View.GONE);
            addCard.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the PIN typed in the dialog and the Cipher from a successful fingerprint check;
     * both flows send the PIN to the server and pass the Cipher to SecurePrefs.saveBiometricKey.
     */
    public interface BiometricCipherCallback {
        void onCipherReady(String pin, Cipher cipher);
    }

    /**
     * Tampilkan layar "sidik jari sudah terdaftar"
     */
    public final void showRegisteredState() {
        addCard.setVisibility(View.GONE);
        statusCard.setVisibility(View.VISIBLE);
        // The delete listener is attached on the first call only; later calls, for example after a
        // re-registration, just swap card visibility.
        if (!deleteButton.hasOnClickListeners()) {
            deleteButton.setOnClickListener(v -> {
                // Hapus sidik jari dari server & hilangkan dari database aplikasi
                verifyBiometric(false, (pin, cipher) -> {
                    // Created before the request is sent and dismissed as the first step of both
                    // onResponse and onError.
                    ProgressDialog progress = new ProgressDialog(this, R.drawable.main_logo_light_small, "", "");

                    new MiscApiRequest(pin, BiometricSettingsActivity.this, client, new JsonResponseCallback() {
                        @Override
                        public void onResponse(JSONObject result) {
                            progress.dismiss();

                            try {
                                BaseResponse response = new BaseResponse(result, BiometricSettingsActivity.this);
                                // success is cast from Object, so a null or non-Boolean value
                                // throws and lands in the catch block below.
                                if ((Boolean) response.success){
                                    // Card changes are posted with runOnUiThread so they work
                                    // whatever thread delivers the response.
                                    runOnUiThread(() -> {
                                        showUnregisteredState();
                                    });
                                    // Overwriting the key with an empty string makes the check in
                                    // onCreate treat fingerprint as unregistered on the next
                                    // visit.
                                    SecurePrefs.saveBiometricKey(BiometricSettingsActivity.this,"", cipher);
                                    new SimpleDialog(BiometricSettingsActivity.this, R.drawable.ic_check, getString(R.string.berhasil), (String) response.message);
                                } else {
                                    new SimpleDialog(BiometricSettingsActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), (String) response.message);
                                }

                            } catch (Exception ex) {
                                // Any parse or storage failure is reported and shown as a generic
                                // request error instead of the server message.
                                ErrorReporter.reportError(BiometricSettingsActivity.this, "BiometricSettingsActivity addbiometricrequest()", ex);
                                new SimpleDialog(BiometricSettingsActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception));
                            }
                        }

                        @Override
                        public Boolean onError(VolleyError error) {
                            progress.dismiss();
                            // Network errors only close the progress dialog; this activity shows
                            // no message of its own.
                            return false;
                        }
                    }, 1);
                });
            });
        }
    }

    /**
     * Tampilkan layar "sidik jari belum terdaftar"
     */
    public final void showUnregisteredState() {
        statusCard.setVisibility(View.GONE);
        addCard.setVisibility(View.VISIBLE);
        if (!addCard.hasOnClickListeners()) {
            addCard.setOnClickListener(v -> {
                verifyBiometric(true, (pin, cipher) -> {
                    ProgressDialog progress = new ProgressDialog(this, R.drawable.main_logo_light_small, "", "");

                    new MiscApiRequest(pin, BiometricSettingsActivity.this, client, new JsonResponseCallback() {
                        @Override
                        public void onResponse(JSONObject result) {
                            progress.dismiss();

                            try {
                                // For registration the value to store arrives in the response's
                                // text field.
                                TokenRunningTextResponse response = new TokenRunningTextResponse(result, BiometricSettingsActivity.this, 0);
                                if ((Boolean) response.success){
                                    // The response text is saved together with the Cipher that the
                                    // fingerprint prompt just authenticated.
                                    SecurePrefs.saveBiometricKey(BiometricSettingsActivity.this, response.text, cipher);

                                    SharedPreferences settings = SecurePrefs.getEncryptedPrefs(BiometricSettingsActivity.this);
                                    SharedPreferences.Editor editor = settings.edit();
                                    String ivKey = SecurePrefs.prefKey(BiometricSettingsActivity.this, R.string.biometric_iv_key);
                                    // The IV is read from the same cipher and stored
                                    // Base64-encoded under its own preference key, next to the
                                    // biometric key; apply() writes it asynchronously.
                                    byte[] ivb = cipher.getIV();
                                    editor.putString(ivKey, Base64.encodeToString(ivb, Base64.DEFAULT));
                                    editor.apply();

                                    runOnUiThread(() -> {
                                        showRegisteredState();
                                    });
                                    new SimpleDialog(BiometricSettingsActivity.this, R.drawable.ic_check, getString(R.string.berhasil), (String) response.message);
                                } else {
                                    new SimpleDialog(BiometricSettingsActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), (String) response.message);
                                }

                            } catch (Exception ex) {
                                ErrorReporter.reportError(BiometricSettingsActivity.this, "BiometricSettingsActivity addbiometricrequest()", ex);
                                new SimpleDialog(BiometricSettingsActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception));
                            }
                        }

                        @Override
                        public Boolean onError(VolleyError error) {
                            progress.dismiss();
                            return false;
                        }
                    }, 0);
                });
            });
        }
    }

    /**
     * Tampilkan kotak dialog masukan PIN, lalu minta pemindaian sidik jari pengguna
     * untuk perintah daftar/hapus sidik jari.
     *
     * @param add Jenis aksi; true-daftarkan sidik jari; false-hapus pendaftaran sidik jari
     * @param callback Dipanggil dengan PIN dan cipher setelah sidik jari diterima
     */
    public final void verifyBiometric(boolean add, BiometricCipherCallback callback) {
        // A fresh PIN dialog is built on every call with its fingerprintEnabled flag cleared; its
        // authListener receives the submitted PIN in data.pin.
        PinConfirmFragment confirmPIN = new PinConfirmFragment();
        confirmPIN.fingerprintEnabled = false;
        confirmPIN.authListener = new PaymentListener() {
            @Override
            public final void submitPayment(PaymentRequestData data) {
                BiometricHelper hlp = new BiometricHelper(BiometricSettingsActivity.this);
                // If biometrics are unavailable by the time the PIN is submitted, nothing further
                // happens and callback is not called.
                if (hlp.isAvailable()){
                    String promptTitle = getString(R.string.verifikasi_sidikjari);
                    String promptSubtitle = getString(R.string.scan_sidikjari_untuk_verifikasi);
                    String negativeText = getString(R.string.batal);

                    // The PIN is handed to BiometricAuthCallback together with callback, so both
                    // are at hand when the prompt reports its result.
                    BiometricPrompt.AuthenticationCallback authCall = new BiometricAuthCallback(callback, data.pin);

                    // The main executor makes the prompt's authentication callbacks run on the UI
                    // thread.
                    Executor executor = ContextCompat.getMainExecutor(hlp.context);
                    // BiometricPrompt needs a FragmentActivity; hlp was built from this activity,
                    // and its context is cast to that type.
                    BiometricPrompt prompt = new BiometricPrompt((FragmentActivity) hlp.context, executor, authCall);

                    // androidx BiometricPrompt requires a negative button text when device
                    // credentials are not allowed, and build() throws without it.
                    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle(promptTitle)
                            .setSubtitle(promptSubtitle)
                            .setNegativeButtonText(negativeText)
                            .build();

                    hlp.authenticate(prompt, promptInfo, add);
                }
            }
        };
        // The dialog is shown through a transaction using the fragment-open transition and the tag
        // "pin".
        FragmentManager frag = getSupportFragmentManager();
        FragmentTransaction ft = frag.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        confirmPIN.show(ft, "pin");
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
