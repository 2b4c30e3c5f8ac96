/*
 * Shows the details of a payment whose detail is a PermataDetailModel, using the standard bank
 * layout with a fixed bank name and a single copy button for the virtual account number. onCreate
 * takes the payment parcelable from the arguments, and onCreateView casts its detail and fills the
 * views. The context field set in onAttach feeds the status resource lookup, the clipboard copy
 * and the toast; by lifecycle order it is set before the view is built.
 */
package app.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.PermataDetailModel;
import com.m23.iendipulsarelod.utils.Tools;

import app.util.ClipboardHelper;
import app.util.CurrencyFormatter;

public class PermataPaymentFragment extends Fragment {

    public Context context;
    public PaymentDetailModel payment;
    public ImageView
            methodLogo,
            copyButton;
    public TextView
            vaText,
            descText,
            bankText,
            rekeningText,
            statusText,
            amountText;

    public PermataDetailModel permataDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "payment" must be the key the creator of this fragment used when it filled
            // the arguments bundle.
            payment = bundle.getParcelable("payment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_payment_detail_standardbank, container, false);
        methodLogo = v.findViewById(R.id.image_method);
        vaText = v.findViewById(R.id.text_va);
        descText = v.findViewById(R.id.text_desc);
        bankText = v.findViewById(R.id.text_bank);
        rekeningText = v.findViewById(R.id.text_rekening);
        statusText = v.findViewById(R.id.text_status);
        amountText = v.findViewById(R.id.text_jumlah);
        copyButton = v.findViewById(R.id.button_copy);

        // Only a payment whose detail is a PermataDetailModel works here; any other detail type
        // throws ClassCastException during view creation.
        permataDetail = (PermataDetailModel) payment.getDetail();

        // The VA appears in two views. String.valueOf renders a null VA as "null" here, while
        // rekeningText receives the getter result as is.
        vaText.setText(String.valueOf(permataDetail.getVa()));

        // Prefix from a string resource plus the formatted total, so the amount appears in both
        // the description and amountText.
        String desc = getString(R.string.payment_detail_desc) + CurrencyFormatter.format(payment.getTotal());
        descText.setText(desc);
        Glide.with(v).load(payment.getMethod().getLogo()).into(methodLogo);
        // Unlike StandardBankPaymentFragment, which looks the bank name up from the detail, this
        // layout shares that fragment's layout but shows a fixed bank label.
        bankText.setText("Permata");
        rekeningText.setText(permataDetail.getVa());
        // The status value is resolved as the name of a string resource through the shared
        // context.
        statusText.setText(Tools.getStringResourceByName(context,payment.getStatus()));
        amountText.setText(CurrencyFormatter.format(payment.getTotal()));

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The VA is read from the detail field when the button is tapped.
                String va = permataDetail.getVa();
                ClipboardHelper.copyText(context,"rekening",va);
                Toast.makeText(context,"Nomor Rekening Berhasil Di Salin",Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }
    @Override
    public void onAttach(Context context) {
        // Assigned before the superclass call so the context is available to onCreateView and the
        // click listeners.
        this.context = context;
        super.onAttach(context);
    }
}
