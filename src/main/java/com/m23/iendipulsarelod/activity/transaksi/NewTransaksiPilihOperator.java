/*
 * Runs a purchase for one menu category that starts with an operator list when the category has
 * more than one operator, followed by a number and product step. Picking a product stores the
 * number and product, then either opens payment selection and starts a 1, 0, 0 request, or runs a
 * 5, 0, 0 check at once. A code-1 check replaces the stored product and operator with the returned
 * models and shows an InquiryFragment, whose onPay builds the 6, 0, 1 payment. submitPayment
 * executes whichever request is current; other types finish on any code but 2, and type 3 shows a
 * receipt.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import android.os.Bundle;

import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;

import androidx.fragment.app.Fragment;

import app.payment.PaymentRequestData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import com.m23.iendipulsarelod.activity.BaseActivity;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

import app.transaksi.InquiryFragment;
import app.transaksi.OperatorListFragment;
import app.transaksi.PaymentResultFragment;
import app.transaksi.TransaksiNomorPilihProdukFragment;

public class NewTransaksiPilihOperator extends BaseActivity implements TransaksiNomorPilihProdukFragment.OnProdukSelectedListener,
        OperatorListFragment.OperatorSelectListener, PaymentListener, InquiryFragment.InquiryListener {

    public KategoriMenuModel menuCategory;
    public PaymentTransaction transactionRequest;
    public String customerId;
    public ProductModel product;
    public OperatorModel operator;
    /**
     * productFragment holds the inquiry screen and receiptFragment the receipt; each new run
     * replaces them.
     */
    public Fragment productFragment, receiptFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik);
        ThemeColors.applyStatusBarTheme(this);

        menuCategory = getIntent().getParcelableExtra("menu");
        fragmentContainer = findViewById(R.id.fragment_container);

        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        final Fragment fragment;
        // With one or no operators, the product fragment is the root and has no operator.
        if (menuCategory.getOperators().size() > 1) {
            OperatorListFragment operatorList = OperatorListFragment.newInstance(menuCategory);
            fragment = operatorList;
            // The listener is set before setRootFragment attaches the list.
            operatorList.listener = NewTransaksiPilihOperator.this;
        } else
            fragment = TransaksiNomorPilihProdukFragment.newInstance(menuCategory);

        setRootFragment(fragment, menuCategory.getNama());
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onOperatorSelected(OperatorModel operatorModel) {
        // The chosen operator goes into the next fragment's arguments; this activity's operator
        // field is set only by a type-3 inquiry result.
        Fragment _fragment = TransaksiNomorPilihProdukFragment.newInstanceWithOperator(
                operatorModel, menuCategory);

        showFragment(_fragment, operatorModel.getOperatornama());
    }

    @Override
    public void submitPayment(PaymentRequestData requestData) {
        if (transactionRequest != null) {
            // Acts only once onProdukSelected or onPay has built a request.
            transactionRequest.execute(requestData, (resultCode, orderId, orderDate, response, productModel, operatorModel) -> {
                if (product.getJenisproduk() != 3) {
                    // For other types, code 2 keeps the screen open; any other code, for example
                    // 1, finishes the activity.
                    if (resultCode != 2) finish();
                } else {
                    // Type 3 shows the receipt for every code, labelled with the menu's product
                    // rather than the product's code.
                    receiptFragment = PaymentResultFragment.newInstance(customerId, orderId,
                            orderDate, response, menuCategory.getNama(), menuCategory.getProduk());

                    showFragment(receiptFragment, menuCategory.getNama());
                }
            });
        }
    }

    @Override
    public void onProdukSelected(String nomor, ProductModel item, OperatorModel operator) {
        // Stored before branching, so submitPayment and onPay read this choice.
        customerId = nomor;
        product = item;

        if (item.getJenisproduk() != 3) {
            // operator is passed to the flow but not stored, so the operator field keeps whatever
            // an earlier inquiry set.
            new PaymentFlow<>(item, operator, this, new PaymentSelectionListener() {
                @Override
                public void onPaymentSelected(PaymentMethodModel paymentMethodModel) {
                    // Built only after a payment method is picked, with arguments 1, 0, 0, and
                    // then started.
                    transactionRequest = new PaymentTransaction(nomor, item,
                            menuCategory, paymentMethodModel, 1,
                            0, 0, NewTransaksiPilihOperator.this);

                    transactionRequest.start();
                }
            }).startPayment();
        } else {
            // validateProduct receives null rather than the item; a false result stops here
            // without building a request.
            if (PaymentFlow.validateProduct(this, null)) {
                transactionRequest = new PaymentTransaction(nomor, item, menuCategory, null,
                        5, 0, 0, this);

                // Executed at once with empty request data, since the check has no payment method
                // (null above).
                transactionRequest.execute(new PaymentRequestData(), (resultCode, orderId, orderDate,
                                                                      response, productModel, operatorModel) -> {
                    // Only code 1 moves on; product and operator are replaced by the returned
                    // models, which onPay then charges.
                    if (resultCode == 1) {
                        NewTransaksiPilihOperator.this.product = productModel;
                        NewTransaksiPilihOperator.this.operator = operatorModel;
                        productFragment = InquiryFragment.newInstance(nomor, orderId, orderDate,
                                response, menuCategory.getNama());

                        showFragment(productFragment, menuCategory.getNama());
                    }
                });
            }
        }
    }

    @Override
    public void onPay() {
        // Second request with arguments 6, 0, 1 and showResult off, built from the stored
        // customerId, product and operator.
        new PaymentFlow<ProductModel>(product, operator, this, paymentMethodModel -> {
            transactionRequest = new PaymentTransaction(customerId, product, menuCategory, paymentMethodModel,
                    6, 0, 1, this);

            transactionRequest.showResult = Boolean.FALSE;
            transactionRequest.start();
        }).startPayment();
    }
}
