/*
 * Runs a nominal-pick purchase for one menu category. The menu type chooses the root fragment, and
 * a picked nominal leads either to payment selection or to an immediate check request.
 * onNominalPicked stores the customer id and operator, and any request it builds is held in
 * transactionRequest, so submitPayment can execute whichever one is current. The outcome of
 * submitPayment depends on the stored product's type: other types close the activity on any code
 * but 2, while type 3 shows a receipt only on code 1.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import android.os.Bundle;

import app.callback.NominalPickListener;
import app.callback.PaymentListener;

import app.payment.PaymentRequestData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import com.m23.iendipulsarelod.activity.BaseActivity;
import app.callback.ProductPaymentCallback;
import app.callback.TransactionResultCallback;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

import app.transaksi.InquiryFragment;
import app.transaksi.NominalProductPickerFragment;
import app.transaksi.NominalSingleProdukFragment;
import app.transaksi.NomorSuggestionFragment;
import app.transaksi.PaymentResultFragment;

public class NewTransaksiNominalActivity extends BaseActivity implements InquiryFragment.InquiryListener,
        NominalPickListener, PaymentListener {
    public KategoriMenuModel menuCategory;
    public PaymentTransaction transactionRequest;
    public InquiryFragment productFragment;
    public PaymentResultFragment receiptFragment;
    public String customerId;
    public ProductModel product;
    public OperatorModel operator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik_pilih_produk);
        ThemeColors.applyStatusBarTheme(this);

        toolbar = findViewById(R.id.topAppBar);
        menuCategory = getIntent().getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container_item);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        final NomorSuggestionFragment fragment;
        // Only menu types 41 and 42 get a root fragment; any other type returns early and leaves
        // the container empty.
        switch (menuCategory.getType()) {
            case 41: {
                NominalProductPickerFragment picker = new NominalProductPickerFragment();
                fragment = picker;
                Bundle args = new Bundle();
                args.putParcelable("menu", menuCategory);
                fragment.setArguments(args);
                // Set after the arguments and before setRootFragment attaches the fragment.
                picker.isSelectable = false;
                break;
            }
            case 42: {
                fragment = new NominalSingleProdukFragment();
                Bundle args = new Bundle();
                args.putParcelable("menu", menuCategory);
                fragment.setArguments(args);
                break;
            }
            default:
                return;
        }

        setRootFragment(fragment, menuCategory.getNama());
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onNominalPicked(String nomor, ProductModel item, OperatorModel operator) {
        customerId = nomor;
        this.operator = operator;

        // Type 3 takes the check path and is validated against this item, where the other
        // activities pass null.
        if (item.getJenisproduk() != 3) {
            // Payment selection and request creation are handed to ProductPaymentCallback, which
            // receives this activity and the item.
            new PaymentFlow<>(item, this.operator, this, new ProductPaymentCallback(this, item)).startPayment();
        } else {
            if (PaymentFlow.validateProduct(this, item)) {
                // Check request with no payment method and arguments 5, 0, 0, using the picked
                // number directly.
                transactionRequest = new PaymentTransaction(nomor, item,
                        menuCategory, null, 5, 0, 0, this);

                // Executed at once with empty request data; its results go to
                // TransactionResultCallback, not to submitPayment's lambda.
                transactionRequest.execute(new PaymentRequestData(), new TransactionResultCallback(this));
            }
        }
    }

    @Override
    public void submitPayment(PaymentRequestData paymentRequestData) {
        // Does nothing until one of the requests has been created.
        if (transactionRequest != null) {
            transactionRequest.execute(paymentRequestData, (resultCode, orderId, orderDate, response, productModel, operatorModel) -> {
                if (product.getJenisproduk() != 3) {
                    // For other types, code 2 keeps the screen open; any other code, for example 1
                    // or 502, finishes the activity.
                    if (resultCode != 2) finish();
                } else {
                    // Type 3 shows a receipt only for code 1; other codes leave the current screen
                    // as it is.
                    if (resultCode == 1) {
                        // The receipt is labelled with the stored product's code, not the menu's
                        // product.
                        receiptFragment = PaymentResultFragment.newInstance(customerId, orderId,
                                orderDate, response, menuCategory.getNama(), product.getKodepproduk());

                        showFragment(receiptFragment, menuCategory.getNama());
                    }
                }
            });
        }
    }

    @Override
    public void onPay() {
        // InquiryFragment's pay callback builds the follow-up request from the stored customer id,
        // product and operator, using arguments 6, 0, 1 and showResult off instead of the 5, 0, 0
        // check.
        new PaymentFlow<ProductModel>(product, operator, this, paymentMethodModel -> {
            transactionRequest = new PaymentTransaction(customerId, product, menuCategory, paymentMethodModel,
                    6, 0, 1, this);

            transactionRequest.showResult = Boolean.FALSE;
            transactionRequest.start();
        }).startPayment();
    }
}
