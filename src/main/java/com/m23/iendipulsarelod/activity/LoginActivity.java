/*
 * Runs the login as three fragment steps in one container and keeps the number and the server
 * token between them. onLoginRequested stores the number and shows the method picker.
 * onOptionSelected sends the number and the chosen method; on success it keeps the returned token
 * and shows the code step. requestOtp sends that token with the code. A correct code stores the
 * session, then replaces the whole task with MainActivity or RegisterActivity.
 */
package com.m23.iendipulsarelod.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.callback.JsonResponseCallback;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.fragment.login.OtpFragment;
import app.fragment.login.PhoneLoginFragment;
import app.fragment.login.PilihOtpFragment;
import app.request.AccountApiRequest;
import app.request.ServiceLocator;

import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.responses.LoginTokenResponse;
import com.m23.iendipulsarelod.models.responses.RegistrationResponse;
import com.m23.iendipulsarelod.utils.CryptoHelper;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

/**
 * Login by phone number and OTP: the number (PhoneLoginFragment), SMS or WhatsApp
 * (PilihOtpFragment, loginNomor), then the code (OtpFragment, loginOtp). A registered number opens
 * MainActivity with its session stored; a new number opens RegisterActivity. The extra
 * "mainactivity" (default true) tells whether MainActivity is still open below this screen.
 */
public class LoginActivity extends AppContext implements PhoneLoginFragment.PhoneLoginListener,
        PilihOtpFragment.PilihOtpListener, OtpFragment.OtpListener {

    /**
     * Set in onLoginRequested and used by the method request. It is also handed to
     * RegisterActivity when the number is new.
     */
    public String nomor;
    /**
     * Comes from the method request and is needed by requestOtp. resetCode clears it.
     */
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_login);
        ThemeColors.applyStatusBarTheme(this);
        // Only a fresh start adds the first step. After recreation the fragment manager restores
        // the steps itself, and the two fields are read back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.screen_login_container, new PhoneLoginFragment())
                    .commit();
        } else {
            nomor = savedInstanceState.getString("nomor");
            token = savedInstanceState.getString("token");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so that recreation between steps keeps the number and token that
        // the later requests need.
        outState.putString("nomor", nomor);
        outState.putString("token", token);
    }

    /**
     * Every later step goes on the back stack, so back goes from the code step to the picker and
     * from the picker to the phone step. The phone step is not on the stack, so back from it
     * leaves the screen.
     */
    public final void showStep(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_login_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onLoginRequested(String phone) {
        nomor = phone;
        Bundle arguments = new Bundle();
        arguments.putString("nomor", phone);
        showStep(new PilihOtpFragment(), arguments);
    }

    @Override
    public void onHomeClicked() {
        // With the default true, MainActivity is taken to be below this screen and finishing alone
        // returns to it. With false, a new MainActivity is started first.
        if (!getIntent().getBooleanExtra("mainactivity", true)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onOptionSelected(int metode) {
        ProgressDialog progressDialog = new ProgressDialog(this, R.drawable.main_logo_light_small, "", "");
        // Sends the number kept from the phone step together with the chosen method. The progress
        // dialog is dismissed in both callbacks.
        new AccountApiRequest(nomor, metode, this, ServiceLocator.getInstance(this).requestQueue, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                progressDialog.dismiss();
                try {
                    LoginTokenResponse response = new LoginTokenResponse(json, LoginActivity.this);
                    if ((Boolean) response.success) {
                        token = response.token;
                        Bundle arguments = new Bundle();
                        // The center number is added only when present, so the code step may
                        // receive an empty bundle.
                        if (response.centerNumber != null) arguments.putString("nomorcenter", response.centerNumber);
                        showStep(new OtpFragment(), arguments);
                    } else {
                        new SimpleDialog(LoginActivity.this, R.drawable.alert_image, "Login Gagal", (String) response.message);
                    }
                } catch (Exception e) {
                    ErrorReporter.reportError(LoginActivity.this, "LoginActivity LoginNomorRequest()", e);
                    new SimpleDialog(LoginActivity.this, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                progressDialog.dismiss();
                new SimpleDialog(LoginActivity.this, R.string.server_gagal, R.string.koneksi_coba_lagi);
                return true;
            }
        });
    }

    @Override
    public void requestOtp(String otp, ProgressDialog progressDialog) {
        // Sends the token from the method step, not the number. If resetCode has cleared it, a
        // null token is sent.
        new AccountApiRequest(token, otp, this, ServiceLocator.getInstance(this).requestQueue, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                progressDialog.dismiss();
                try {
                    RegistrationResponse response = new RegistrationResponse(json, LoginActivity.this);
                    if ((Boolean) response.success) {
                        // The auth value is decrypted by CryptoHelper before it is stored. An
                        // exception here skips the navigation and shows the generic error dialog
                        // instead.
                        SecurePrefs.saveAuthToken(LoginActivity.this, CryptoHelper.decryptWithKeystore(LoginActivity.this, response.auth));
                        SecurePrefs.saveAuthKey(LoginActivity.this, response.authKey);
                        // The topic subscription happens on every correct code, whether the number
                        // is registered or not.
                        FirebaseMessaging.getInstance().subscribeToTopic("loggedin");
                        Intent intent;
                        if (response.registered) {
                            ((App) getApplication()).user = response.user;
                            intent = new Intent(LoginActivity.this, MainActivity.class).putExtra("user", response.user);
                        } else {
                            intent = new Intent(LoginActivity.this, RegisterActivity.class).putExtra("nomor", nomor);
                        }
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task,
                        // any MainActivity below included, so back cannot return to login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        new SimpleDialog(LoginActivity.this, R.drawable.alert_image, "Kode OTP Salah",
                                "Sisa Percobaan: " + response.tryCount);
                    }
                } catch (Exception e) {
                    ErrorReporter.reportError(LoginActivity.this, "LoginActivity LoginOtpRequest()", e);
                    new SimpleDialog(LoginActivity.this, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                progressDialog.dismiss();
                new SimpleDialog(LoginActivity.this, R.string.server_gagal, R.string.koneksi_coba_lagi);
                return true;
            }
        });
    }

    @Override
    public void resetCode(String message) {
        // Only the token is cleared. A new token comes from another onOptionSelected call.
        token = null;
    }
}
