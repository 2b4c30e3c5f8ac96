/*
 * Shows a code entry screen made of five text boxes, checks that none is empty, and hands the
 * joined code to the host activity through OtpListener. The host is captured in onAttach and the
 * arguments are read in onCreate. onCreateView then binds the views and wires backspace navigation
 * between the boxes. When a "nomorcenter" argument was given, it switches to mode 2, which reveals
 * a phone number card with copy and WhatsApp actions. The send button runs the static submitOtp,
 * which either calls requestOtp or dismisses the progress dialog it was given, and onDetach drops
 * the host reference.
 */
package app.fragment.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import app.dialog.ProgressDialog;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.FocusAdvanceWatcher;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class OtpFragment extends Fragment {

    /**
     * The five code boxes; onCreateView also collects them, in this order, into otpInputs, which
     * sets both the backspace order and the order their texts are joined in.
     */
    public TextInputEditText otpInput, otpInput1, otpInput2, otpInput3, otpInput4;
    public MaterialButton sendButton, waButton;
    public ImageButton backButton;
    public TextView countText, waMessageText, waNumberText;
    public MaterialCardView waNumberCard;
    public ImageButton copyButton;

    /**
     * Host activity, set in onAttach and cleared in onDetach; submitOtp and the back button call
     * it without a null check, so they must run only while the fragment is attached.
     */
    public OtpListener listener;
    /**
     * Host context from onAttach; onCreateView uses it for theming, and the click handlers use it
     * for dialogs, the clipboard and starting activities.
     */
    public Context context;
    public ArrayList<TextInputEditText> otpInputs = new ArrayList<>();
    /**
     * Starts at 1; onCreate sets 2 when the arguments carry "nomorcenter", and onCreateView then
     * shows the WhatsApp number widgets.
     */
    public int mode = 1;
    public String phoneNumber;

    public OtpFragment() {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_input_otp, container, false);

        otpInput = rootView.findViewById(R.id.otp_input);
        otpInput1 = rootView.findViewById(R.id.otp_input1);
        otpInput2 = rootView.findViewById(R.id.otp_input2);
        otpInput3 = rootView.findViewById(R.id.otp_input3);
        otpInput4 = rootView.findViewById(R.id.otp_input4);
        sendButton = rootView.findViewById(R.id.otp_send);
        waButton = rootView.findViewById(R.id.otp_wa);
        countText = rootView.findViewById(R.id.otp_count);
        waMessageText = rootView.findViewById(R.id.otp_wa_pesan);
        backButton = rootView.findViewById(R.id.back_btn);
        waNumberCard = rootView.findViewById(R.id.otp_wa_nomor_card);
        waNumberText = rootView.findViewById(R.id.otp_wa_nomor_center);
        copyButton = rootView.findViewById(R.id.otp_wa_nomor_copy);

        otpInputs.add(otpInput);
        otpInputs.add(otpInput1);
        otpInputs.add(otpInput2);
        otpInputs.add(otpInput3);
        otpInputs.add(otpInput4);
        // Puts the cursor in the first box so entry starts at the beginning of the code.
        otpInputs.get(0).requestFocus();
        ThemeColors.applyButtonTheme(context, sendButton);

        for (int i = 0; i < otpInputs.size(); i++) {
            TextInputEditText input = otpInputs.get(i);
            TextInputEditText input2 = otpInputs.get(i);
            // Each box gets a FocusAdvanceWatcher whose FocusListener receives this fragment and
            // the box's index i.
            input.addTextChangedListener(new FocusAdvanceWatcher(new FocusAdvanceWatcher.FocusListener(this, i)));

            // Copied into a final local so the anonymous key listener captures the index of its
            // own box.
            final int index = i;
            // Backspace in a box that is already empty steps back: the previous box is cleared and
            // focused, so one press both moves and deletes. In box 0 there is no previous box, so
            // nothing happens.
            otpInputs.get(i).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if ((keyCode == KeyEvent.KEYCODE_DEL)) {
                            if (otpInputs.get(index).getText().toString().isEmpty()) {
                                if (index != 0) {
                                    otpInputs.get(index - 1).setText("");
                                    otpInputs.get(index - 1).requestFocus();
                                }

                            }
                        }

                    }
                    // Returning false lets the key event continue to the EditText's normal
                    // handling, so backspace still deletes inside a box that is not empty.
                    return false;
                }
            });

        }
        // Only mode 2 reveals the number card, the WhatsApp button and the message text; otherwise
        // they keep the visibility set by the layout.
        if (mode == 2) {
            waNumberCard.setVisibility(View.VISIBLE);
            waButton.setVisibility(View.VISIBLE);
            waMessageText.setVisibility(View.VISIBLE);
            String nomor = phoneNumber;
            try {
                // Inserts a space after every group of four characters and trims the trailing one.
                // For example, "081234567890" becomes "0812 3456 7890 " and then "0812 3456 7890".
                // If the call throws, the unformatted value is shown instead.
                nomor = phoneNumber.replaceAll("(.{4})", "$1 ").trim();
            } catch (Exception err) {
            }
            waNumberText.setText(nomor);

            // Both the card and the copy icon copy the raw phoneNumber, not the spaced display
            // text.
            waNumberCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyPhoneNumber(OtpFragment.this);
                }
            });

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyPhoneNumber(OtpFragment.this);
                }
            });
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap; submitOtp dismisses it when validation
                // fails, or passes it with the code to the host's requestOtp.
                ProgressDialog progressDialog = new ProgressDialog(context, R.drawable.main_logo_light_small, "", "");
                submitOtp(OtpFragment.this, progressDialog);
            }
        });
        waButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent;
                boolean installed;

                // Looks up the "com.whatsapp" package; NameNotFoundException means it is absent,
                // and the branch below then picks between the app's own URI scheme and the web
                // link.
                PackageManager pm = context.getPackageManager();
                try {
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }

                if (installed) {
                    sendIntent = new Intent(Intent.ACTION_VIEW);
                    // Both links drop the first character of phoneNumber and prefix "62", so
                    // "0812..." becomes phone=62812...; phoneNumber must be non-null and
                    // non-empty, or this line throws.
                    sendIntent.setData(Uri.parse("whatsapp://send?phone=62" + phoneNumber.substring(1) + "&text=otp"));
                } else {
                    sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.whatsapp.com/send?phone=62" + phoneNumber.substring(1) + "&text=otp"));
                }

                context.startActivity(sendIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's resetCode runs first, while listener is still set, and only then does
                // the host activity's back handling run.
                listener.resetCode(" ");
                ((Activity) context).onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once detached, so the fragment holds no reference to the
        // activity.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);

        // Only the presence of the "nomorcenter" key selects mode 2; without arguments the
        // fragment stays in mode 1 with a null phoneNumber.
        if (getArguments() != null) {
            if (getArguments().containsKey("nomorcenter")) {
                phoneNumber = getArguments().getString("nomorcenter");
                mode = 2;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Fails at attach time if the host does not implement OtpListener, rather than on the
        // first listener call.
        if (this.context instanceof OtpListener) {
            listener = (OtpListener) this.context;
        } else {
            throw new RuntimeException(context.toString() + "Doesn't Implement OtpFragmentListener");
        }
    }

    /**
     * Static, so the fragment is passed in explicitly. Each box with empty text gets an error
     * marker and adds an entry to errors. Only when errors stays empty is the joined code sent to
     * the host; otherwise the progress dialog is dismissed and nothing is sent. A box whose
     * getText() returns null is skipped by this check.
     */
    public static void submitOtp(OtpFragment fragment, ProgressDialog progressDialog) {
        List<String> errors = new ArrayList<>();
        for (TextInputEditText otpEditText : fragment.otpInputs) {
            if (otpEditText.getText() != null) {
                if (otpEditText.getText().toString().length() == 0) {
                    otpEditText.setError("Tidak Boleh Kosong");
                    errors.add("Tidak Boleh Kosong");
                }
            }
        }
        Boolean isValid = errors.size() == 0;
        if (isValid) {
            fragment.listener.requestOtp(fragment.getAppendedOtp(), progressDialog);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Using OTP Code from TextInputEditText
     */
    private String getAppendedOtp() {
        // Joins the boxes in otpInputs order, so boxes holding "1", "2", "3", "4" and "5" yield
        // "12345".
        StringBuilder otpCode = new StringBuilder();
        for (TextInputEditText otpEditText : otpInputs) {
            otpCode.append(otpEditText.getText());
        }
        return otpCode.toString();
    }

    /**
     * Static helper used by both copy targets in mode 2; it puts the raw phoneNumber on the system
     * clipboard as plain text and confirms with a short toast.
     */
    public static void copyPhoneNumber(OtpFragment fragment) {
        ClipboardManager clipboard = (ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("nomor whatsapp", fragment.phoneNumber);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(fragment.context, "Nomor berhasil disalin!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host activity: requestOtp receives the joined code and the progress
     * dialog made for that tap, and resetCode is called with a single space when the user goes
     * back.
     */
    public interface OtpListener {
        void requestOtp(String otp, ProgressDialog progressDialog);
        void resetCode(String msg);
    }
}
