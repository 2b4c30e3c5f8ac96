/*
 * Collects a phone number and hands it to the host, which must implement PhoneLoginListener, or
 * onAttach throws a RuntimeException. The login button forwards the field's text only when it is
 * non-empty, and the home button forwards a plain click. onDetach drops the listener reference, so
 * clicks reach the host only while the fragment is attached.
 */
package app.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.CardNumberWatcher;
import com.m23.iendipulsarelod.utils.ThemeColors;

public class PhoneLoginFragment extends Fragment {

  public PhoneLoginListener listener;

  public Context context;

  public TextInputEditText phoneInput;
  public MaterialButton loginButton;
  public MaterialButton homeButton;
  public TextView otpCountText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_login_nomor, container, false);
    phoneInput = v.findViewById(R.id.nomor_input_text);
    loginButton = v.findViewById(R.id.nomor_login_btn);
    homeButton = v.findViewById(R.id.button_home);
    otpCountText = v.findViewById(R.id.otp_count);

    // Tinting uses the context stored by onAttach, which runs before onCreateView.
    ThemeColors.applyButtonColor(context, loginButton);
    ThemeColors.applySecondaryButtonColor(context, homeButton);

    phoneInput.addTextChangedListener(new CardNumberWatcher(phoneInput));

    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // An empty field does nothing and shows no message. A field holding only spaces is still
        // forwarded, because the text is not trimmed.
        if (!String.valueOf(phoneInput.getText()).equals("")) {
          listener.onLoginRequested(String.valueOf(phoneInput.getText()));
        }
      }
    });

    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.onHomeClicked();
      }
    });

    return v;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    if (context instanceof PhoneLoginListener)
      listener = (PhoneLoginListener) context;
    else
      throw new RuntimeException(context.toString()
          + "Doesn't implement NomorFragmentListener");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clearing the reference stops the fragment from holding on to the detached host.
    listener = null;
  }

  /**
   * Callbacks the host activity implements. onLoginRequested receives the field's current text.
   */
  public interface PhoneLoginListener {
    void onLoginRequested(String phone);

    void onHomeClicked();
  }

}
