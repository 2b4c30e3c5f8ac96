/*
 * Buys a product through a payment code in several steps: phone number, product choice,
 * payment-code request, inquiry, payment and result. onProdukClick builds the method dialog
 * itself. The chosen method requests a payment code, and a valid code is run through an inquiry
 * transaction. Status 1 of that inquiry stores the product and operator and shows an inquiry
 * screen. onPay then builds a second flow whose method executes the payment transaction with the
 * same code, and submitPayment shows a result on any status. customerNumber, paymentCode,
 * selectedProduct and selectedOperator pass between these steps, so they must run in order.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.transaksi.PhoneNumberFragment;
import app.transaksi.InquiryFragment;
import app.transaksi.OmniProductPickerFragment;
import app.transaksi.PaymentResultFragment;
import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;
import app.dialog.PaymentItemDialog;
import app.request.MiscApiRequest;
import app.transaction.EmptyMethodSelector;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;
import app.callback.JsonResponseCallback;
import app.callback.NavigationListener;
import app.callback.PaymentListener;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;
import app.request.ServiceLocator;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentItemModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;
import com.m23.iendipulsarelod.models.responses.PaymentCodeResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransaksiOmniActivity extends BaseActivity implements PhoneNumberFragment.NumberSubmitListener,
        InquiryFragment.InquiryListener, NavigationListener, PaymentListener {
    public KategoriMenuModel menuModel;
    /**
     * Holds the latest content screen: first the product picker, then the inquiry fragment.
     */
    public Fragment contentFragment;
    public Fragment resultFragment;

    public String customerNumber;
    /**
     * Set only when the code response passes every check. Both the inquiry and the payment
     * transactions use it in place of a customer number.
     */
    public String paymentCode;
    /**
     * Set only when the inquiry returns status 1. onPay passes it to its flow, so it is null if
     * onPay runs before a successful inquiry.
     */
    public ProductModel selectedProduct;
    public PaymentTransaction transaction;
    public OperatorModel selectedOperator;

    /**
     * The shared request queue, used for the payment-code request.
     */
    public RequestQueue apiService;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_digipos);
        ThemeColors.applyStatusBarTheme(this);

        menuModel = getIntent().getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v -> this.onBackPressed());

        ServiceLocator serviceLocator = ServiceLocator.from(this);
        apiService = serviceLocator.requestQueue;

        PhoneNumberFragment phoneFragment = PhoneNumberFragment.newInstance(menuModel, menuModel.getNama());
        phoneFragment.skipOperatorCheck = Boolean.TRUE;
        setFragment(phoneFragment, menuModel.getNama());
    }

    @Override
    public final void onNumberSubmitted(String phoneNumber, ArrayList<OperatorModel> operators) {
        OmniProductPickerFragment fragment = new OmniProductPickerFragment();
        Bundle args = new Bundle();
        args.putString("nomor", phoneNumber);
        args.putParcelable("menu", menuModel);
        fragment.setArguments(args);
        this.contentFragment = fragment;
        this.customerNumber = phoneNumber;
        addFragment(contentFragment, menuModel.getNama());
    }

    @Override
    public final void onProdukClick(OmniProdukModel product) {
        // A raw flow over an OmniProdukModel, paired with the operator built by
        // newDigiposOperator, rather than a ProductModel.
        PaymentFlow paymentFlow = new PaymentFlow<>(product, OperatorModel.newDigiposOperator(this), this,
                (method) -> {
                    // Shown before the code request. The response path dismisses it after parsing,
                    // and the error path dismisses it before showing its dialog.
                    ProgressDialog progress = new ProgressDialog(TransaksiOmniActivity.this, R.drawable.ic_sand_clock, "Mengirim Transaksi", "Mohon Tunggu, Sedang Memproses Transaksi...");
                    new MiscApiRequest(customerNumber, product.getId(), this, apiService, new JsonResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                PaymentCodeResponse codeResponse = new PaymentCodeResponse(response, TransaksiOmniActivity.this, 0);

                                progress.dismiss();
                                // The response status is cast to Boolean. The code must also be
                                // non-null, non-empty and not equal to "Error"; for example a code
                                // of "Error" shows the response message in a failure dialog.
                                if ((Boolean) codeResponse.status) {
                                    if (codeResponse.paymentCode != null && !codeResponse.paymentCode.equals("") && !codeResponse.paymentCode.equals("Error")) {
                                        paymentCode = codeResponse.paymentCode;
                                        // Inquiry transaction with arguments 5, 24, 0. It is built
                                        // from the code and the menu's product with no method, and
                                        // processed with an empty request.
                                        transaction = new PaymentTransaction(paymentCode, menuModel.getProduk(), menuModel, null, 5, 24, 0, TransaksiOmniActivity.this);
                                        transaction.process(new PaymentRequestData(), ((status, psbTrxId, bankRefCode, statusMessage, pr, operator) -> {
                                            // Only status 1 stores the inquiry's product and
                                            // operator and shows the inquiry screen; other
                                            // statuses leave the picker.
                                            if (status == 1) {
                                                selectedProduct = pr;
                                                selectedOperator = operator;
                                                contentFragment = InquiryFragment.newInstance(customerNumber, psbTrxId, bankRefCode, statusMessage, menuModel.getNama());
                                                addFragment(contentFragment, menuModel.getNama());
                                            }
                                        }));
                                    } else {
                                        progress.dismiss();
                                        new SimpleDialog(TransaksiOmniActivity.this, R.drawable.alert_image, getString(R.string.gagal_mengambil_kode_pembayaran), (String) codeResponse.message);
                                    }
                                } else {
                                    progress.dismiss();
                                    new SimpleDialog(TransaksiOmniActivity.this, R.drawable.alert_image, getString(R.string.gagal_mengambil_kode_pembayaran), (String) codeResponse.message);
                                }
                            } catch (Exception ex) {
                                ErrorReporter.reportError(TransaksiOmniActivity.this, "GetOmniKodeRequest", ex);
                            }
                        }

                        @Override
                        public Boolean onError(VolleyError error) {
                            progress.dismiss();
                            // Uses the error's own message when both the error and its message
                            // exist; otherwise it falls back to the generic failure text.
                            new SimpleDialog(TransaksiOmniActivity.this, R.drawable.alert_image, getString(R.string.gagal_mengambil_kode_pembayaran), error != null && error.getMessage() != null ? error.getMessage() : getString(R.string.gagal_mengambil_kode_pembayaran));
                            return null;
                        }
                    }, 6);
                });

        // Show the payment method picker once the product passes validation
        if (PaymentFlow.validateProduct(this, paymentFlow.product.getClass() == ProductModel.class ? (ProductModel) paymentFlow.product : null)) {
            // With an OmniProdukModel item the exact-class check above fails, so validateProduct
            // receives null. This list holds at most one item and is empty when createPaymentItem
            // returns null.
            ArrayList items = new ArrayList<>();
            PaymentItemModel paymentItem = paymentFlow.createPaymentItem();
            if (paymentItem != null) {
                items.add(paymentItem);
            }
            // startPayment is not called here. Instead, the dialog is built directly from the
            // flow's context and the possibly empty item list, with an EmptyMethodSelector
            // wrapping the flow.
            new PaymentItemDialog(paymentFlow.context, items, new EmptyMethodSelector(paymentFlow)).show();
        }
    }

    @Override
    public final void submitPayment(PaymentRequestData result) {
        // The result screen is added whatever the status. It uses the menu's product rather than
        // selectedProduct.
        if (transaction != null) {
            transaction.process(result, ((status, psbTrxId, bankRefCode, statusMessage, product, operator) -> {
                resultFragment = PaymentResultFragment.newInstance(customerNumber, psbTrxId, bankRefCode, statusMessage, menuModel.getNama(), menuModel.getProduk());
                addFragment(resultFragment, menuModel.getNama());
            }));
        }
    }

    @Override
    public final void onBack() {
        onBackPressed();
    }

    @Override
    public final void onPay() {
        // Payment step after a successful inquiry. The chosen method replaces the inquiry
        // transaction with a payment transaction (arguments 6, 24, 1) that uses the saved code and
        // the menu product as a string. Its own result display is turned off and it is executed,
        // so a later submitPayment processes this transaction.
        PaymentFlow<ProductModel> paymentFlow = new PaymentFlow<>(selectedProduct, selectedOperator, this,
                (method) -> {
                    transaction = new PaymentTransaction(paymentCode, String.valueOf(menuModel.getProduk()), menuModel, method, 6, 24, 1, this);
                    transaction.showResult = Boolean.FALSE;
                    transaction.execute();
                });
        paymentFlow.startPayment();
    }
}
