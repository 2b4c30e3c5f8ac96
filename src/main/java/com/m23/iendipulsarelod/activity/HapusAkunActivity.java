/*
 * Shows a user's details through a data-bound header and, after the user confirms, sends an
 * account request for that user. onCreate inflates UserInfoBaseBinding, feeds it the UserModel
 * from the "user" extra, tints the header card with the stored primary color and themes the
 * toolbar and button. Tapping the button opens a ConfirmDialog, and confirming sends a
 * CommandRequest carrying the user's id. A successful BaseResponse leads to a dialog whose OK
 * overwrites the stored credentials, unsubscribes from the "loggedin" topic and opens
 * LoginActivity.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.request.CommandRequest;
import app.request.ServiceLocator;
import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.binding.UserInfoBaseBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

import com.m23.iendipulsarelod.models.responses.BaseResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

public class HapusAkunActivity extends AppCompatActivity {

    /**
     * Data binding for the whole layout; the toolbar and button below are still looked up with
     * findViewById on the same content view.
     */
    public UserInfoBaseBinding binding;

    public RequestQueue apiService;

    public UserModel user;

    public MaterialToolbar toolbar;
    public MaterialButton hapusButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding =  UserInfoBaseBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);

        // The launching Intent must carry extras holding a "user" parcelable, whose id is later
        // sent as the request's first argument.
        Bundle extras = getIntent().getExtras();
        user = extras.getParcelable("user");

        binding.setUserModel(user);

        ServiceLocator serviceLocator = ServiceLocator.getInstance(HapusAkunActivity.this);
        apiService = serviceLocator.apiClient;

        toolbar = findViewById(R.id.topAppBar);
        hapusButton = findViewById(R.id.btn_hapusakun);

        MaterialCardView cardView = rootView.findViewById(R.id.card_header);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored primary color must be a valid color string such as "#RRGGBB".
        cardView.setBackgroundColor(Color.parseColor(SecurePrefs.getPrimaryColor(this)));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setTitle(getString(R.string.hapus_akun));

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyButtonTheme(this, hapusButton);

        hapusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent on the tap itself; the request is built only inside onConfirm,
                // and onCancel leaves the screen as it is.
                new ConfirmDialog(HapusAkunActivity.this, AppCompatResources.getDrawable(HapusAkunActivity.this, R.drawable.warning_image), getString(R.string.hapus_akun_confirm), getString(R.string.konfirmasi), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A new dialog is created for each confirmation, so each request's
                        // callbacks dismiss their own dialog.
                        ProgressDialog progressDialog = new ProgressDialog(HapusAkunActivity.this, R.drawable.main_logo_light_small, "", "");

                        // The user's id from the extra is the first argument, followed by the
                        // activity, the shared queue, the reply callback and the integer 15.
                        new CommandRequest(user.getId(), HapusAkunActivity.this, apiService, new JsonResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response) {
                                progressDialog.dismiss();

                                try {
                                    BaseResponse baseResponse = new BaseResponse(response, HapusAkunActivity.this);
                                    // success is cast to Boolean, so a reply without a Boolean
                                    // there throws into the catch below.
                                    if((Boolean) baseResponse.success) {
                                        new SimpleDialog(HapusAkunActivity.this, R.drawable.ic_check, getString(R.string.berhasil), (String) baseResponse.message, new SimpleDialog.SimpleDialogListener() {
                                            @Override
                                            public void onOk() {
                                                try {
                                                    Context context = getApplicationContext();
                                                    // The stored auth token and biometric key are
                                                    // overwritten with empty values, and the topic is
                                                    // left, all inside one try, so a failing step skips
                                                    // the steps after it.
                                                    SecurePrefs.saveAuthToken(context.getApplicationContext(), "");
                                                    SecurePrefs.saveBiometricKey(context.getApplicationContext(), "", null);

                                                    FirebaseMessaging.getInstance().unsubscribeFromTopic("loggedin");

                                                } catch (Exception ignored) {
                                                    // cleanup failures must not block the return to login
                                                }
                                                // LoginActivity is started with "mainactivity" set
                                                // to false, and finish() takes this screen off the
                                                // back stack.
                                                Intent splashIntent = new Intent(HapusAkunActivity.this, LoginActivity.class);
                                                splashIntent.putExtra("mainactivity", false);
                                                startActivity(splashIntent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        // A rejected request shows the server message, keeps the
                                        // stored credentials and leaves the screen open.
                                        new SimpleDialog(HapusAkunActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), (String) baseResponse.message);
                                    }
                                } catch (Exception ex) {
                                    // Parsing or display failures are reported under this tag; the
                                    // error dialog's OK only closes this screen and leaves the
                                    // stored credentials untouched.
                                    ErrorReporter.reportError(HapusAkunActivity.this, "HapusAkunActivity HapusAkunRequest()", ex);
                                    new SimpleDialog(HapusAkunActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.request_exception), new SimpleDialog.SimpleDialogListener() {
                                        @Override
                                        public void onOk() {
                                            finish();
                                        }
                                    });
                                }
                            }

                            @Override
                            public Boolean onError(VolleyError error) {
                                // A network error just closes the progress dialog and returns
                                // false.
                                progressDialog.dismiss();
                                return false;
                            }
                        }, 15);
                    }

                    @Override
                    public void onCancel() {
                        // do nothing...
                    }
                });
            }
        });
    }

}
