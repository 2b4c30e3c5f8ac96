/*
 * Lets the user change a downline's markup. onCreate requires a UserModel in the "user" extra and
 * finishes at once without it. Otherwise it fills the name, ID and markup fields from that user
 * and focuses the markup field. Tapping update checks that the markup is not empty, then disables
 * the button, shows a progress dialog and sends a CommandRequest carrying only the user's ID and
 * the markup text. Both callbacks re-enable the button and dismiss the progress dialog. On
 * success, or when the response cannot be parsed, the result dialog is given a callback that
 * finishes the activity; a server-reported failure leaves the screen open for another try.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;

import app.util.TextInputUtils;

import android.os.Bundle;
import android.text.Editable;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.request.CommandRequest;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.responses.SimpleResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import java.util.ArrayList;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

public class EditDownlineActivity extends AppContext {

    public RequestQueue client;

    /**
     * Read from the intent's Parcelable extra; the code after the check assumes it is non-null.
     */
    public UserModel user;

    public TextInputLayout nameInput, markupInput, phoneInput;
    public MaterialButton updateButton;
    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_downline);

        nameInput = findViewById(R.id.input_nama);
        markupInput = findViewById(R.id.input_markup);
        phoneInput = findViewById(R.id.input_nohp);
        updateButton = findViewById(R.id.btn_update);
        toolbar = findViewById(R.id.topAppBar);

        client = ServiceLocator.getInstance(this).apiClient;

        if (getIntent().hasExtra("user")) {
            user = getIntent().getParcelableExtra("user");
        } else {
            // return stops onCreate here; finish() alone would let the code below run and
            // dereference the missing user.
            finish();
            return;
        }

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyInputsTheme(this, new TextInputLayout[]{nameInput, markupInput, phoneInput});
        ThemeColors.applyButtonTheme(this, updateButton);

        nameInput.getEditText().setText(user.getNama());
        // The phone field is filled with the user's ID.
        phoneInput.getEditText().setText(user.getId());
        markupInput.getEditText().setText(user.getMarkup());
        markupInput.getEditText().requestFocus();
        toolbar.setTitle(R.string.edit_downline);
        toolbar.setNavigationOnClickListener(v -> finish());

        updateButton.setOnClickListener(v -> {
            ArrayList<String> errors = new ArrayList<>();

            Editable markupVal = EditDownlineActivity.this.markupInput.getEditText().getText();
            if (markupVal != null) {
                // If TextInputUtils reports a length below 1, for example an empty field, the
                // input shows an error and no request is sent.
                if (TextInputUtils.getLength(EditDownlineActivity.this.markupInput) < 1) {
                    EditDownlineActivity.this.markupInput.setError("Markup minimal 1 digit");
                    errors.add("Markup minimal 1 digit");
                }
            }

            // Messages are collected, but only the count matters: any entry blocks the request.
            if (errors.size() == 0) {
                // The button stays disabled while the request is in flight, which blocks repeated
                // taps from sending duplicates.
                updateButton.setEnabled(false);
                ProgressDialog progress = new ProgressDialog(EditDownlineActivity.this, R.drawable.main_logo_light_small, "", "");
                // Only the user ID and the markup text are sent; edits to the name and phone
                // fields are not included.
                new CommandRequest(EditDownlineActivity.this.user.getId(), TextInputUtils.getValue(EditDownlineActivity.this.markupInput), EditDownlineActivity.this, client, new JsonResponseCallback() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // The button is re-enabled before parsing, so it is usable again even if
                        // parsing throws.
                        runOnUiThread(() -> updateButton.setEnabled(true));
                        progress.dismiss();

                        try {
                            SimpleResponse response = new SimpleResponse(result, EditDownlineActivity.this);
                            if ((Boolean) response.success) {
                                // The success dialog gets a callback that finishes the activity.
                                new SimpleDialog(EditDownlineActivity.this, R.drawable.ic_check, "Sukses", (String) response.message, () -> finish());
                            } else {
                                new SimpleDialog(EditDownlineActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), (String) response.message);
                            }
                        } catch (Exception ex) {
                            // A parse failure also passes a finishing callback to its dialog,
                            // unlike a server-reported failure.
                            ErrorReporter.reportError(EditDownlineActivity.this, "EditDownlineActivity UpdateDownlineRequest()", ex);
                            new SimpleDialog(EditDownlineActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception), () -> finish());
                        }
                    }

                    @Override
                    public Boolean onError(VolleyError error) {
                        // On a network error only the button and progress dialog are reset; no
                        // message is shown here.
                        runOnUiThread(() -> updateButton.setEnabled(true));
                        progress.dismiss();
                        return false;
                    }
                }, 20);
            }
        });
    }
}
