/*
 * Runs a token purchase in steps: number entry, then an inquiry, then product choice, PIN
 * confirmation and a result screen. onSubmit processes an inquiry transaction directly, and only
 * status 1 opens the inquiry fragment. A product chosen there starts PaymentFlow, which builds the
 * payment transaction and shows the PIN dialog instead of executing. submitPayment then processes
 * that transaction and shows the result on status 1. customerNumber, selectedOperator and
 * selectedProduct are set by earlier steps and read by later ones, so the steps must run in this
 * order.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.transaksi.TransaksiNomorPpobFragment;
import app.transaksi.TokenInquiryFragment;
import app.transaksi.PaymentResultFragment;
import app.transaction.PaymentTransaction;
import app.transaction.PaymentFlow;
import app.fragment.login.PinConfirmFragment;
import app.callback.PaymentListener;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;
import androidx.appcompat.app.AppCompatActivity;

public class TransaksiElektrikInqueryActivity extends BaseActivity implements TransaksiNomorPpobFragment.NomorSubmitListener,
        TokenInquiryFragment.ProductSelectListener, PaymentListener {

    /**
     * Set in onSubmit and read later when building the payment transaction and the result
     * fragment.
     */
    public String customerNumber;

    /**
     * Taken from the inquiry callback on status 1 and passed to the payment flow in
     * onProductSelected.
     */
    public OperatorModel selectedOperator;

    public KategoriMenuModel menuModel;
    /**
     * Set in onProductSelected. submitPayment reads its product code, so it must be set before a
     * payment is submitted.
     */
    public ProductModel selectedProduct;
    /**
     * Holds the inquiry transaction first and is then replaced by the payment transaction once a
     * method is chosen.
     */
    public PaymentTransaction transaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik_pilih_produk);
        ThemeColors.applyStatusBarTheme(this);
        toolbar = findViewById(R.id.topAppBar);
        menuModel = getIntent().getParcelableExtra("menu");
        fragmentContainer = findViewById(R.id.fragment_container_item);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        TransaksiNomorPpobFragment nomorFragment = TransaksiNomorPpobFragment
                .newInstance(menuModel, menuModel.getNama(), menuModel.getImgurl());
        nomorFragment.listener = this;
        setFragment(nomorFragment, menuModel.getNama());
    }

    @Override
    public final void onSubmit(String nomor) {
        this.customerNumber = nomor;

        // The inquiry only goes ahead when validateProduct, called with no product, returns true.
        if (PaymentFlow.validateProduct(this, null)) {
            // Uses the menu's own product with no payment method and arguments 5, 0, 0. It is
            // processed straight away with an empty request instead of through execute.
            transaction = new PaymentTransaction(nomor, menuModel.getProduk(), menuModel, null, 5, 0, 0, this);
            transaction.process(new PaymentRequestData(), ((status, psbTrxId, bankRefCode, statusMessage, product, operator) -> {
                // Only status 1 opens the inquiry screen; any other status leaves the number
                // screen in place.
                if (status == 1) {
                    this.selectedOperator = operator;
                    TokenInquiryFragment inquiryFragment = TokenInquiryFragment.newInstance(nomor, psbTrxId,
                            (String) menuModel.getOperators().get(0), menuModel);
                    inquiryFragment.listener = this;
                    addFragment(inquiryFragment, menuModel.getNama());
                }
            }));
        }
    }

    @Override
    public final void onProductSelected(ProductModel product) {
        this.selectedProduct = product;

        PaymentFlow<ProductModel> paymentFlow = new PaymentFlow<>(product, selectedOperator, this,
                (method) -> {
                    // Arguments 1, 3, 0, with the number and product saved by the earlier steps.
                    transaction = new PaymentTransaction(customerNumber, selectedProduct, menuModel, method, 1, 3, 0, this);
                    // The transaction shows no result and nothing is executed here. The PIN fragment
                    // shown below takes over, with this activity as its listener.
                    transaction.showResult = Boolean.FALSE;

                    PinConfirmFragment pinFragment = new PinConfirmFragment();
                    pinFragment.authListener = TransaksiElektrikInqueryActivity.this;
                    // Requires the transaction's context to be an AppCompatActivity; otherwise the cast
                    // throws.
                    FragmentManager fragmentManager = ((AppCompatActivity) transaction.context).getSupportFragmentManager();
                    FragmentTransaction transactionFragmentManager = fragmentManager.beginTransaction();
                    transactionFragmentManager.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    pinFragment.show(transactionFragmentManager, "pin");
                });
        paymentFlow.startPayment();
    }

    @Override
    public final void submitPayment(PaymentRequestData result) {
        if (transaction != null) {
            transaction.process(result, ((status, psbTrxId, bankRefCode, statusMessage, product, operator) -> {
                // Only status 1 adds a result screen. It is built from the transaction's ids and
                // messages plus the selected product's code.
                if (status == 1) {
                    PaymentResultFragment resultFragment = PaymentResultFragment
                            .newInstance(customerNumber, psbTrxId, bankRefCode, statusMessage, menuModel.getNama(), selectedProduct.getKodepproduk());
                    addFragment(resultFragment, menuModel.getNama());
                }
            }));
        }
    }
}
