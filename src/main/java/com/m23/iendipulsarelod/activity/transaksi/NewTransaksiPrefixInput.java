/*
 * Runs a purchase screen that starts with number entry and loads the menu's operators into that
 * number fragment, then moves to a product picker and on to payment. After a product is picked,
 * type-3 products first run an inquiry transaction. Its result replaces the stored product and
 * operator and opens InquiryFragment, whose pay action calls onPay. Other types go straight to
 * PaymentFlow. submitPayment hands payment data to the most recently created PaymentTransaction,
 * whose callback either closes the activity or, for type 3, pushes a result fragment; product,
 * operator, customerNumber and transactionRequest carry state between these callbacks, so their
 * order matters.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.callback.PaymentListener;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.dialog.SimpleDialog;
import app.request.CommandRequest;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;
import app.transaksi.InquiryFragment;
import app.transaksi.MultiProdukFragment;
import app.transaksi.PaymentResultFragment;
import app.transaksi.PhoneNumberFragment;
import app.transaksi.ProdukPickerFragment;

import app.payment.PaymentRequestData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import java.util.ArrayList;

import org.json.JSONObject;

import com.m23.iendipulsarelod.activity.BaseActivity;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

public class NewTransaksiPrefixInput extends BaseActivity implements
        PhoneNumberFragment.NumberSubmitListener, OperatorPickListener, PaymentListener, InquiryFragment.InquiryListener {

    /**
     * Read from the launching intent's "menu" extra, and onCreate dereferences it at once, so the
     * intent must carry it.
     */
    public KategoriMenuModel menu;
    public PhoneNumberFragment productFragment;
    public RequestQueue apiClient;
    public Fragment operatorFragment, resultFragment;
    /**
     * Holds the most recent transaction, replaced on each pick or pay; submitPayment does nothing
     * until it is set.
     */
    public PaymentTransaction transactionRequest;

    /**
     * product and operator are overwritten by a successful inquiry, and operator is only assigned
     * there, so the direct-payment path passes the picker's operator instead of this field.
     */
    public ProductModel product;
    public OperatorModel operator;
    public String customerNumber;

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

        String produk = menu.getNama();
        productFragment = PhoneNumberFragment.newInstance(menu, produk);
        showFragment(productFragment, menu.getNama());

        ServiceLocator services = ServiceLocator.getInstance(this);
        apiClient = services.apiClient;

        // Requests the operators named by the menu; the number fragment is already on screen
        // before the list arrives.
        new CommandRequest(menu.getOperators(), this, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject root) {
                try {
                    final GetOperatorsResponse response = new GetOperatorsResponse(root, NewTransaksiPrefixInput.this);

                    // Posted to the main thread so the fragment is updated there, whichever thread
                    // delivers the response.
                    runOnUiThread(() -> productFragment.bindOperators(response.operators));
                } catch (Exception e) {
                    // Any exception while building the response is reported and turned into a
                    // SimpleDialog built from the error strings, instead of reaching the caller.
                    ErrorReporter.reportError(NewTransaksiPrefixInput.this, "TransaksiElektrikActivity GetOperatorsRequest()", e);
                    new SimpleDialog(NewTransaksiPrefixInput.this, R.drawable.alert_image,
                            getString(R.string.terjadi_kesalahan),
                            getString(R.string.gagal_mengambil_operator));
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                // Returns false and shows nothing for a request error.
                return false;
            }
        });
    }

    @Override
    public final void onNumberSubmitted(String customerNumber, ArrayList<OperatorModel> operators) {
        this.customerNumber = customerNumber;

        // More than one operator opens the multi-operator fragment; otherwise the first operator's
        // picker is used, so the list must hold at least one entry or get(0) throws.
        if (operators.size() > 1) {
            operatorFragment = MultiProdukFragment.newInstance(menu, customerNumber, operators);
        } else {
            operatorFragment = ProdukPickerFragment.newInstance(menu, operators.get(0), customerNumber);
            // Only the local parameter changes, so the field keeps the number while the pushed
            // fragment is titled with the operator name.
            customerNumber = operators.get(0).getOperatornama();
        }

        if (operatorFragment != null) pushFragment(operatorFragment, customerNumber);
    }

    @Override
    public final void onBack() {
        onBackPressed();
    }

    @Override
    public final void onPick(ProductModel product, OperatorModel operator) {
        this.product = product;
        // Type 3 goes through an inquiry before payment, and every other type pays at once with
        // the picker's operator.
        if (product.getJenisproduk() != 3) {
            new PaymentFlow<>(product, operator, this, selectedPayment -> {
                transactionRequest = new PaymentTransaction(customerNumber, product, menu, selectedPayment, 1, 0, 0, NewTransaksiPrefixInput.this);
                transactionRequest.execute();
            }).startPayment();
        } else {
            // Validation is called with a null argument, and when it returns false nothing further
            // happens.
            if (PaymentFlow.validateProduct(this, null)) {
                transactionRequest = new PaymentTransaction(customerNumber, product, menu, null, 5, 0, 0, this);
                // Empty request data is sent for the inquiry. Only status 1 stores the returned
                // product and operator and opens InquiryFragment; any other status leaves the
                // picker showing.
                transactionRequest.process(new PaymentRequestData(), (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
                    if (status == 1) {
                        this.product = updatedProduct;
                        this.operator = updatedOperator;
                        operatorFragment = InquiryFragment.newInstance(customerNumber, message, balance, operatorInstructions, menu.getNama());
                        pushFragment(operatorFragment, menu.getNama());
                    }
                });
            }
        }
    }

    @Override
    public final void submitPayment(PaymentRequestData payment) {
        if (transactionRequest != null) transactionRequest.process(payment, (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
            // This branches on the stored product field, which is assigned by onPick and the inquiry
            // callback above. For types other than 3, any status except 2 closes the screen; type
            // 3 shows the result fragment instead.
            if (this.product.getJenisproduk() != 3) {
                if (status != 2) finish();
            } else {
                resultFragment = PaymentResultFragment.newInstance(customerNumber, message, balance, operatorInstructions, menu.getNama(), menu.getProduk());
                pushFragment(resultFragment, menu.getNama());
            }
        });
    }

    @Override
    public final void onPay() {
        // Called from InquiryFragment. It pays for the product and operator saved by the inquiry,
        // with showResult explicitly FALSE.
        new PaymentFlow<>(product, operator, this, selectedPayment -> {
            transactionRequest = new PaymentTransaction(customerNumber, product, menu, selectedPayment, 6, 0, 1, NewTransaksiPrefixInput.this);
            transactionRequest.showResult = Boolean.FALSE;
            transactionRequest.execute();
        }).startPayment();
    }
}
