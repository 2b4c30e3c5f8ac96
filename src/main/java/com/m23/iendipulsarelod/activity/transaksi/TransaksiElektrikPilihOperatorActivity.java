/*
 * Walks the user from an operator list to that operator's products, then into payment. The list
 * fragment calls onOperatorSelected, which stacks a product fragment for the chosen operator. A
 * product selection arrives in onProdukSelected, where PaymentFlow's method callback creates and
 * executes the transaction. submitPayment processes the stored transaction and finishes the
 * activity unless the status is 2.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.transaksi.OperatorListFragment;
import app.transaksi.TransaksiNomorPilihProdukFragment;
import app.transaction.PaymentTransaction;
import app.transaction.PaymentFlow;
import app.callback.PaymentListener;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;
import app.request.ServiceLocator;

import android.os.Bundle;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

public class TransaksiElektrikPilihOperatorActivity extends BaseActivity implements OperatorListFragment.OperatorSelectListener,
        TransaksiNomorPilihProdukFragment.OnProdukSelectedListener, PaymentListener {

    public KategoriMenuModel menuModel;
    public PaymentTransaction transaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik);
        ThemeColors.applyStatusBarTheme(this);

        // Required extra; the menu is read below without a null check.
        menuModel = getIntent().getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> this.onBackPressed());

        OperatorListFragment listFragment = OperatorListFragment.newInstance(menuModel);
        // Set directly on the fragment, so operator taps reach onOperatorSelected.
        listFragment.listener = this;
        setFragment(listFragment, menuModel.getNama());

        ServiceLocator.from(this);
    }

    @Override
    public final void onOperatorSelected(OperatorModel operator) {
        // A new product fragment is made for each selection, with the operator's name as its
        // title, and added above the list.
        TransaksiNomorPilihProdukFragment produkFragment = TransaksiNomorPilihProdukFragment.newInstanceWithOperator(operator, menuModel);
        addFragment(produkFragment, operator.getOperatornama());
    }

    @Override
    public final void submitPayment(PaymentRequestData result) {
        // Does nothing until a method has been chosen and the transaction exists.
        if (transaction != null) {
            transaction.process(result, ((status, psbTrxId, bankRefCode, statusMessage, product, operator) -> {
                // Status 2 leaves the screen open; any other status finishes it.
                if (status != 2) {
                    finish();
                }
            }));
        }
    }

    @Override
    public final void onProdukSelected(String customerNumber, ProductModel product, OperatorModel operator) {
        // The chosen method replaces the stored transaction with a new one (arguments 1, 0, 0) and
        // executes it at once.
        PaymentFlow<ProductModel> paymentFlow = new PaymentFlow<>(product, operator, this,
                (method) -> {
                    transaction = new PaymentTransaction(customerNumber, product, menuModel, method, 1, 0, 0, this);
                    transaction.execute();
                });

        paymentFlow.startPayment();
    }
}
