/*
 * Runs a purchase of Digipos packages for one customer number. If the launching intent already
 * carries a number and a package list, these go straight into DigiposProdukFragment. Otherwise a
 * number is collected first, and the package fragment opens without a list. Picking a package
 * starts PaymentFlow with a Digipos operator, and its callback builds and executes a
 * PaymentTransaction; submitPayment later forwards payment data to it and closes the screen unless
 * the status is 2.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.callback.DigiposListener;
import app.callback.PaymentListener;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.dialog.SimpleDialog;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;
import app.transaksi.DigiposProdukFragment;
import app.transaksi.PhoneNumberFragment;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import java.util.ArrayList;

import com.m23.iendipulsarelod.activity.BaseActivity;

public class TransaksiDigiposActivity extends BaseActivity implements PhoneNumberFragment.NumberSubmitListener, DigiposListener, PaymentListener {

    public KategoriMenuModel menu;
    public String customerNumber;
    public PaymentTransaction transactionRequest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_digipos);

        ThemeColors.applyStatusBarTheme(this);

        Intent i = getIntent();
        menu = i.getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container);
        topAppBar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, topAppBar);
        topAppBar.setNavigationOnClickListener(v -> onBackPressed());

        ServiceLocator.getInstance(this);
        Intent intent = this.getIntent();

        // The direct route needs both the "nomor" and "products" extras, and missing either one
        // falls back to number entry.
        if (!intent.hasExtra("nomor") || !intent.hasExtra("products")) {
            String produk = menu.getNama();
            PhoneNumberFragment fragment = PhoneNumberFragment.newInstance(menu, produk);
            // The number fragment is told to skip its operator check on this screen.
            fragment.skipOperatorCheck = Boolean.TRUE;
            showFragment(fragment, menu.getNama());
        } else {
            customerNumber = intent.getExtras().getString("nomor");
            ArrayList<DigiposProdukModel> products = intent.getExtras().getParcelableArrayList("products");
            Fragment fragment = new DigiposProdukFragment();
            Bundle args = new Bundle();
            // The package list goes in under "produks", a different key from the "products" intent
            // extra.
            args.putParcelableArrayList("produks", products);
            args.putString("nomor", customerNumber);
            args.putParcelable("menu", menu);
            fragment.setArguments(args);
            showFragment(fragment, getString(R.string.paket_terbaik));
        }
    }

    @Override
    public final void onNumberSubmitted(String customerNumber, ArrayList<OperatorModel> operators) {
        // The operators list is ignored here, and the fragment gets only the number and menu, with
        // no package list.
        Fragment fragment = new DigiposProdukFragment();
        Bundle args = new Bundle();
        args.putString("nomor", customerNumber);
        args.putParcelable("menu", menu);
        fragment.setArguments(args);
        this.customerNumber = customerNumber;
        pushFragment(fragment, menu.getNama());
    }

    @Override
    public final void submitPayment(app.payment.PaymentRequestData payment) {
        if (transactionRequest != null) transactionRequest.process(payment, (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
            // Status 2 keeps the screen open, and any other status finishes it.
            if (status != 2) finish();
        });
    }

    @Override
    public final void onDigiposProductSelected(DigiposProdukModel produk) {
        new PaymentFlow<>(produk, OperatorModel.newDigiposOperator(this), this, selectedPayment -> {
            // The null check runs inside the payment callback, after a payment method has been
            // chosen. A package without a code shows an unavailable dialog instead of creating a
            // transaction.
            if (produk.getKodeproduk() != null) {
                String code = produk.getKodeproduk();
                String productCode = produk.getKodeproduk();
                int transactionType = 23;

                // For menu type 25 the transaction is keyed by the menu's product code with type
                // 25, while productCode still carries the package code. For example, menu product
                // X with package Y gives code X and productCode Y; other menu types use the
                // package code for both, with type 23.
                if (menu.getType() == 25) {
                    code = menu.getProduk();
                    productCode = produk.getKodeproduk();
                    transactionType = 25;
                }

                transactionRequest = new PaymentTransaction(customerNumber, code, menu, selectedPayment, 1, transactionType, 0, TransaksiDigiposActivity.this);
                // Assigned after construction and before execute, so the executed transaction
                // carries it.
                transactionRequest.productCode = productCode;
                transactionRequest.execute();
            } else {
                new SimpleDialog(this, R.drawable.alert_image,
                        getString(R.string.produk_tidak_tersedia),
                        getString(R.string.produk_belum_tersedia));
            }
        }).startPayment();
    }
}
