/*
 * Runs a purchase for one menu category and the list picked in a spinner. The steps are an
 * optional operator list, a number and product step, a confirmation dialog, and then either a
 * direct payment or a bill check whose results are paid as a whole. Confirming copies the number,
 * product, operator and quantity into the activity's public fields, which pay and submitPayment
 * read later. Type-3 products run the check request (5, 0, 0) at once, and the result fragment's
 * pay callback then builds a second request (6, 0, 1) priced at its total. submitPayment executes
 * whichever request is current and feeds each result into a fresh KolektifResultFragment.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.callback.PaymentListener;

import app.payment.PaymentRequestData;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;
import com.m23.iendipulsarelod.models.objects.KolektifTransaksiModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.dialog.ConfirmDialog;

import com.m23.iendipulsarelod.activity.BaseActivity;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

import app.transaksi.KolektifNumberFragment;
import app.transaksi.KolektifResultFragment;
import app.transaksi.OperatorListFragment;

public class NewTransaksiKolektif extends BaseActivity implements KolektifNumberFragment.ProductSelectListener,
        OperatorListFragment.OperatorSelectListener, PaymentListener, KolektifResultFragment.PayListener {
    public KategoriMenuModel menuCategory;
    public String customerId;
    public ProductModel product;
    public OperatorModel operator;
    /**
     * The request currently in use; each confirm or pay replaces it, and submitPayment does
     * nothing while it is null.
     */
    public PaymentTransaction transactionRequest;
    public KolektifNumberFragment operatorFragment;
    /**
     * Result list for the current request; each run creates a new one before executing, so one
     * run's rows never land in an earlier list.
     */
    public KolektifResultFragment transactionFragment;
    /**
     * Kept as text and copied from the confirmed number step; it becomes the result fragment's
     * count argument and stays "0" until a confirm happens.
     */
    public String quantity = "0";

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

        // With more than one operator, the operator list comes first and onOperatorSelected pushes
        // the number step later; with one or none, the number step is the root and gets no
        // operator argument.
        if (menuCategory.getOperators().size() > 1) {
            OperatorListFragment operatorList = OperatorListFragment.newInstance(menuCategory);
            operatorList.listener = this;
            setRootFragment(operatorList, menuCategory.getNama());
        } else {
            KolektifNumberFragment fragment = new KolektifNumberFragment();
            Bundle args = new Bundle();
            args.putParcelable("menu", menuCategory);
            fragment.setArguments(args);
            // Stored because KolektifConfirmListener reads operatorFragment.kolektifSpinner on
            // confirm.
            operatorFragment = fragment;
            setRootFragment(operatorFragment, menuCategory.getNama());
        }
    }

    @Override
    public void onProductSelected(String nomor, String qty, ProductModel produkModel, OperatorModel operatorModel) {
        // Nothing is stored until the dialog is confirmed; the listener carries nomor as the
        // customer id, and cancelling leaves the activity unchanged.
        new ConfirmDialog(this, ContextCompat.getDrawable(this, R.drawable.info_image),
                String.format("Lanjutkan transaksi produk %1$s pada list yang dipilih?", produkModel.getNamaproduk()),
                "Konfirmasi",
                new KolektifConfirmListener(this, nomor, produkModel, operatorModel, qty));
    }

    @Override
    public void onOperatorSelected(OperatorModel operatorModel) {
        KolektifNumberFragment fragment = new KolektifNumberFragment();
        Bundle args = new Bundle();
        args.putParcelable("operator", operatorModel);
        args.putParcelable("menu", menuCategory);
        fragment.setArguments(args);
        // Replaces any earlier number fragment, so the confirm listener reads the spinner of the
        // one now shown.
        operatorFragment = fragment;
        showFragment(operatorFragment, operatorModel.getOperatornama());
    }

    @Override
    public void submitPayment(PaymentRequestData requestData) {
        // Acts only once onConfirm or pay has built a request; waitForResult is forced on for
        // every execute that passes through here.
        if (transactionRequest != null) {
            transactionRequest.waitForResult = true;
            // Dismissing the PIN has already popped its back-stack step; the results of a bill check (Bayar)
            // give way to the payment's results, so a refusal goes back to the product step.
            if (transactionFragment != null && transactionFragment.isAdded()) onBackPressed();
            transactionFragment = null;

            KolektifResultFragment fragment = new KolektifResultFragment();
            Bundle args = new Bundle();
            // bayar false marks this list as payment results, against the true used for the type-3
            // check in onConfirm.
            args.putBoolean("bayar", false);
            args.putString("count", quantity);
            fragment.setArguments(args);
            transactionFragment = fragment;
            showFragment(transactionFragment, menuCategory.getNama());

            transactionRequest.execute(
                    requestData, (resultCode, orderId, orderDate, response, productModel, operatorModel) -> {
                        // 502: the transaction was cancelled
                        if (resultCode == 502) onBackPressed();
                        else { // add result product
                            // Every code except 502 adds one row, with the numeric code stored as
                            // text; for example, code 1 becomes "1".
                            KolektifTransaksiModel transaksiModel = new KolektifTransaksiModel(response, String.valueOf(resultCode), orderId, orderDate, productModel);
                            transactionFragment.addTransaction(transaksiModel);
                        }
                    });
        }
    }

    @Override
    public void pay() {
        if (transactionFragment != null) {
            // The result fragment's totalAmount overrides the product price, so the second request
            // charges the whole list; with no result fragment, the product keeps its own price.
            product.setHarga(transactionFragment.totalAmount);
        }
        // Uses the product and operator stored at confirm time, with arguments 6, 0, 1 and no
        // quantity, unlike the confirm path.
        new PaymentFlow<ProductModel>(product, operator, this, paymentMethodModel -> {
            transactionRequest = new PaymentTransaction(
                    customerId, product, menuCategory, paymentMethodModel, 6,
                    0, 1, this);

            // This request runs with showResult off and arguments 6, 0, 1, unlike the 1, 0, 0
            // and 5, 0, 0 used in onConfirm.
            transactionRequest.showResult = Boolean.FALSE;
            transactionRequest.waitForResult = true;
            transactionRequest.start();
        }).startPayment();
    }

    /**
     * A static class, so the activity is held through an explicit field; the dialog callback
     * writes the confirmed values into that activity's public fields.
     */
    private static final class KolektifConfirmListener implements ConfirmDialog.ConfirmListener {
        private final NewTransaksiKolektif activity;
        private final String customerId, quantity;
        private final ProductModel product;
        private final OperatorModel operator;

        private KolektifConfirmListener(NewTransaksiKolektif activity, String customerId, ProductModel product, OperatorModel operator, String qty) {
            this.activity = activity;
            this.customerId = customerId;
            this.product = product;
            this.operator = operator;
            this.quantity = qty;
        }

        @Override
        public void onConfirm() {
            // Values are written only on confirm, so pay and submitPayment always see the last
            // confirmed choice.
            activity.customerId = customerId;
            activity.product = product;
            activity.operator = operator;
            // operatorFragment must already be set by onCreate or onOperatorSelected, and its
            // spinner's selection must be a KolektifListModel, or this line throws.
            KolektifListModel selectedItem = (KolektifListModel) activity.operatorFragment.kolektifSpinner.getSelectedItem();

            activity.quantity = quantity;

            // Type-3 products take the check path, whose results are shown with bayar true; every
            // other type goes straight to payment selection with the quantity.
            if (product.getJenisproduk() != 3) {
                // quantity must parse as an int; a value such as "2x" throws NumberFormatException
                // before the flow starts.
                new PaymentFlow<ProductModel>(product, operator,
                        Integer.parseInt(quantity), activity, paymentMethodModel -> {
                    activity.transactionRequest = new PaymentTransaction(
                            customerId, product, activity.menuCategory, paymentMethodModel, 1,
                            0, 0, activity);

                    activity.transactionRequest.waitForResult = true;
                    activity.transactionRequest.start();
                }).startPayment();
            } else {
                // The check is validated with a null product argument; when validation fails, no
                // request is built and no fragment is pushed.
                if (PaymentFlow.validateProduct(activity, null)) {
                    // A null payment method and arguments 5, 0, 0 build the check request; no
                    // method is chosen until pay.
                    activity.transactionRequest = new PaymentTransaction(
                            customerId, product, activity.menuCategory, null, 5,
                            0, 0, activity);

                    activity.transactionRequest.waitForResult = true;

                    // Cleared and then replaced, so this run's callbacks write into the new list
                    // rather than an earlier one.
                    activity.transactionFragment = null;

                    KolektifResultFragment fragment = new KolektifResultFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("bayar", true);
                    args.putString("count", quantity);
                    fragment.setArguments(args);
                    activity.transactionFragment = fragment;
                    activity.showFragment(activity.transactionFragment, activity.menuCategory.getNama());

                    // Runs with empty request data, because no payment details exist at this step.
                    activity.transactionRequest.execute(
                            new PaymentRequestData(), (resultCode, orderId, orderDate, response, productModel, operatorModel) -> {
                                // 502: the transaction was cancelled
                                if (resultCode == 502) activity.onBackPressed();
                                else { // add result product
                                    KolektifTransaksiModel transaksiModel = new KolektifTransaksiModel(response, String.valueOf(resultCode), orderId, orderDate, productModel);
                                    // Same handling as submitPayment's callback, but these rows
                                    // fill the bayar list whose pay callback leads to pay().
                                    activity.transactionFragment.addTransaction(transaksiModel);
                                }
                            });
                }
            }
        }

        /**
         * Cancelling the dialog leaves every activity field as it was.
         */
        @Override
        public void onCancel() {
        }
    }
}
