/*
 * Runs a purchase screen for a menu with a fixed product code, where NomorTransaksiFragment
 * collects the number and product and reports them to onProductSelected. Type-3 products then run
 * an inquiry and open InquiryFragment, whose pay action calls onPay, while other types go straight
 * to PaymentFlow. submitPayment feeds payment data to the last PaymentTransaction and either
 * closes the activity or shows the result fragment. productNumber, product, operator and
 * transactionRequest carry state between these callbacks.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.callback.PaymentListener;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;
import app.transaksi.InquiryFragment;
import app.transaksi.NomorTransaksiFragment;
import app.transaksi.PaymentResultFragment;

import app.payment.PaymentRequestData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import com.m23.iendipulsarelod.activity.BaseActivity;

public class NewTransaksiSingleProduk extends BaseActivity implements
        NomorTransaksiFragment.OnProductSelectedListener, PaymentListener, InquiryFragment.InquiryListener {

    /**
     * detailFragment holds the inquiry screen and resultFragment the final result screen.
     */
    public Fragment detailFragment, resultFragment;
    public PaymentTransaction transactionRequest;
    public KategoriMenuModel menu;
    public String productNumber;
    public ProductModel product;
    /**
     * Only set by a successful inquiry; until then it is null and is passed as null to PaymentFlow
     * on the direct-payment path.
     */
    public OperatorModel operator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik);

        ThemeColors.applyStatusBarTheme(this);

        Intent i = getIntent();
        menu = i.getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container);
        topAppBar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, topAppBar);
        topAppBar.setNavigationOnClickListener(v -> onBackPressed());

        String title = menu.getNama();
        String produk = menu.getProduk();

        // Create and set the fragment
        NomorTransaksiFragment nomorFragment = new NomorTransaksiFragment();
        // The fragment receives its title, the menu's product code and the menu as arguments,
        // while the listener is assigned directly on the instance.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("kodeproduk", produk);
        args.putParcelable("menu", menu);
        nomorFragment.setArguments(args);
        nomorFragment.productSelectedListener = this;
        showFragment(nomorFragment, menu.getNama());
    }

    @Override
    public final void onBack() {
        onBackPressed();
    }

    @Override
    public final void onProductSelected(String productNum, ProductModel product) {

        this.productNumber = productNum;
        this.product = product;
        // The product field must be set before submitPayment runs, because that callback branches
        // on its type.
        if (product.getJenisproduk() != 3) {
            new PaymentFlow<>(product, operator, this, selectedPayment -> {
                transactionRequest = new PaymentTransaction(productNum, product, menu, selectedPayment, 1, 0, 0, NewTransaksiSingleProduk.this);
                transactionRequest.execute();
            }).startPayment();
        } else {
            if (PaymentFlow.validateProduct(this, null)) {
                // The selected number becomes the transaction's number, and no payment method is
                // given yet.
                transactionRequest = new PaymentTransaction(productNum, product, menu, null, 5, 0, 0, this);
                transactionRequest.process(new PaymentRequestData(), (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
                    // Any status other than 1 leaves the selection screen showing.
                    if (status == 1) {
                        // Construct detailFragment.
                        this.product = updatedProduct;
                        this.operator = updatedOperator;
                        detailFragment = InquiryFragment.newInstance(productNum, message, balance, operatorInstructions, menu.getNama());
                        pushFragment(detailFragment, menu.getNama());
                    }
                });
            }
        }
    }

    @Override
    public final void submitPayment(PaymentRequestData payment) {
        if (transactionRequest != null) transactionRequest.process(payment, (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
            // Reads the product field set by the selection or the inquiry. Status 2 keeps the screen open; any
            // other status closes it.
            if (this.product.getJenisproduk() != 3) {
                if (status != 2) finish();
            } else {
                resultFragment = PaymentResultFragment.newInstance(productNumber, message, balance, operatorInstructions, menu.getNama(), menu.getProduk());
                pushFragment(resultFragment, menu.getNama());
            }
        });
    }

    @Override
    public final void onPay() {
        new PaymentFlow<>(product, operator, this, selectedPayment -> {
            // Uses the product and operator stored by the inquiry together with the number from
            // the selection.
            transactionRequest = new PaymentTransaction(productNumber, product, menu, selectedPayment, 6, 0, 1, NewTransaksiSingleProduk.this);
            transactionRequest.showResult = Boolean.FALSE;
            transactionRequest.execute();
        }).startPayment();
    }
}
