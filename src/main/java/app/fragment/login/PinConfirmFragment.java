/*
 * Full-screen dialog that confirms a payment with either a PIN typed on an in-app keypad or a
 * fingerprint, and reports the outcome to a PaymentListener as a PaymentRequestData. onCreateView
 * binds the views and routes keypad input into the PIN field. onResume checks encrypted
 * preferences for a stored biometric value and, if one exists, opens the biometric prompt at once.
 * Both the OK button and a successful biometric callback fill the shared pinResult, dismiss the
 * dialog and then call submitPayment. Without a stored value, the fingerprint button instead
 * offers to open the biometric settings screen.
 */
package app.fragment.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.BiometricSettingsActivity;
import com.m23.iendipulsarelod.utils.RecyclerSetup;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.transaction.BiometricHelper;
import app.dialog.ConfirmDialog;
import app.payment.PaymentRequestData;
import app.callback.PaymentListener;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

public class PinConfirmFragment extends DialogFragment {

    public MaterialToolbar toolbar;
    public TextInputEditText pinInput;
    public RecyclerView keyboardRecycler;
    public MaterialButton okButton, fingerprintButton;

    public Context context;
    public PaymentRequestData pinResult;
    /**
     * Taken from the host in onAttach only if nothing was assigned before, so a caller may set it
     * before showing the dialog; the OK and biometric paths call it without a null check.
     */
    public PaymentListener authListener;
    /**
     * Created on the first showBiometricPrompt call and reused afterwards.
     */
    public BiometricHelper biometricManager;

    /**
     * When false, the fingerprint button is hidden and onResume skips both the stored-key check
     * and the prompt; it must be set before the view is created.
     */
    public Boolean fingerprintEnabled = true;
    /**
     * Refreshed in each onResume from encrypted preferences; if reading them throws, the previous
     * value is kept.
     */
    public boolean hasStoredKey = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pin_confirm, container, false);

        toolbar = rootView.findViewById(R.id.topAppBar);
        pinInput = rootView.findViewById(R.id.pin_input);
        keyboardRecycler = rootView.findViewById(R.id.keyboard_recyclerview);
        okButton = rootView.findViewById(R.id.ok_btn);
        fingerprintButton = rootView.findViewById(R.id.button_use_fingerprint);

        // The system keyboard is suppressed because input comes from the keypad in
        // keyboardRecycler.
        pinInput.setShowSoftInputOnFocus(false);

        String title = "Pin";
        toolbar.setTitle(title);

        RecyclerSetup rs = new RecyclerSetup(context, keyboardRecycler);
        // The keypad writes through an InputConnection created from pinInput, so its key presses
        // land in the PIN field.
        rs.inputConnection = pinInput.onCreateInputConnection(new EditorInfo());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ThemeColors.applyToolbarTheme(context, toolbar);
        ThemeColors.applyButtonTheme(context, okButton);
        ThemeColors.applyOutlinedButtonTheme(context, fingerprintButton);

        // One result object per view, shared by the OK path and the biometric callback; each path
        // sets isBiometric itself before submitting.
        pinResult = new PaymentRequestData();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinResult.isBiometric = false;
                pinResult.pin = String.valueOf(pinInput.getText());
                // The dialog is dismissed before the result is handed over, so submitPayment runs
                // after the dismiss has been requested.
                dismiss();
                authListener.submitPayment(pinResult);
            }
        });

        if (fingerprintEnabled) {
            fingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a stored key the prompt opens directly. Otherwise a ConfirmDialog is
                    // built whose confirm action opens BiometricSettingsActivity and whose cancel
                    // does nothing.
                    if (hasStoredKey) {
                        showBiometricPrompt();
                    } else {
                        ConfirmDialog confirm = new ConfirmDialog(
                                context,
                                ContextCompat.getDrawable(context, R.drawable.alert_image),
                                getString(R.string.kelola_sidikjari_dipengaturan),
                                getString(R.string.sidik_jari_belum_ditambahkan),
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent i = new Intent(context, BiometricSettingsActivity.class);
                                        context.startActivity(i);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Do nothing
                                    }
                                }
                        );
                    }
                }
            });
        } else {
            fingerprintButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerprintEnabled) {
            try {
                SharedPreferences spm = SecurePrefs.getEncryptedPrefs(context);
                // Any non-empty value under the biometric_key preference counts as a stored key; a
                // missing entry falls back to the empty default and counts as none.
                hasStoredKey = !spm.getString(SecurePrefs.prefKey(context, R.string.biometric_key), "").equals("");
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
            if (hasStoredKey) {
                // Because this runs in onResume, the prompt opens again each time the dialog
                // resumes while a key is stored.
                showBiometricPrompt();
            }
        }
    }

    public void showBiometricPrompt() {
        if (biometricManager == null) {
            biometricManager = new BiometricHelper(context);
        }
        // Nothing happens when the helper reports biometrics unavailable, leaving the PIN keypad
        // as the only path.
        if (biometricManager.isAvailable()){
            BiometricHelper helper = biometricManager;
            String promptTitle = context.getString(R.string.scan_sidikjari);
            String promptSubtitle = requireContext().getString(R.string.gunakan_autentikasi_sidikjari);
            String negativeText = context.getString(R.string.gunakan_pin);
            BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    pinResult.isBiometric = true;
                    pinResult.cipher = result.getCryptoObject().getCipher();
                    dismiss();
                    authListener.submitPayment(pinResult);
                }
            };
            Context helperContext = helper.context;
            // Callbacks run on the main thread.
            Executor executor = ContextCompat.getMainExecutor(helperContext);
            // Built with this fragment as its host, using the main-thread executor for callbacks;
            // PromptInfo needs the negative button text set before build().
            BiometricPrompt prompt = new BiometricPrompt(this, executor, callback);
            BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(promptTitle);
            builder.setSubtitle(promptSubtitle);
            builder.setNegativeButtonText(negativeText);
            helper.showPrompt(prompt, builder.build(), false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title, so the layout's toolbar serves as the header.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ThemeColors.applyWindowTheme(dialog.getWindow(), context);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
        // A host that is not a PaymentListener is accepted silently, leaving authListener null
        // unless the caller set it.
        if (this.context instanceof PaymentListener && authListener == null) {
            authListener = (PaymentListener) this.context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, for
        // FullScreenDialog to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }
}
