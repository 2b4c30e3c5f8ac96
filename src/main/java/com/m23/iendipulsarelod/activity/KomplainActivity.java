/*
 * Shows one text field and a send button. A non-empty text is sent through MiscApiRequest, with a
 * progress dialog shown until a reply or a network error arrives. The reply is parsed into
 * SimpleResponse, and its success flag picks the dialog. The success dialog is given a callback
 * that finishes the screen.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;

import app.callback.JsonResponseCallback;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.util.TextInputUtils;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.SimpleResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

/**
 * Sends a complaint ("komplain"). The extra "pesan" prefills the text.
 */
public class KomplainActivity extends AppContext {
    public MaterialToolbar toolbar;
    public TextInputLayout pesanInput;
    public MaterialButton sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_komplain);

        toolbar = findViewById(R.id.topAppBar);
        pesanInput = findViewById(R.id.screen_komplain_pesan);
        sendButton = findViewById(R.id.screen_komplain_kirim);

        toolbar.setTitle(getString(R.string.screen_komplain));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyButtonTheme(this, sendButton);

        // The text is set only when the extra exists; otherwise the field keeps its layout
        // content.
        if (getIntent().hasExtra("pesan")) pesanInput.getEditText().setText(getIntent().getStringExtra("pesan"));

        sendButton.setOnClickListener(v -> {
            // getText already trims, so a text made only of spaces comes back empty and fails the
            // check below.
            String pesan = TextInputUtils.getText(pesanInput);
            if (pesan.trim().isEmpty()) {
                pesanInput.setError("Tidak Boleh Kosong");
                return;
            }
            // The dialog is created before the request so it is visible while waiting. Both
            // callbacks dismiss it first, so it does not outlive the reply.
            ProgressDialog progressDialog = new ProgressDialog(this, R.drawable.main_logo_light_small, "", "");
            new MiscApiRequest(pesan, this, ServiceLocator.getInstance(this).requestQueue, new JsonResponseCallback() {
                @Override
                public void onResponse(JSONObject json) {
                    progressDialog.dismiss();
                    try {
                        SimpleResponse response = new SimpleResponse(json, KomplainActivity.this);
                        // success is cast and unboxed, so a null or non-Boolean value throws and
                        // ends in the catch below.
                        if ((Boolean) response.success) {
                            new SimpleDialog(KomplainActivity.this, R.drawable.ic_check, "Komplain Terkirim",
                                    (String) response.message, () -> finish());
                        } else {
                            new SimpleDialog(KomplainActivity.this, R.drawable.alert_image, "Komplain Gagal",
                                    (String) response.message);
                        }
                    } catch (Exception e) {
                        // Any parsing or dialog failure is reported under a fixed tag and then
                        // shown as a generic error dialog.
                        ErrorReporter.reportError(KomplainActivity.this, "KomplainActivity KomplainRequest()", e);
                        new SimpleDialog(KomplainActivity.this, R.string.terjadi_kesalahan, R.string.request_exception);
                    }
                }

                @Override
                public Boolean onError(VolleyError error) {
                    progressDialog.dismiss();
                    new SimpleDialog(KomplainActivity.this, R.string.server_gagal, R.string.koneksi_coba_lagi);
                    // Returns true after showing its own dialog, unlike MainActivity.loadUser,
                    // which returns false and shows nothing.
                    return true;
                }
            }, 17);
        });
    }
}
