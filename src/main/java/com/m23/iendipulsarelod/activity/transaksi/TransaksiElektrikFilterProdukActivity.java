/*
 * Sets up a product picker for the menu passed in the intent and loads that menu's operators in
 * two chained requests. The first request's response fills operators, and loadOperators then sends
 * their ids in a second request. A picked product goes through PaymentFlow, whose method callback
 * creates and executes the transaction. submitPayment later processes that same transaction, so it
 * only acts after a payment method has been chosen, and it closes the screen for any status other
 * than 2.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.transaksi.ProductPickerFragment;
import app.transaction.PaymentTransaction;
import app.request.CommandRequest;
import app.dialog.SimpleDialog;
import app.transaction.PaymentFlow;
import app.callback.PaymentListener;
import app.callback.JsonResponseCallback;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;
import app.callback.OperatorListCallback;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.ServiceLocator;

import android.os.Bundle;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransaksiElektrikFilterProdukActivity extends BaseActivity implements ProductPickerFragment.ProductSelectListener, PaymentListener {
    /**
     * Read from the intent's "menu" extra. getParcelableExtra returns null when that extra is
     * missing, and onCreate then dereferences it without a check, so the extra is required.
     */
    public KategoriMenuModel menuModel;
    public RequestQueue apiService;
    /**
     * Filled only by the first operators response. loadOperators iterates it, so it must be called
     * after this is assigned.
     */
    public ArrayList<OperatorModel> operators;
    public ProductPickerFragment productFragment;
    /**
     * Null until a payment method is chosen in onSubmit. Until then submitPayment does nothing.
     */
    public PaymentTransaction transaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_elektrik_filter_produk);
        ThemeColors.applyStatusBarTheme(this);
        toolbar = findViewById(R.id.topAppBar);

        menuModel = getIntent().getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container_item);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> this.onBackPressed());

        ServiceLocator serviceLocator = ServiceLocator.from(this);
        // The shared request queue is taken once and passed to every request this activity sends.
        apiService = serviceLocator.requestQueue;

        // The fragment gets the same menu object under the "menu" argument key, so both read one
        // menu.
        ProductPickerFragment fragment = new ProductPickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", menuModel);
        fragment.setArguments(args);
        productFragment = fragment;
        setFragment(fragment, menuModel.getNama());

        // The request is built from the menu's own operator list. A successful response is parsed
        // into operators and then passed straight to loadOperators.
        new CommandRequest(menuModel.getOperators(), this, apiService, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    GetOperatorsResponse operatorsResponse = new GetOperatorsResponse(response, TransaksiElektrikFilterProdukActivity.this);
                    operators = operatorsResponse.operators;
                    loadOperators(TransaksiElektrikFilterProdukActivity.this);
                } catch (Exception ex) {
                    ErrorReporter.reportError(TransaksiElektrikFilterProdukActivity.this, "TransaksiElektrikFilterProdukActivity GetOperatorsRequest()", ex);
                    new SimpleDialog(TransaksiElektrikFilterProdukActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.gagal_mengambil_operator));
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                return false;
            }
        });
    }

    /**
     * Collects each operator's id in list order and sends them with an OperatorListCallback bound
     * to the activity. An empty operators list sends an empty id list.
     */
    public static void loadOperators(TransaksiElektrikFilterProdukActivity activity) {
        ArrayList<String> ids = new ArrayList<>();
        for (OperatorModel op : activity.operators) {
            ids.add(op.getOperatorid());
        }

        new CommandRequest(ids, activity, activity.apiService, new OperatorListCallback(activity));
    }

    @Override
    public final void submitPayment(PaymentRequestData result) {
        if (transaction != null) {
            transaction.process(result, (status, psbTrxId, bankRefCode, statusMessage, product, operator) -> {
                // Any status except 2 closes the activity; for example status 1 or 3 finishes it
                // and status 2 keeps it open.
                if (status != 2) {
                    finish();
                }
            });
        }
    }

    @Override
    public final void onSubmit(String customerNumber, ProductModel product, OperatorModel operator) {
        // Each submit builds a fresh flow. The method callback replaces any earlier transaction
        // with a new one (arguments 1, 0, 0) and executes it at once.
        PaymentFlow<ProductModel> paymentFlow = new PaymentFlow<>(product, operator, this,
                (method) -> {
                    transaction = new PaymentTransaction(customerNumber, product, menuModel, method, 1, 0, 0, this);
                    transaction.execute();
                });
        paymentFlow.startPayment();
    }
}
