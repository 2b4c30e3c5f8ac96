/*
 * Runs a number and product purchase for one menu category. When the category has more than one
 * operator, the first step is an OperatorPickerFragment that reports an operator id along with the
 * model. That id and operator go to the product fragment, which calls onProdukSelected with the
 * number, product and operator. Other product types go to payment selection and a 1, 0, 0 request;
 * type 3 runs a 5, 0, 0 check that shows an InquiryFragment on code 1, whose onPay starts the 6,
 * 0, 1 payment. submitPayment executes whichever request is current.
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
import app.transaksi.NomorSuggestionFragment;
import app.transaksi.OperatorPickerFragment;
import app.transaksi.PaymentResultFragment;
import app.transaksi.TransaksiNomorPilihProdukFragment;

public class NewTransaksiPrefixFilter extends BaseActivity implements TransaksiNomorPilihProdukFragment.OnProdukSelectedListener,
        OperatorPickerFragment.OperatorSelectListener, PaymentListener, InquiryFragment.InquiryListener {
    public KategoriMenuModel menuCategory;
    public String customerId;
    public ProductModel product;
    public OperatorModel operator;
    public PaymentTransaction transactionRequest;
    /**
     * productFragment holds the inquiry screen and receiptFragment the receipt of the last type-3
     * payment.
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

        final NomorSuggestionFragment fragment;
        // With one or no operators, the product fragment is the root and has no operator.
        if (menuCategory.getOperators().size() > 1) {
            OperatorPickerFragment picker = new OperatorPickerFragment();
            fragment = picker;
            Bundle args = new Bundle();
            args.putParcelable("menu", menuCategory);
            fragment.setArguments(args);
            // The listener is set before setRootFragment attaches the picker.
            picker.listener = this;
        } else fragment = TransaksiNomorPilihProdukFragment.newInstance(menuCategory);

        setRootFragment(fragment, menuCategory.getNama());
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onOperatorSelected(String operatorId, OperatorModel operatorModel) {
        // The operator id is passed in the newInstanceWithNomor slot next to the model; neither is
        // kept in this activity's fields.
        Fragment fragment = TransaksiNomorPilihProdukFragment.newInstanceWithNomor(
                menuCategory, operatorModel, operatorId);

        showFragment(fragment, operatorModel.getOperatornama());
    }

    @Override
    public void submitPayment(PaymentRequestData requestData) {
        // Acts only once onProdukSelected or onPay has built a request.
        if (transactionRequest != null) {
            transactionRequest.execute(requestData, (resultCode, orderId, orderDate, response, productModel, operatorModel) -> {
                // Reads this.product, which the selection and the type-3 inquiry assign. For other
                // products, result 2 keeps the screen open and any other code finishes it. Type 3
                // shows the receipt for every result code.
                if (this.product.getJenisproduk() != 3) {
                    if (resultCode != 2) finish();
                } else {
                    receiptFragment = PaymentResultFragment.newInstance(customerId, orderId,
                            orderDate, response, menuCategory.getNama(), menuCategory.getProduk());

                    showFragment(receiptFragment, menuCategory.getNama());
                }
            });
        }
    }

    @Override
    public void onProdukSelected(String nomor, ProductModel item, OperatorModel operator) {
        // Only product is stored here; customerId is set on the type-3 path alone, so onPay reads
        // the number from the last type-3 selection.
        product = item;
        if (item.getJenisproduk() != 3) {
            new PaymentFlow<>(item, operator, this, new PaymentSelectionListener() {
                @Override
                public void onPaymentSelected(PaymentMethodModel paymentMethodModel) {
                    // The number goes straight into the request, and customerId is left unchanged.
                    transactionRequest = new PaymentTransaction(nomor, item, menuCategory,
                            paymentMethodModel, 1,
                            0, 0, NewTransaksiPrefixFilter.this);

                    transactionRequest.start();
                }
            }).startPayment();
        } else {
            // A failed validation stops here, with no request built and no field changed except
            // product.
            if (PaymentFlow.validateProduct(this, null)) {
                customerId = nomor;
                transactionRequest = new PaymentTransaction(nomor, item, menuCategory,
                        null, 5,
                        0, 0, this);

                transactionRequest.execute(new PaymentRequestData(), (resultCode, orderId, orderDate,
                                                                      response, productModel, operatorModel) -> {
                    // Only code 1 opens the inquiry screen; product and operator are replaced by
                    // the returned models, which onPay then charges, and other codes change
                    // nothing.
                    if (resultCode == 1) {
                        NewTransaksiPrefixFilter.this.product = productModel;
                        NewTransaksiPrefixFilter.this.operator = operatorModel;

                        productFragment = InquiryFragment.newInstance(nomor, orderId, orderDate, response,
                                menuCategory.getNama());
                        showFragment(productFragment, menuCategory.getNama());
                    }
                });
            }
        }
    }

    @Override
    public void onPay() {
        // Uses customerId, product and operator from the code-1 inquiry, with arguments 6, 0, 1;
        // showResult is turned off for this request only.
        new PaymentFlow<ProductModel>(product, operator, this, paymentMethodModel -> {
            transactionRequest = new PaymentTransaction(customerId, product,
                    menuCategory, paymentMethodModel, 6,
                    0, 1, this);

            transactionRequest.showResult = Boolean.FALSE;
            transactionRequest.start();
        }).startPayment();
    }
}
