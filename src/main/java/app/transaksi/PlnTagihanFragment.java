/*
 * All steps share state held in fields. onSubmit stores nomor and runs an inquiry transaction
 * whose success stores product and operator. onPay needs those values to start PaymentFlow, then
 * replaces paymentTransaction with a payment transaction. submitPayment executes whatever
 * transaction is stored, so it depends on onPay having run first. Each later screen is pushed onto
 * the child back stack under "pilih".
 */
package app.transaksi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.m23.iendipulsarelod.activity.AppContext;
import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;
import app.callback.TransactionCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import app.payment.PaymentRequestData;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;
import app.fragment.login.PinConfirmFragment;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import app.request.ServiceLocator;

/**
 * Runs PLN bill payment inside one container. The number is entered first, then the inquiry result
 * is shown. Paying picks a method and asks for the PIN, and submitPayment then shows the
 * result.
 */
public class PlnTagihanFragment extends Fragment implements TransaksiNomorPpobFragment.NomorSubmitListener, PaymentListener, InquiryFragment.InquiryListener {
    public PlnTagihanFragment() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaksi_fragment_pln_tagihan, group, false);

        this.container = view.findViewById(R.id.fragment_container);
        // The listener is set so that a submitted number reaches onSubmit.
        nomorFragment = TransaksiNomorPpobFragment.newInstance(menu, menu.getNama(), menu.getImgurl());
        nomorFragment.listener = this;

        FragmentManager manager = getChildFragmentManager();
        // getClass() has no effect here beyond throwing if the manager were null.
        manager.getClass();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(container.getId(), nomorFragment);
        transaction.commit();

        ServiceLocator.getInstance(context).getClass();

        return view;
    }

    @Override
    public void onBack() {
        FragmentManager manager = getChildFragmentManager();
        manager.getClass();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(container.getId(), nomorFragment);
        transaction.commit();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // onCreateView dereferences menu, so the "menu" argument is required.
            this.menu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public void submitPayment(final PaymentRequestData requestData) {
        // Runs the transaction that onPay created, with the chosen method. The result screen uses
        // the nomor stored by onSubmit together with the customer, period and amount from the
        // callback.
        paymentTransaction.execute(requestData, new TransactionCallback() {
            @Override
            public final void onResult(int status, final String pelanggan, final String periode, final String nominal, ProductModel product, OperatorModel operator) {
                if (status == 1) {
                    PaymentResultFragment fragment = PaymentResultFragment.newInstance(nomor, pelanggan, periode, nominal, menu.getNama(), menu.getProduk());

                    FragmentManager manager = PlnTagihanFragment.this.getChildFragmentManager();
                    manager.getClass();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(container.getId(), fragment);
                    transaction.addToBackStack("pilih");
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public void onSubmit(final String nomorTujuan) {
        // Checked with a null product, before any inquiry has run.
        if(PaymentFlow.validateProduct(context, null)) {
            this.nomor = nomorTujuan;
            // Stored so that onPay can replace it; submitPayment runs only the replacement.
            paymentTransaction = new PaymentTransaction(nomorTujuan, String.valueOf(menu.getProduk()), menu, null, 5, 2, 0, context);
            paymentTransaction.execute(new PaymentRequestData(), new TransactionCallback() {
                @Override
                public final void onResult(int status, final String pelanggan, final String periode, final String nominal, ProductModel product, OperatorModel operator) {
                    if (status == 1) {
                        // Kept for onPay, which passes these values to PaymentFlow.
                        PlnTagihanFragment.this.product = product;
                        PlnTagihanFragment.this.operator = operator;
                        InquiryFragment fragment = InquiryFragment.newInstance(nomorTujuan, pelanggan, periode, nominal, menu.getNama());
                        fragment.listener = PlnTagihanFragment.this;

                        FragmentManager manager = PlnTagihanFragment.this.getChildFragmentManager();
                        manager.getClass();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(container.getId(), fragment);
                        transaction.addToBackStack("pilih");
                        transaction.commit();
                    }
                }
            });
        }
    }

    @Override
    public void onPay() {
        (new PaymentFlow<>(product, operator, context, new PaymentSelectionListener() {
            @Override
            public void onPaymentSelected(PaymentMethodModel method) {
                // showResult is turned off; the result screen instead comes from submitPayment's
                // callback.
                paymentTransaction =  new PaymentTransaction(nomor, String.valueOf(menu.getProduk()), menu, method, 6, 2, 1, context);
                paymentTransaction.showResult = false;
                PinConfirmFragment fragment = new PinConfirmFragment();
                // The PIN confirmation reports back through this fragment's PaymentListener
                // methods, such as submitPayment.
                fragment.authListener = PlnTagihanFragment.this;

                // The PIN screen uses the activity's fragment manager, so the context must be a
                // AppContext.
                FragmentManager d0 = ((AppContext) paymentTransaction.context).getSupportFragmentManager();
                d0.getClass();
                FragmentTransaction transaction = d0.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragment.show(transaction, "pin");
            }
        })).startPayment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    public Context context;
    public TransaksiNomorPpobFragment nomorFragment;
    public FrameLayout container;
    public KategoriMenuModel menu;
    public String nomor;
    public ProductModel product;
    public OperatorModel operator;
    public PaymentTransaction paymentTransaction;
}
