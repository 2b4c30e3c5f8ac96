/*
 * Shows an editing form for the UserModel passed in the launching Intent under "user", prefilled
 * from that model, and sends the four field values through AccountApiRequest when the save button
 * is tapped. onCreate reads the extra, binds the views, takes the shared RequestQueue from
 * ServiceLocator, applies theme colors, fills the fields and then installs the click handler. The
 * handler validates locally first and builds the request only when every checked field passes. The
 * JSON reply is parsed into a BasicResponse, and its success flag chooses between a success dialog
 * that closes the form and an error dialog that leaves it open.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;

import app.util.TextInputUtils;

import android.os.Bundle;
import android.view.View;

import app.request.AccountApiRequest;
import app.request.ServiceLocator;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.responses.BasicResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import androidx.appcompat.app.AppCompatActivity;

public class EditProfilActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set once in onCreate from the "user" extra; it only supplies the initial field values and is
     * not reassigned from the server reply.
     */
    public UserModel user;

    /**
     * Each layout's EditText is read both for validation and for the request values, so every one
     * of these layouts must contain an EditText.
     */
    public TextInputLayout inputNama, inputEmail, inputAlamat, inputReferral;
    public MaterialButton simpanButton;
    public MaterialToolbar toolbar;

    /**
     * Shared Volley queue taken from ServiceLocator and handed to AccountApiRequest together with
     * the reply callback.
     */
    public RequestQueue apiService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profil);

        // Without the extra there is nothing to prefill, so the activity closes at once, and the
        // return stops onCreate before a null user is read.
        if(getIntent().hasExtra("user")) {
            Bundle extras = getIntent().getExtras();
            user = extras.getParcelable("user");
        } else {
            finish();
            return;
        }

        toolbar = findViewById(R.id.topAppBar);

        inputNama = findViewById(R.id.input_nama);
        inputEmail = findViewById(R.id.input_email);
        inputAlamat = findViewById(R.id.input_alamat);
        inputReferral = findViewById(R.id.input_referral);
        simpanButton = findViewById(R.id.btn_simpanprofil);

        ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
        apiService = serviceLocator.apiClient;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setTitle(getString(R.string.edit_profil));

        // The theme calls work on the views found above, so they must stay after the findViewById
        // lookups.
        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyButtonTheme(this, simpanButton);
        ThemeColors.applyInputsTheme(this, new TextInputLayout[]{inputNama, inputEmail, inputAlamat, inputReferral});

        // The last field is filled from getAlias(), so the fourth value sent in the request starts
        // as the user's alias.
        inputNama.getEditText().setText(user.getNama());
        inputEmail.getEditText().setText(user.getEmail());
        inputAlamat.getEditText().setText(user.getAlamat());
        inputReferral.getEditText().setText(user.getAlias());

        simpanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds one message per failed check; only its size is used, as the gate for
                // sending, while the user sees the message on the field through setError.
                ArrayList<String> errorString = new ArrayList<>();

                // Each field needs at least 4 characters as counted by
                // TextInputUtils.getTextLength, so a 3-character entry gets the error and blocks
                // the request. A field whose EditText text is null skips its check. All four
                // checks run, so several fields can show errors after one tap.
                if(inputNama.getEditText().getText() != null && TextInputUtils.getTextLength(inputNama) < 4) {
                    inputNama.setError(getString(R.string.nama_minimal_4));
                    errorString.add(getString(R.string.nama_minimal_4));
                }

                if(inputEmail.getEditText().getText() != null && TextInputUtils.getTextLength(inputEmail) < 4) {
                    inputEmail.setError(getString(R.string.email_minimal_4));
                    errorString.add(getString(R.string.email_minimal_4));
                }

                if(inputAlamat.getEditText().getText() != null && TextInputUtils.getTextLength(inputAlamat) < 4) {
                    inputAlamat.setError(getString(R.string.alamat_minimal_4));
                    errorString.add(getString(R.string.alamat_minimal_4));
                }

                if(inputReferral.getEditText().getText() != null && TextInputUtils.getTextLength(inputReferral) < 4) {
                    inputReferral.setError(getString(R.string.referral_minimal_4));
                    errorString.add(getString(R.string.referral_minimal_4));
                }

                Boolean performRequest = (errorString.size() == 0);

                if(performRequest) {
                    // Created before the request so that either callback can dismiss it;
                    // onResponse and onError both dismiss it first.
                    ProgressDialog progressDialog = new ProgressDialog(EditProfilActivity.this, R.drawable.main_logo_light_small, "", "");

                    // The arguments are the four field texts in form order, then the activity, the
                    // queue and the callback that handles the reply.
                    new AccountApiRequest(
                        TextInputUtils.getText(inputNama),
                        TextInputUtils.getText(inputEmail),
                        TextInputUtils.getText(inputAlamat),
                        TextInputUtils.getText(inputReferral),
                        EditProfilActivity.this,
                        apiService,
                        new JsonResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response) {
                                progressDialog.dismiss();

                                try {
                                    BasicResponse basicResponse = new BasicResponse(response, EditProfilActivity.this);
                                    // success is cast to Boolean, so a reply without a Boolean
                                    // there throws into the catch block below; on success the
                                    // dialog's OK closes the form.
                                    if((Boolean) basicResponse.success) {
                                        new SimpleDialog(EditProfilActivity.this, R.drawable.ic_check, getString(R.string.berhasil), (String) basicResponse.message, new SimpleDialog.SimpleDialogListener() {
                                            @Override
                                            public void onOk() {
                                                finish();
                                            }
                                        });
                                    } else {
                                        // For a rejected update the server message is shown, and
                                        // the activity stays open so the user can correct the
                                        // fields and retry.
                                        new SimpleDialog(EditProfilActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), (String) basicResponse.message);
                                    }
                                } catch(Exception e) {
                                    // Any exception while parsing or showing the reply is reported
                                    // with this tag, and the user gets a generic error dialog
                                    // whose OK closes the form.
                                    ErrorReporter.reportError(EditProfilActivity.this, "EditProfilActivity EditProfilRequest()", e);
                                    new SimpleDialog(EditProfilActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception), new SimpleDialog.SimpleDialogListener() {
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
                                // On a network error only the progress dialog is dismissed; no
                                // dialog is shown, the form stays open and false is returned.
                                progressDialog.dismiss();
                                return false;
                            }
                        });
                }
            }
        });
    }

    /**
     * Runs the default back handling and then finish(), so back ends the form without sending
     * anything.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
