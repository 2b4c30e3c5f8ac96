/*
 * Lets the user choose between an SMS card and a WhatsApp card, both showing the same phone number
 * read from the "nomor" argument. A tap reports a fixed option id to the host activity. The host
 * must implement PilihOtpListener, and it is referenced only between onAttach and onDetach; a host
 * that doesn't implement it makes onAttach throw.
 */
package app.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;

public class PilihOtpFragment extends Fragment {

    /**
     * Host activity, null after onDetach; the card handlers check it before each call.
     */
    public PilihOtpListener listener;
    public Context context;

    public MaterialCardView smsCard, whatsappCard;
    public TextView smsNumberText, whatsappNumberText;
    public ImageButton backButton;
    /**
     * Stays empty until onCreate. If arguments exist but lack "nomor", Bundle.getString returns
     * null, and both text views then show no text.
     */
    public String phoneNumber = "";

    public PilihOtpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (this.context instanceof PilihOtpListener) {
            listener = (PilihOtpListener) this.context;
        } else {
            throw new RuntimeException(context.toString() + "Doesn't Implement PilihOtpListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("nomor");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pilih_otp, container, false);

        backButton = rootView.findViewById(R.id.back_btn);
        smsCard = rootView.findViewById(R.id.card_sms);
        whatsappCard = rootView.findViewById(R.id.card_whatsapp);
        smsNumberText = rootView.findViewById(R.id.text_nomor_sms);
        whatsappNumberText = rootView.findViewById(R.id.text_nomor_whatsapp);

        smsNumberText.setText(phoneNumber);
        whatsappNumberText.setText(phoneNumber);

        smsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Option ids are fixed: 1 for the SMS card and 2 for the WhatsApp card; the
                    // host decides what each one leads to.
                    listener.onOptionSelected(1);
                }
            }
        });

        whatsappCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionSelected(2);
                }
            }
        });

        // Back is delegated to the host activity's back handling, so the context must be an
        // Activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).onBackPressed();
            }
        });

        return rootView;
    }

    public interface PilihOtpListener {
        void onOptionSelected(int id);
    }
}
