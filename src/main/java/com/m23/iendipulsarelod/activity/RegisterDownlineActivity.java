/*
 * Hosts RegisterDownlineFragment and handles the network side of the form through register(), the
 * RegisterDownlineListener method this activity implements. onCreate places the fragment in
 * fragment_container and takes the shared RequestQueue, so register() depends on onCreate having
 * run. register() shows a ProgressDialog, sends an AccountApiRequest with the given values and
 * reports the result in a SimpleDialog. A successful result closes the activity.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.BasicResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.fragment.login.RegisterDownlineFragment;

import app.request.ServiceLocator;

import org.json.JSONObject;

import app.request.AccountApiRequest;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AppCompatActivity;

public class RegisterDownlineActivity extends AppCompatActivity implements RegisterDownlineFragment.RegisterDownlineListener {
    public RegisterDownlineFragment formFragment;
    public FrameLayout fragmentContainer;
    public RequestQueue apiService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_downline);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        formFragment = new RegisterDownlineFragment();

        apiService = ServiceLocator.getInstance(this).requestQueue;

        ThemeColors.applyStatusBarTheme(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() removes any fragment already in the container, such as one restored after
        // recreation, so only this new instance is shown.
        fragmentTransaction.replace(fragmentContainer.getId(), formFragment);
        fragmentTransaction.commit();
    }


    @Override
    public final void register(final String strNama, final String strAlamat, final String strNoHP, final String strPIN, String strKodeProvinsi, String strKodeKota, String strKodeDistrik) {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(RegisterDownlineActivity.this, R.drawable.main_logo_light_small, "", "");

        AccountApiRequest request = new AccountApiRequest(strNoHP, strNama, strAlamat, strPIN, strKodeProvinsi, strKodeKota, strKodeDistrik, this, apiService, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    progressDialog.dismiss();

                    // success and message are cast to Boolean and String. A value of another type,
                    // or a null success, throws into the catch below.
                    BasicResponse registerDownlineResponse = new BasicResponse(response, RegisterDownlineActivity.this);

                    if ((Boolean) registerDownlineResponse.success) {
                        // On success, OK closes the activity. The failure dialog has no listener,
                        // so the form stays open for another try.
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
                    // Failures while handling the response are reported, and the user is returned
                    // by finishing the activity.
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
            public Boolean onError(VolleyError error) {
                // On a network error only the dialog is closed, and false is returned to the
                // request's caller.
                progressDialog.dismiss();
                return false;
            }
        });
    }
}
