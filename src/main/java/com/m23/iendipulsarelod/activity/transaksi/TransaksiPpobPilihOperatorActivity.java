/*
 * Drives a PPOB purchase that starts from an operator list. Choosing an operator pushes a
 * number-and-product fragment for it, and choosing a product there runs an inquiry. Paying after a
 * successful inquiry opens a payment-method picker, which replaces the inquiry transaction with a
 * payment transaction. The fields carry state between these callbacks: onPay and submitPayment
 * rely on the number, product and operator stored in onProdukSelected and updated by its inquiry
 * callback. Failed inquiries are reported in a dialog, while failed payment sends push nothing.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import android.os.Bundle;

import com.m23.iendipulsarelod.activity.BaseActivity;

import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;
import app.callback.TransactionCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import app.dialog.SimpleDialog;

import app.transaksi.InquiryFragment;
import app.transaksi.OperatorListFragment;
import app.transaksi.PaymentResultFragment;
import app.transaksi.TransaksiNomorPilihProdukFragment;

import app.payment.PaymentRequestData;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

public class TransaksiPpobPilihOperatorActivity extends BaseActivity implements
        OperatorListFragment.OperatorSelectListener,
        TransaksiNomorPilihProdukFragment.OnProdukSelectedListener,
        InquiryFragment.InquiryListener,
        PaymentListener {

    public KategoriMenuModel kategoriMenu;
    public PaymentTransaction transaksi;
    public PaymentResultFragment paymentFragment;
    public String nomor;
    public InquiryFragment detailFragment;
    public ProductModel produk;
    public OperatorModel operator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the single-menu PPOB screen; it must provide a view with id
        // fragment_container and a topAppBar toolbar.
        setContentView(R.layout.activity_transaksi_ppob);
        ThemeColors.applyStatusBarTheme(this);
        kategoriMenu = getIntent().getParcelableExtra("menu");
        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v ->
                onBackPressed()
        );
        OperatorListFragment fragment = OperatorListFragment.newInstance(kategoriMenu);
        fragment.listener=this;
        setRootFragment(fragment,kategoriMenu.getNama());

        ServiceLocator.getInstance(this);
    }

    @Override
    public void onOperatorSelected(OperatorModel operator) {
        TransaksiNomorPilihProdukFragment fragment = TransaksiNomorPilihProdukFragment.newInstanceWithOperator(operator, kategoriMenu);
        // Search is disabled on this instance, and the pushed screen is titled with the operator's
        // name rather than the menu name.
        fragment.searchEnabled=false;
        pushFragment(fragment, operator.getOperatornama());
    }

    @Override
    public void onBack() {
        // Handled as an ordinary back press.
        onBackPressed();
    }

    @Override
    public void submitPayment(PaymentRequestData requestData) {
        // transaksi stays null until a product passes validation in onProdukSelected, so an
        // earlier call sends nothing.
        if (transaksi != null) {
            transaksi.send(
                    requestData,
                    new TransactionCallback() {
                        @Override
                        public void onResult(int responseCode, String response_message, String reffId, String purchase_id, ProductModel produk, OperatorModel operator) {
                            if (responseCode == 1) {
                                // The product code is read from the field, which the inquiry
                                // callback may have replaced, not from this callback's produk
                                // parameter.
                                paymentFragment = PaymentResultFragment.newInstance(nomor, response_message, reffId, purchase_id, kategoriMenu.getNama(), TransaksiPpobPilihOperatorActivity.this.produk.getKodepproduk());
                                pushFragment(paymentFragment, kategoriMenu.getNama());
                            }
                        }
                    });
        }
    }

    @Override
    public void onProdukSelected(String nomor, ProductModel produk, OperatorModel operator) {
        // Number, product and operator are stored only when validateProduct passes.
        if(PaymentFlow.validateProduct(this, produk)){
            this.produk = produk;
            this.operator=operator;
            this.nomor = nomor;
            // Built with a null payment method; a method is attached only when onPay creates the
            // replacement transaction.
            transaksi = new PaymentTransaction(nomor, produk, kategoriMenu,
                    null, 5, 0, 0, this);
            transaksi.send(new PaymentRequestData(),
                    new TransactionCallback() {
                        @Override
                        public void onResult(int responseCode, String response_message, String reffId, String purchase_id, ProductModel produk, OperatorModel operator) {
                            // Code 1 stores the returned product and operator and shows the
                            // inquiry details; the qualified this is needed because the parameters
                            // shadow the fields. Any other code shows a "Transaksi Gagal" dialog
                            // with the response message and leaves the product screen in place.
                            if (responseCode == 1) {
                                TransaksiPpobPilihOperatorActivity.this.produk = produk;
                                TransaksiPpobPilihOperatorActivity.this.operator = operator;
                                detailFragment = InquiryFragment.newInstance(nomor, response_message, reffId, purchase_id, kategoriMenu.getNama());
                                pushFragment(detailFragment, kategoriMenu.getNama());
                            } else {
                                new SimpleDialog(TransaksiPpobPilihOperatorActivity.this, R.drawable.alert_image, "Transaksi Gagal", response_message);
                            }
                        }
                    });
        }

    }

    @Override
    public void onPay() {
        // The picker receives the product and operator from the last successful inquiry, or the
        // ones stored in onProdukSelected if the inquiry did not succeed.
        new PaymentFlow<>(produk,operator,this, new PaymentSelectionListener() {
            @Override
            public void onPaymentSelected(PaymentMethodModel paymentMethod) {
                // Replaces the inquiry transaction, so a later submitPayment() sends on this one.
                transaksi = new PaymentTransaction(
                        nomor,
                        produk,
                        kategoriMenu,
                        paymentMethod,
                        6,
                        0,
                        0,
                        TransaksiPpobPilihOperatorActivity.this);
                transaksi.showResult = Boolean.FALSE;
                transaksi.execute();
            }
        }).startPayment();
    }

}
