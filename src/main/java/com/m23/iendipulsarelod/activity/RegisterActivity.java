/*
 * Collects a registration form for the phone number passed in the "nomor" intent extra and sends
 * it to the server with CommandRequest. onCreate binds the views and colours daftarButton and the
 * inputs from the primary colour in SecurePrefs. It also starts a MiscApiRequest handled by
 * ProvinceCallback. The register button runs three local checks; only when all of them pass does
 * it build a request from the field texts and the selected spinner items, and a successful
 * response opens MainActivity. The logout button opens LoginActivity and sends another
 * CommandRequest, whose response finishes this activity.
 */
package com.m23.iendipulsarelod.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import app.callback.JsonResponseCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.DistrikModel;
import com.m23.iendipulsarelod.models.objects.KotaModel;
import com.m23.iendipulsarelod.models.objects.ProvinsiModel;
import com.m23.iendipulsarelod.models.responses.BasicResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.callback.ProvinceCallback;

import app.util.TextInputUtils;

import java.util.ArrayList;

import app.request.ServiceLocator;

import org.json.JSONObject;

import app.request.CommandRequest;
import app.request.MiscApiRequest;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextInputLayout namaLayout;
    public TextInputLayout alamatLayout;
    public TextInputLayout pinLayout;
    public TextInputLayout nohpLayout;
    public TextInputLayout referralLayout;
    public Spinner provinsiSpinner;
    public Spinner kotaSpinner;
    public Spinner distrikSpinner;
    public MaterialButton daftarButton;
    public MaterialButton logoutButton;
    /**
     * Shared RequestQueue from ServiceLocator; both click handlers reuse it for their requests.
     */
    public RequestQueue apiService;
    public String phoneNumber;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        namaLayout = (TextInputLayout) findViewById(R.id.input_nama);
        alamatLayout = (TextInputLayout) findViewById(R.id.input_alamat);
        pinLayout = (TextInputLayout) findViewById(R.id.input_pin);
        nohpLayout = (TextInputLayout) findViewById(R.id.input_nohp);
        referralLayout = (TextInputLayout) findViewById(R.id.input_referral);
        provinsiSpinner = (Spinner) findViewById(R.id.input_provinsi);
        kotaSpinner = (Spinner) findViewById(R.id.input_kota);
        distrikSpinner = (Spinner) findViewById(R.id.input_distrik);
        daftarButton = (MaterialButton) findViewById(R.id.btn_daftar);
        logoutButton = (MaterialButton) findViewById(R.id.btn_logout);

        // Without the extra, LoginActivity is started and finish() is called, but finish() does
        // not return from onCreate, so the setup below still runs on this instance.
        if (getIntent().hasExtra("nomor")) {
            phoneNumber = getIntent().getStringExtra("nomor");
            // getEditText() returns null when the layout holds no EditText; in that case the
            // number is not shown.
            if (nohpLayout.getEditText() != null) {
                nohpLayout.getEditText().setText(phoneNumber);
            }

        } else {
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        }

        this.apiService = ServiceLocator.getInstance(this).requestQueue;

        ThemeColors.applyStatusBarTheme(this);
        // Only daftarButton is in the array, so logoutButton keeps the styling from its layout.
        MaterialButton buttons[] = {daftarButton,};
        // Color.parseColor throws IllegalArgumentException unless the stored string is a colour it
        // can parse, such as "#RRGGBB".
        int primaryColor = Color.parseColor(SecurePrefs.getPrimaryColor(this));
        for (MaterialButton button : buttons) {
            button.setBackgroundColor(primaryColor);
        }
        TextInputLayout inputs[] = {namaLayout, alamatLayout,  pinLayout,  nohpLayout, referralLayout};
        ThemeColors.applyInputsTheme(this, inputs);

        // Sent once per onCreate; on submit the spinners' selected items are read back as
        // ProvinsiModel, KotaModel and DistrikModel.
        new MiscApiRequest(this, this.apiService, new ProvinceCallback(this), 9);

        daftarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every failing check adds its message here, so all field errors appear in one tap
                // instead of stopping at the first one.
                ArrayList error_list = new ArrayList();

                // The length comes from TextInputUtils.textLength. For example, "Ana" has 3
                // characters, which is fewer than 4, so the error is set; "Andi" passes. The
                // alamat check below uses the same rule.
                if (namaLayout.getEditText().getText() != null && TextInputUtils.textLength(namaLayout) < 4) {
                    String message = getString(R.string.nama_minimal_4);
                    namaLayout.setError(message);
                    error_list.add(message);
                }
                if (alamatLayout.getEditText().getText() != null && TextInputUtils.textLength(alamatLayout) < 4) {
                    String message = getString(R.string.Alamat_minimal_4);
                    alamatLayout.setError(message);
                    error_list.add(message);
                }
                // The PIN must be exactly 4 characters: "123" and "12345" both fail and "1234"
                // passes.
                if (pinLayout.getEditText() != null && TextInputUtils.textLength(pinLayout) != 4) {
                    String message = getString(R.string.pin_minimal_4);
                    pinLayout.setError(message);
                    error_list.add(message);
                }

                // passed is true only when none of the three checks added a message.
                Boolean passed = (error_list.size() == 0) ? true : false;

                if (passed) {
                    // getSelectedItem() returns null when a spinner has no items, and that case is
                    // sent as "0" in the request below.
                    ProvinsiModel selectedProvince = (ProvinsiModel) provinsiSpinner.getSelectedItem();
                    KotaModel selectedCity = (KotaModel) kotaSpinner.getSelectedItem();
                    DistrikModel selectedDistrict = (DistrikModel) distrikSpinner.getSelectedItem();

                    // Both response callbacks dismiss this dialog, so it lives until the request
                    // ends either way.
                    final ProgressDialog progressDialog = new ProgressDialog(RegisterActivity.this, R.drawable.main_logo_light_small, "", "");

                    // The argument order is nama, alamat and PIN texts, then the province, city
                    // and district ids (or "0"), then the referral text, which is not checked and
                    // may be empty.
                    new CommandRequest(String.valueOf(namaLayout.getEditText().getText()), String.valueOf(alamatLayout.getEditText().getText()), String.valueOf(pinLayout.getEditText().getText()),
                            (selectedProvince == null) ? "0" : selectedProvince.getId(), (selectedCity == null) ? "0" : selectedCity.getId(), (selectedDistrict == null) ? "0" : selectedDistrict.getId(),
                            String.valueOf(referralLayout.getEditText().getText()), RegisterActivity.this, apiService, new JsonResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                progressDialog.dismiss();

                                // success and message are cast to Boolean and String. A value of
                                // another type, or a null success, throws, and the catch below
                                // handles it.
                                BasicResponse registerResponse = new BasicResponse(response, RegisterActivity.this);

                                if ((Boolean) registerResponse.success) {
                                    // On success, OK opens MainActivity and closes this screen. On
                                    // failure the dialog has no listener, so the user stays on the
                                    // form to correct it and try again.
                                    new SimpleDialog(RegisterActivity.this, R.drawable.ic_check, getString(R.string.selamat_datang), (String) registerResponse.message, new SimpleDialog.SimpleDialogListener() {
                                        @Override
                                        public void onOk() {
                                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                            finish();
                                        }
                                    });
                                } else {
                                    new SimpleDialog(RegisterActivity.this, R.drawable.alert_image, getString(R.string.registerasi_gagal), (String) registerResponse.message);
                                }

                            } catch (Exception e) {
                                // Any exception while reading the response or showing the dialogs
                                // is reported, and the dialog's OK closes the activity.
                                ErrorReporter.reportError(RegisterActivity.this, "RegisterActivity RegisterRequest()", e);
                                new SimpleDialog(RegisterActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception), new SimpleDialog.SimpleDialogListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public Boolean onError(VolleyError error) {
                            // On a network error only the progress dialog is closed; this code
                            // shows no message of its own.
                            progressDialog.dismiss();
                            return false;
                        }
                    });
                }


            }
        });


        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity starts before the logout request goes out. This activity finishes
                // only when a response arrives; onError does not finish it.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                new CommandRequest(RegisterActivity.this, apiService, new JsonResponseCallback() {
                    @Override
                    public Boolean onError(VolleyError error) {
                        return false;
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        finish();
                    }
                }, 17);
            }
        });
    }
}
