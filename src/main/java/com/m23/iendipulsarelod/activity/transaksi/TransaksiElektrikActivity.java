/*
 * Runs a purchase screen where the number fragment receives the menu's operators from a request
 * made in onCreate, and the submitted number leads to a product fragment chosen by menu type.
 * Picking a product starts PaymentFlow, whose callback creates and executes a PaymentTransaction
 * kept in transactionRequest. submitPayment then forwards payment data to that transaction and
 * closes the activity unless the status is 2; there is no inquiry step on this screen.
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
import app.transaksi.MultiProdukFragment;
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

/**
 * Transaction screen: the customer number is entered first, then the operator's products are shown
 * depending on the menu type, and the chosen product is paid for.
 */
public class TransaksiElektrikActivity extends BaseActivity implements PhoneNumberFragment.NumberSubmitListener, OperatorPickListener, PaymentListener {

    /**
     * Request queue taken from ServiceLocator and used for the operator request.
     */
    public RequestQueue apiClient;
    public PhoneNumberFragment productFragment;
    public KategoriMenuModel menu;
    public String customerNumber;
    public PaymentTransaction transactionRequest;
    /**
     * Set by onNumberSubmitted and kept across calls, but only replaced for menu types 1 and 2.
     */
    public Fragment operatorFragment;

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

        // Requests the menu's operators while the number fragment is already showing.
        new CommandRequest(menu.getOperators(), this, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject root) {
                try {
                    final GetOperatorsResponse response = new GetOperatorsResponse(root, TransaksiElektrikActivity.this);

                    // Binding is posted to the main thread whatever thread delivers the response.
                    runOnUiThread(() -> productFragment.bindOperators(response.operators));
                } catch (Exception e) {
                    // Any exception while building the response is reported and becomes an error
                    // dialog instead of propagating.
                    ErrorReporter.reportError(TransaksiElektrikActivity.this, "TransaksiElektrikActivity GetOperatorsRequest()", e);
                    new SimpleDialog(TransaksiElektrikActivity.this, R.drawable.alert_image,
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
    public final void onNumberSubmitted(String customerNum, ArrayList<OperatorModel> operators) {
        customerNumber = customerNum;

        // Menu type 1 opens a product picker for the first operator, titled with its name. Type 2
        // opens a fragment over all operators, titled with the number. Any other type builds no
        // new fragment and clears the title.
        switch (menu.getType()) {
            case 1:
                // Type 1 expects at least one operator, since an empty list throws at get(0).
                operatorFragment = ProdukPickerFragment.newInstance(menu, operators.get(0), customerNum);
                customerNum = operators.get(0).getOperatornama();
                break;
            case 2:
                operatorFragment = MultiProdukFragment.newInstance(menu, customerNum, operators);
                break;
            default:
                customerNum = "";
                break;
        }

        // Nothing is pushed while operatorFragment has never been set, for example on a first
        // submission under menu type 3.
        if (operatorFragment != null) pushFragment(operatorFragment, customerNum);
    }

    @Override
    public final void submitPayment(PaymentRequestData payment) {
        // Status 2 keeps the screen open, and every other status finishes it.
        if (transactionRequest != null) transactionRequest.process(payment, (status, message, balance, operatorInstructions, updatedProduct, updatedOperator) -> {
            if (status != 2) finish();
        });
    }

    @Override
    public final void onPick(ProductModel product, OperatorModel operator) {
        // The operator comes from the picker and the number from onNumberSubmitted, so a number
        // must have been submitted first.
        new PaymentFlow<>(product, operator, this, selectedPayment -> {
            transactionRequest = new PaymentTransaction(customerNumber, product, menu, selectedPayment, 1, 0, 0, TransaksiElektrikActivity.this);
            transactionRequest.execute();
        }).startPayment();
    }
}
