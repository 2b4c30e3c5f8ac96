/*
 * Lets the user pick a nominal product for the intent's menu and pays for it. The picker fragment
 * reports a choice through onNominalPicked, which starts PaymentFlow. Its method callback creates
 * and executes the transaction, which submitPayment later processes, closing the screen on any
 * status other than 2.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.transaksi.NominalProductPickerFragment;
import app.transaction.PaymentTransaction;
import app.transaction.PaymentFlow;
import app.callback.NominalPickListener;
import app.callback.PaymentListener;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;

import android.os.Bundle;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

public class TransaksiElektrikNominalActivity extends BaseActivity implements NominalPickListener, PaymentListener {
    public KategoriMenuModel menuModel;

    public PaymentTransaction transaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaksi_elektrik_pilih_produk);
        ThemeColors.applyStatusBarTheme(this);
        toolbar = findViewById(R.id.topAppBar);

        // Required: the "menu" extra is dereferenced below with no null check.
        menuModel = getIntent().getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container_item);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> this.onBackPressed());

        // The picker receives the menu under the "menu" argument key.
        NominalProductPickerFragment fragment = new NominalProductPickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", menuModel);
        fragment.setArguments(args);
        setFragment(fragment, menuModel.getNama());
    }

    @Override
    public final void onNominalPicked(String customerNumber, ProductModel product, OperatorModel operator) {
        // Every pick builds a new flow. A chosen method replaces the stored transaction (arguments
        // 1, 0, 0) and executes it.
        PaymentFlow<ProductModel> paymentFlow = new PaymentFlow<>(product, operator, this,
                (method) -> {
                    transaction = new PaymentTransaction(customerNumber, product, menuModel, method, 1, 0, 0, this);
                    transaction.execute();
                });

        paymentFlow.startPayment();
    }

    @Override
    public final void submitPayment(PaymentRequestData result) {
        // Calls that arrive before any method was chosen find transaction null and are ignored.
        if (transaction != null) {
            transaction.process(result, (status, psbTrxId, bankRefCode, statusMessage, product, operator) -> {
                // Status 2 keeps the activity open; every other status finishes it.
                if (status != 2) {
                    finish();
                }
            });
        }
    }
}
