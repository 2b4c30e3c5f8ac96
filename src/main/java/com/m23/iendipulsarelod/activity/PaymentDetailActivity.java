/*
 * Loads one payment by the id in the intent's "paymentid" extra and shows it. onCreate binds the
 * layout to a PaymentViewModel, paints the status bar and toolbar, and registers a PaymentObserver
 * on the model's detail LiveData before it sends the request. The parsed reply is set into detail,
 * which updates both the observer and the bound views. A reply that fails to parse is sent to
 * ErrorReporter and shown as an error dialog, and a network failure shows a connection dialog;
 * nothing is retried.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.DashboardBinding;
import app.callback.JsonResponseCallback;
import app.callback.PaymentObserver;
import app.dialog.SimpleDialog;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.viewmodel.PaymentViewModel;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;
import com.m23.iendipulsarelod.models.responses.TransactionResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

/**
 * Shows the payment of the extra "paymentid" ("getPaymentDetail"): amounts and status through the
 * data-bound layout, and the screen of its payment method (PaymentObserver) in detailContainer.
 */
public class PaymentDetailActivity extends AppContext {
    public DashboardBinding binding;
    public PaymentViewModel paymentViewModel;
    public Fragment fragmentHost;
    public View detailContainer;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout and returns its binding, through which the views and
        // the model are reached, apart from the toolbar looked up below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_detail);
        // Without a lifecycle owner the bound expressions would not follow later changes of the
        // model's LiveData.
        binding.setLifecycleOwner(this);
        paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        binding.setViewModel(paymentViewModel);
        detailContainer = binding.pendingLayout;

        toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);

        // Registered before the request goes out, so the value set in onResponse reaches it; it
        // stops with this activity's lifecycle.
        paymentViewModel.detail.observe(this, new PaymentObserver(this));

        new MiscApiRequest(getIntent().getStringExtra("paymentid"), this, ServiceLocator.getInstance(this).requestQueue,
                new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    TransactionResponse response = new TransactionResponse(json, PaymentDetailActivity.this, 4);
                    // The cast throws if the parsed result is not a PaymentDetailModel, and that
                    // lands in the catch below like any parse error.
                    paymentViewModel.detail.setValue((PaymentDetailModel) response.result);
                } catch (Exception e) {
                    ErrorReporter.reportError(PaymentDetailActivity.this, "PaymentDetailActivity GetPaymentDetailRequest()", e);
                    new SimpleDialog(PaymentDetailActivity.this, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                new SimpleDialog(PaymentDetailActivity.this, R.string.server_gagal, R.string.koneksi_coba_lagi);
                return true;
            }
        }, 7);
    }
}
