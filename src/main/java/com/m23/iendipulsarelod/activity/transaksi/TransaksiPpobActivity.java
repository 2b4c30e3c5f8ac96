/*
 * Runs a PPOB purchase in one activity. The number entered in the root fragment triggers an
 * inquiry, and a successful inquiry pushes a detail fragment. Paying from there opens a
 * payment-method picker, whose choice replaces the inquiry transaction with a payment transaction.
 * The fields carry state between these callbacks, so call order matters: onSubmit sets nomor and
 * transaksi, its callback sets produk and operator, onPay reads those two, and submitPayment sends
 * on whichever transaksi was stored last.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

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

import app.transaksi.InquiryFragment;
import app.transaksi.PaymentResultFragment;
import app.transaksi.TransaksiNomorPpobFragment;

import app.payment.PaymentRequestData;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

public class TransaksiPpobActivity extends BaseActivity implements
        TransaksiNomorPpobFragment.NomorSubmitListener,
        PaymentListener,
        InquiryFragment.InquiryListener {

    public KategoriMenuModel kategoriMenu;
    /**
     * Holds the inquiry transaction after onSubmit and the payment transaction after a method is
     * chosen in onPay; submitPayment dereferences it without a check, so it must not run before
     * onSubmit has passed validation.
     */
    public PaymentTransaction transaksi;
    public Fragment paymentFragment;
    public String nomor;
    public OperatorModel operator;
    public Fragment detailFragment;
    public ProductModel produk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_ppob);
        ThemeColors.applyStatusBarTheme(this);
        // The intent must carry the "menu" extra: every later step dereferences kategoriMenu for
        // titles and product codes.
        kategoriMenu = getIntent().getParcelableExtra("menu");
        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v ->
                onBackPressed()
        );
        String nama = kategoriMenu.getNama();
        String imgurl = kategoriMenu.getImgurl();
        setRootFragment(TransaksiNomorPpobFragment.newInstance(kategoriMenu, nama, imgurl), kategoriMenu.getNama());

        ServiceLocator.getInstance(this);
    }


    @Override
    public void onSubmit(String nomor) {
        // Validation runs with no product object; the product sent is the menu's own product code,
        // turned into a String for the transaction.
        if (PaymentFlow.validateProduct(this, null)) {
            this.nomor = nomor;
            transaksi = new PaymentTransaction(nomor, String.valueOf(kategoriMenu.getProduk()), kategoriMenu,
                    null, 5, 0, 0, this);
            transaksi.send(
                    new PaymentRequestData(),
                    new TransactionCallback() {
                        @Override
                        public void onResult(int responseCode, String response_message, String reffId, String purchase_id, ProductModel produk, OperatorModel operator) {
                            // Only response code 1 advances to the inquiry screen; any other code
                            // leaves the number-entry fragment showing. The callback's produk and
                            // operator parameters shadow the fields, so the qualified this is
                            // needed to store them for onPay.
                            if (responseCode == 1) {
                                TransaksiPpobActivity.this.produk = produk;
                                TransaksiPpobActivity.this.operator = operator;
                                detailFragment = InquiryFragment.newInstance(nomor, response_message, reffId, purchase_id, kategoriMenu.getNama());
                                pushFragment(detailFragment, kategoriMenu.getNama());
                            }
                        }
                    });
        }
    }

    @Override
    public void submitPayment(PaymentRequestData requestData) {
        transaksi.send(
                requestData,
                new TransactionCallback() {
                    @Override
                    public void onResult(int responseCode, String response_message, String reffId, String purchase_id, ProductModel produk, OperatorModel operator) {
                        // Unlike the inquiry callback, this pushes the result fragment for every
                        // response code, and it passes the menu's product code rather than the
                        // stored product.
                        paymentFragment = PaymentResultFragment.newInstance(nomor, response_message, reffId, purchase_id, kategoriMenu.getNama(), kategoriMenu.getProduk());
                        pushFragment(paymentFragment, kategoriMenu.getNama());
                    }
                });
    }

    @Override
    public void onPay() {
        // produk and operator are those stored by the successful inquiry callback; until an
        // inquiry succeeds both are still null when handed to PaymentFlow.
        new PaymentFlow<>(produk, operator, this, new PaymentSelectionListener() {
            @Override
            public void onPaymentSelected(PaymentMethodModel paymentMethod) {
                // Replaces the inquiry transaction, so a later submitPayment() sends on this one.
                transaksi = new PaymentTransaction(
                        nomor,
                        String.valueOf(kategoriMenu.getProduk()),
                        kategoriMenu,
                        paymentMethod,
                        6,
                        0,
                        1,
                        TransaksiPpobActivity.this);
                transaksi.showResult = Boolean.FALSE;
                transaksi.execute();
            }
        }).startPayment();
    }

    @Override
    public void onBack() {
        // The inquiry fragment's back action is handled as an ordinary back press.
        onBackPressed();
    }
}
