/*
 * Drives a PPOB purchase that starts from a product search. Picking a product pushes a
 * number-entry fragment for it, and submitting a number runs an inquiry. Paying after a successful
 * inquiry opens a payment-method picker, which replaces the inquiry transaction with a payment
 * transaction. produk, operator, nomor and transaksi are shared between these callbacks: produk
 * chosen in the search is first used for validation, then overwritten by the product the inquiry
 * returns. That later value supplies the product code on the result screen.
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

import app.transaksi.CariProdukFragment;
import app.transaksi.InquiryFragment;
import app.transaksi.PaymentResultFragment;
import app.transaksi.TransaksiNomorProdukFragment;

import app.payment.PaymentRequestData;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

public class TransaksiPpobCariProdukActivity extends BaseActivity implements
        InquiryFragment.InquiryListener,
        CariProdukFragment.ProdukSelectListener,
        TransaksiNomorProdukFragment.ProdukNomorListener,
        PaymentListener {


    public KategoriMenuModel kategoriMenu;
    public PaymentTransaction transaksi;
    public PaymentResultFragment paymentFragment;
    public InquiryFragment detailFragment;
    public String nomor;
    public ProductModel produk;
    public OperatorModel operator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_ppob_cari_produk);
        ThemeColors.applyStatusBarTheme(this);
        kategoriMenu = getIntent().getParcelableExtra("menu");
        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v ->
                onBackPressed()
        );
        CariProdukFragment fragment = new CariProdukFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", kategoriMenu);
        fragment.setArguments(args);
        fragment.listener = this;
        setRootFragment(fragment, kategoriMenu.getNama());

        ServiceLocator.getInstance(this);
    }

    @Override
    public void onProdukSelected(ProductModel produk, OperatorModel operator) {
        this.produk = produk;
        this.operator = operator;
        TransaksiNomorProdukFragment fragment = new TransaksiNomorProdukFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", kategoriMenu);
        args.putParcelable("operator", operator);
        // The product goes under the key "operators" and the operator under "operator"; the number
        // fragment has to read them back with these same keys.
        args.putParcelable("operators", produk);
        fragment.setArguments(args);
        pushFragment(fragment, kategoriMenu.getNama());
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void submitPayment(PaymentRequestData requestData) {
        // transaksi is null until onSubmit has passed validateProduct, so an early call does nothing.
        if (transaksi != null) {
            transaksi.send(
                    requestData,
                    new TransactionCallback() {
                        @Override
                        public void onResult(int responseCode, String response_message, String reffId, String purchase_id, ProductModel produk, OperatorModel operator) {
                            // Only code 1 pushes the result fragment. The product code is read
                            // from the field through the qualified this, not from this callback's
                            // produk parameter, so it comes from the product stored by the last
                            // successful inquiry.
                            if (responseCode == 1) {
                                paymentFragment = PaymentResultFragment.newInstance(nomor, response_message, reffId, purchase_id, kategoriMenu.getNama(), TransaksiPpobCariProdukActivity.this.produk.getKodepproduk());
                                pushFragment(paymentFragment, kategoriMenu.getNama());
                            }
                        }
                    });
        }
    }

    @Override
    public void onSubmit(String nomor) {
        // When validateProduct fails, nothing is stored and no request is sent, so transaksi keeps
        // its earlier value.
        if(PaymentFlow.validateProduct(this, produk)){
            this.nomor = nomor;
            // The transaction receives the product object itself, with a null payment method; a
            // method is attached only when onPay builds the replacement transaction.
            transaksi = new PaymentTransaction(nomor, produk, kategoriMenu,
                    null, 5, 0, 0, this);
            transaksi.send(new PaymentRequestData(),
                    new TransactionCallback() {
                        @Override
                        public void onResult(int responseCode, String response_message, String reffId, String purchase_id, ProductModel produk, OperatorModel operator) {
                            if (responseCode == 1) {
                                // These replace the product and operator chosen in the search with
                                // the ones the inquiry returned; the callback parameters shadow
                                // the fields, hence the qualified this.
                                TransaksiPpobCariProdukActivity.this.produk = produk;
                                TransaksiPpobCariProdukActivity.this.operator = operator;
                                detailFragment = InquiryFragment.newInstance(nomor, response_message, reffId, purchase_id, kategoriMenu.getNama());
                                pushFragment(detailFragment, kategoriMenu.getNama());
                            }
                        }
                    });
        }
    }

    @Override
    public void onPay() {
        // Reads produk and operator as left by the inquiry callback, and nomor as stored when the
        // number passed validation in onSubmit.
        new PaymentFlow<>(produk, operator, this, new PaymentSelectionListener() {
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
                        TransaksiPpobCariProdukActivity.this);
                transaksi.showResult = Boolean.FALSE;
                transaksi.execute();
            }
        }).startPayment();
    }

}
