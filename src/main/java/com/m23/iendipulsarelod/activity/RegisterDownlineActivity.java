package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.d0_2;

import callbacks.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.BasicResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.fragment.login.RegisterDownlineFragment;

import network.ServiceLocator;

import org.json.JSONObject;

import app.request.AccountApiRequest;

import w1.o_2;
import w1.r_2;

/**
 * Hosts the downline form fragment, which calls register with the entered values.
 */
public class RegisterDownlineActivity extends f.d_2 implements RegisterDownlineFragment.RegisterDownlineListener {
    public RegisterDownlineFragment formFragment;
    public FrameLayout fragmentContainer;
    public o_2 apiService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_downline);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        // A new form fragment is created on every onCreate.
        formFragment = new RegisterDownlineFragment();

        apiService = (o_2) ServiceLocator.getInstance(this).requestQueue;

        ThemeColors.applyStatusBarTheme(this);

        d0_2 fragmentManager = T();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.e(fragmentContainer.getId(), formFragment);
        fragmentTransaction.g();
    }


    /**
     * Sends the downline account request; the phone number is passed first, ahead of name and
     * address, unlike the parameter order here.
     */
    @Override
    public final void register(final String strNama, final String strAlamat, final String strNoHP, final String strPIN, String strKodeProvinsi, String strKodeKota, String strKodeDistrik) {
        final ProgressDialog progressDialog = new ProgressDialog(RegisterDownlineActivity.this, R.drawable.main_logo_light_small, "", "");

        AccountApiRequest request = new AccountApiRequest(strNoHP, strNama, strAlamat, strPIN, strKodeProvinsi, strKodeKota, strKodeDistrik, this, apiService, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Dismissed before parsing so the dialog closes even when the code below
                    // throws.
                    progressDialog.dismiss();

                    BasicResponse registerDownlineResponse = new BasicResponse(response, RegisterDownlineActivity.this);

                    // Success closes the screen after OK; failure keeps the form open so the
                    // values can be corrected.
                    if ((Boolean) registerDownlineResponse.success) {
                        new SimpleDialog(RegisterDownlineActivity.this, R.drawable.ic_check, getString(R.string.registrasi_berhasil), (String) registerDownlineResponse.message, new SimpleDialog.SimpleDialogListener() {
                            @Override
                            public void onOk() {
                                finish();
                            }
                        });
                    } else {
                        new SimpleDialog(RegisterDownlineActivity.this, R.drawable.alert_image, getString(R.string.registerasi_gagal), (String) registerDownlineResponse.message);
                    }

                } catch (Exception e) {
                    // A response that cannot be read is reported and the screen closes after OK.
                    ErrorReporter.reportError(RegisterDownlineActivity.this, "RegisterDownlineActivity RegisterDownlineRequest()", e);
                    new SimpleDialog(RegisterDownlineActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception), new SimpleDialog.SimpleDialogListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public Boolean onError(r_2 error) {
                // The dialog is dismissed; no message is shown here on a request error.
                progressDialog.dismiss();
                return false;
            }
        });
    }
}
