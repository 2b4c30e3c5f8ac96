/*
 * Runs a purchase screen in two fragments. OperatorPickerFragment returns a number and operator,
 * then TransaksiNomorPilihProdukFragment lists that operator's products for the number. The chosen
 * product, operator and number go to PaymentFlow, whose callback creates and executes the
 * PaymentTransaction that submitPayment later feeds with payment data. The number passes between
 * the fragments as an argument and is never stored on the activity.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.callback.PaymentListener;

import android.content.Intent;
import android.os.Bundle;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;
import app.transaksi.OperatorPickerFragment;
import app.transaksi.TransaksiNomorPilihProdukFragment;

import app.payment.PaymentRequestData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import com.m23.iendipulsarelod.activity.BaseActivity;

/**
 * Lets the user pick one of the menu's operators via {@link OperatorPickerFragment}, then shows
 * that operator's products and pays for the chosen one.
 */
public class TransaksiElektrikFilterOperatorActivity extends BaseActivity implements OperatorPickerFragment.OperatorSelectListener,
        TransaksiNomorPilihProdukFragment.OnProdukSelectedListener, PaymentListener {

    public KategoriMenuModel menu;
    public PaymentTransaction transactionRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik_filter_operator);

        ThemeColors.applyStatusBarTheme(this);

        topAppBar = findViewById(R.id.topAppBar);

        Intent i = getIntent();
        menu = i.getParcelableExtra("menu");

        // This layout's container id is fragment_container_item, unlike the other transaction
        // screens.
        fragmentContainer = findViewById(R.id.fragment_container_item);
        ThemeColors.applyToolbarTheme(this, topAppBar);
        topAppBar.setNavigationOnClickListener(v -> onBackPressed());

        OperatorPickerFragment operatorFragment = new OperatorPickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", menu);
        operatorFragment.setArguments(args);
        // The listener is assigned on the instance, and only the menu travels in the arguments.
        operatorFragment.listener = this;
        showFragment(operatorFragment, menu.getNama());
    }

    @Override
    public final void onOperatorSelected(String customerNum, OperatorModel operator) {
        TransaksiNomorPilihProdukFragment tnpf = TransaksiNomorPilihProdukFragment.newInstanceWithNomor(menu, operator, customerNum);

        // The product screen is titled with the chosen operator's name.
        pushFragment(tnpf, operator.getOperatornama());
    }

    @Override
    public final void submitPayment(PaymentRequestData payment) {
        // Any status other than 2 finishes the activity.
        if (transactionRequest != null) transactionRequest.process(payment, (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
            if (status != 2) finish();
        });
    }

    @Override
    public final void onProdukSelected(String customerNum, ProductModel product, OperatorModel operator) {
        new PaymentFlow<>(product, operator, this, selectedPayment -> {
            // The number comes from the callback argument rather than from a field.
            transactionRequest = new PaymentTransaction(customerNum, product, menu, selectedPayment, 1, 0, 0, TransaksiElektrikFilterOperatorActivity.this);
            transactionRequest.execute();
        }).startPayment();
    }
}
