/*
 * Shows the details of one payment whose detail object is a MandiriDetailModel, with buttons that
 * copy its bill key or biller code. onCreate reads the payment parcelable from the arguments, and
 * onCreateView casts its detail and fills every text and image view from it. Both click listeners
 * copy to the clipboard. The context field, set in onAttach, is shared by the status lookup, the
 * clipboard calls and the toasts; the fragment lifecycle runs onAttach before onCreate and
 * onCreateView, so it is set in time.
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
import com.m23.iendipulsarelod.models.objects.paymentdetails.MandiriDetailModel;
import com.m23.iendipulsarelod.utils.Tools;

import app.util.ClipboardHelper;
import app.util.CurrencyFormatter;

public class MandiriPaymentFragment extends Fragment {

    /**
     * Set in onAttach and used by the status lookup, the clipboard helper and the toasts, so it
     * refers to the host the fragment is attached to.
     */
    public Context context;
    public PaymentDetailModel payment;
    public ImageView
            methodLogo,
            copyBillButton,
            copyCodeButton;
    public TextView
            billText,
            codeText,
            descText,
            rekeningCodeText,
            rekeningBillText,
            statusText,
            amountText;

    public MandiriDetailModel mandiriDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "payment" must match the key under which the creator of this fragment put
            // the parcelable into the arguments.
            payment = bundle.getParcelable("payment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_payment_detail_mandiri, container, false);
        methodLogo = v.findViewById(R.id.image_method);
        billText = v.findViewById(R.id.text_bill);
        codeText = v.findViewById(R.id.text_code);
        descText = v.findViewById(R.id.text_desc);
        TextView bankText = v.findViewById(R.id.text_bank);
        rekeningCodeText = v.findViewById(R.id.text_rekening_code);
        rekeningBillText = v.findViewById(R.id.text_rekening_bill);
        statusText = v.findViewById(R.id.text_status);
        amountText = v.findViewById(R.id.text_jumlah);
        copyCodeButton = v.findViewById(R.id.button_copy_code);
        copyBillButton = v.findViewById(R.id.button_copy_bill);

        // The cast requires the caller to pass only payments whose detail is a MandiriDetailModel;
        // any other detail type throws ClassCastException when the view is created.
        mandiriDetail = (MandiriDetailModel) payment.getDetail();

        // The bill key and biller code each appear twice in the layout. Here String.valueOf turns
        // a null value into the text "null", while the second pair of views below receives the
        // getter result directly.
        billText.setText(String.valueOf(mandiriDetail.getBill_key()));
        codeText.setText(String.valueOf(mandiriDetail.getBiller_code()));

        // The description is a localized prefix followed by the formatted payment total, so it
        // repeats the amount shown further down.
        String desc = getString(R.string.payment_detail_desc) + CurrencyFormatter.format(payment.getTotal());
        descText.setText(desc);
        // Glide loads the method logo asynchronously and binds the request to the lifecycle of
        // this view's host, so the image may appear after the view is returned.
        Glide.with(v).load(payment.getMethod().getLogo()).into(methodLogo);
        rekeningBillText.setText(mandiriDetail.getBill_key());
        rekeningCodeText.setText(mandiriDetail.getBiller_code());
        // The payment status string is used as the name of a string resource, so each status value
        // needs a resource with that name to show localized text.
        statusText.setText(Tools.getStringResourceByName(context,payment.getStatus()));
        amountText.setText(CurrencyFormatter.format(payment.getTotal()));
        copyBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bill key is read from the field at click time, not captured when the
                // listener is created.
                String billKey = mandiriDetail.getBill_key();
                ClipboardHelper.copyText(context,"rekening bill",billKey);
                Toast.makeText(context,"Nomor Bill Berhasil Di Salin",Toast.LENGTH_SHORT).show();
            }
        });
        copyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String billerCode = mandiriDetail.getBiller_code();
                ClipboardHelper.copyText(context,"rekening code",billerCode);
                Toast.makeText(context,"Nomor Code Berhasil Di Salin",Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }
    @Override
    public void onAttach(Context context) {
        // The context is stored before the superclass call, so it is already set when the later
        // lifecycle callbacks run.
        this.context = context;
        super.onAttach(context);
    }
}
