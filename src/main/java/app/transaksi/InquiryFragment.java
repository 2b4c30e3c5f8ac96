/*
 * Shows an inquiry message from the "pesan" argument with pay and back buttons. Both buttons
 * forward to the host's InquiryListener. Arguments are filled by newInstance, and onAttach sets
 * context and listener before onCreateView uses them.
 */
package app.transaksi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

public class InquiryFragment extends Fragment {

    public Context context;
    public TextView messageView;
    public MaterialButton payButton, backButton;
    public String message;

    /**
     * Stays null unless the host activity implements InquiryListener.
     */
    public InquiryListener listener = null;

    public InquiryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("nomor");
            message = getArguments().getString("pesan");
            getArguments().getString("saldo");
            getArguments().getString("idtrx");
            getArguments().getString("title");
        }
    }


    /**
     * Packs the five strings under "nomor", "pesan", "saldo", "idtrx" and "title". onCreate keeps
     * only "pesan" as message.
     */
    public static InquiryFragment newInstance(String nomor, String pesan, String saldo, String idtrx, String title) {

        InquiryFragment fragment = new InquiryFragment();

        Bundle args = new Bundle();
        args.putString("nomor", nomor);
        args.putString("pesan", pesan);
        args.putString("saldo", saldo);
        args.putString("idtrx", idtrx);
        args.putString("title", title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.transaksi_fragment_inq, container, false);

        messageView = view.findViewById(R.id.text_pesan);
        payButton = view.findViewById(R.id.button_bayartagihan);
        backButton = view.findViewById(R.id.btn_kembali);

        // Needs the context from onAttach.
        ThemeColors.applyButtonTheme(context, payButton);

        // A null message leaves the TextView empty, since TextView treats null text as empty.
        messageView.setText(message);

        ServiceLocator.get(context);

        payButton.setOnClickListener(v-> listener.onPay());

        backButton.setOnClickListener(v -> listener.onBack());

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
        if(this.context instanceof  InquiryListener){
            listener = (InquiryListener)this.context;
        }
    }


    /**
     * Implemented by the host activity to act on the pay and back taps.
     */
    public interface InquiryListener{
        void onPay();
        void onBack();
    }
}
