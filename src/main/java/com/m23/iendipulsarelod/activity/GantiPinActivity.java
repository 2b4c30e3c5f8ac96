/*
 * Collects an old PIN, a new PIN and a repeat of the new PIN, checks them locally and sends the
 * old and new values through MiscApiRequest. onCreate binds the three inputs and the button, takes
 * the shared RequestQueue from ServiceLocator, applies theme colors and installs the click
 * handler. The handler runs the length checks and then the match check. Only when both stages pass
 * does it show a progress dialog and start the request. The reply is parsed into a SimpleResponse,
 * and its success flag chooses between a success dialog that closes the screen and an error dialog
 * that keeps it open.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;

import app.util.TextInputUtils;

import android.os.Bundle;
import android.view.View;

import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.SimpleResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

public class GantiPinActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The confirmation field is used only for the local match check and is never passed to the
     * request.
     */
    public TextInputLayout inputPinLama, inputPinBaru, inputPinKonfirmasi;
    public MaterialButton gantiPinButton;
    public MaterialToolbar toolbar;

    public RequestQueue apiService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_pin);

        toolbar = findViewById(R.id.topAppBar);
        inputPinLama = findViewById(R.id.input_pinlama);
        inputPinBaru = findViewById(R.id.input_pinbaru);
        inputPinKonfirmasi = findViewById(R.id.input_pinbarukonfirmasi);
        gantiPinButton = findViewById(R.id.btn_gantipin);

        ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
        apiService = serviceLocator.apiClient;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setTitle(getString(R.string.ganti_pin));

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyButtonTheme(this, gantiPinButton);
        ThemeColors.applyInputsTheme(this, new TextInputLayout[]{inputPinLama, inputPinBaru, inputPinKonfirmasi});

        gantiPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> errorString = new ArrayList<>();

                // Every field needs at least 4 characters per TextInputUtils.getTextLength, and a
                // field whose text is null skips the check. All three checks run, so each short
                // field gets its own error.
                if(inputPinLama.getEditText().getText() != null && TextInputUtils.getTextLength(inputPinLama) < 4) {
                    inputPinLama.setError(getString(R.string.pin_minimal_4));
                    errorString.add(getString(R.string.pin_minimal_4));
                }

                if(inputPinBaru.getEditText().getText() != null && TextInputUtils.getTextLength(inputPinBaru) < 4) {
                    inputPinBaru.setError(getString(R.string.pin_minimal_4));
                    errorString.add(getString(R.string.pin_minimal_4));
                }

                if(inputPinKonfirmasi.getEditText().getText() != null && TextInputUtils.getTextLength(inputPinKonfirmasi) < 4) {
                    inputPinKonfirmasi.setError(getString(R.string.pin_minimal_4));
                    errorString.add(getString(R.string.pin_minimal_4));
                }

                // The match check runs only when all lengths passed, so a single tap never reports
                // both a short field and a mismatch.
                if(errorString.size() == 0) {
                    // Exact string comparison of the confirmation, read through
                    // TextInputUtils.getText, with the raw text of the new PIN. For example "1234"
                    // against "1243" fails, marks both new-PIN fields and blocks the request.
                    if(!TextInputUtils.getText(inputPinKonfirmasi).equals(inputPinBaru.getEditText().getText().toString())) {
                        inputPinKonfirmasi.setError(getString(R.string.pin_baru_tidak_sama));
                        inputPinBaru.setError(getString(R.string.pin_baru_tidak_sama));
                        errorString.add(getString(R.string.pin_baru_tidak_sama));
                    }
                }

                Boolean performRequest = (errorString.size() == 0);

                if(performRequest) {
                    // Created before the request so that either callback can dismiss it.
                    ProgressDialog progressDialog = new ProgressDialog(GantiPinActivity.this, R.drawable.main_logo_light_small, "", "");

                    // Only the old and new PIN are passed, followed by the activity, the queue,
                    // the reply callback and the integer 2.
                    new MiscApiRequest(
                        TextInputUtils.getText(inputPinLama),
                        TextInputUtils.getText(inputPinBaru),
                        GantiPinActivity.this,
                        apiService,
                        new JsonResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response) {


                                try {
                                    // The dialog is closed before the reply is parsed, so it is
                                    // gone whichever result dialog follows.
                                    progressDialog.dismiss();
                                    SimpleResponse basicResponse = new SimpleResponse(response, GantiPinActivity.this);
                                    // success is cast to Boolean, so a reply lacking a Boolean
                                    // there throws into the catch; on success the dialog's OK
                                    // closes the screen.
                                    if((Boolean) basicResponse.success) {
                                        new SimpleDialog(GantiPinActivity.this, R.drawable.ic_check, getString(R.string.berhasil), (String) basicResponse.message, new SimpleDialog.SimpleDialogListener() {
                                            @Override
                                            public void onOk() {
                                                finish();
                                            }
                                        });
                                    } else {
                                        // A rejected change shows the server message and leaves
                                        // the screen open, with the entered values and field
                                        // errors still in place for another attempt.
                                        new SimpleDialog(GantiPinActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), (String) basicResponse.message);
                                    }
                                } catch(Exception e) {
                                    // Parsing or display failures are reported under this tag and
                                    // end in a generic error dialog whose OK closes the screen.
                                    ErrorReporter.reportError(GantiPinActivity.this, "GantiPinActivity GantiPinRequest()", e);
                                    new SimpleDialog(GantiPinActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception), new SimpleDialog.SimpleDialogListener() {
                                        @Override
                                        public void onOk() {
                                            finish();
                                        }
                                    });
                                }
                            }

                            @Override
                            public Boolean
                            onError(VolleyError error) {
                                // A network error only closes the progress dialog and returns
                                // false, and the screen stays open.
                                progressDialog.dismiss();
                                return false;
                            }
                        }, 2);
                }
            }
        });
    }

    /**
     * Runs the default back handling and then finish(), so back leaves without sending anything.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
