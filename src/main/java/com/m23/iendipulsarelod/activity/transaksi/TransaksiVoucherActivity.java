/*
 * Runs a bulk voucher purchase. onCreate places VoucherTransaksiFragment in the input container,
 * where targets are entered. The main container gets either a product picker for the menu's first
 * operator (type 80) or an operator list (type 81), whose selection pushes a product picker. Tab
 * changes set selectedIndex. When a product is picked, onPick uses that index to read either a
 * target list or a start/end range from the activity's TransactionViewModel, computes the
 * quantity, and checks it against the menu's limit. It then starts a PaymentFlow, and choosing a
 * payment method there creates and executes the PaymentTransaction that submitPayment completes.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.callback.OperatorPickListener;
import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;
import app.callback.TransactionCallback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.SimpleDialog;
import app.transaksi.OperatorListFragment;
import app.transaksi.ProdukPickerFragment;
import app.transaksi.VoucherTransaksiFragment;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;
import app.viewmodel.TransactionViewModel;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigInteger;

public class TransaksiVoucherActivity extends BaseActivity implements OperatorPickListener, OperatorListFragment.OperatorSelectListener, PaymentListener, VoucherTransaksiFragment.OnTabPositionListener {
    public FrameLayout inputContainer;

    /* transaction */
    public PaymentTransaction transaksi;
    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this activity; onPick reads
     * targets, startNumber and endNumber from it.
     */
    public TransactionViewModel viewModel;
    public KategoriMenuModel kategoriMenu;
    /**
     * Tab 0 means a list of targets. Any other tab means the numeric range startNumber to endNumber.
     */
    public int selectedIndex = 0;

    /* fragment */
    public Fragment activeFragment;
    /**
     * Lives in input_container, apart from the fragment_container stack, so it stays in place
     * while pickers are pushed or replaced.
     */
    public VoucherTransaksiFragment productFragment;

    @Override
    public final void onOperatorSelected(OperatorModel operator) {
        /* push fragment */
        var fragment = new ProdukPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("operatorid", operator.getOperatorid());
        bundle.putParcelable("menu", kategoriMenu);
        fragment.setArguments(bundle);

        // Tracks the fragment pushed last; onCreate sets it as the root for menu types 80 and 81.
        activeFragment = fragment;
        pushFragment(fragment, operator.getOperatornama());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_voucher);
        ThemeColors.applyStatusBarTheme(this);

        Intent intent = getIntent();
        kategoriMenu = intent.getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        inputContainer = findViewById(R.id.input_container);

        viewModel = new ViewModelProvider(this).get(TransactionViewModel.class);

        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        /* voucher fragment */
        productFragment = new VoucherTransaksiFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("menu", kategoriMenu);
        productFragment.setArguments(arguments);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction action = manager.beginTransaction();
        action.replace(inputContainer.getId(), productFragment);
        action.commit();

        // Menu types other than 80 and 81 leave activeFragment null, so no fragment is placed in
        // the main container.
        switch (kategoriMenu.getType()) {
            /* single operator: show its products directly */
            case 80:
                // Type 80 requires at least one operator; the first entry is cast to String and
                // used as the operator id.
                String operator = (String) kategoriMenu.getOperators().get(0);
                var fragment = new ProdukPickerFragment();
                Bundle operatorArguments = new Bundle();
                operatorArguments.putString("operatorid", operator);
                operatorArguments.putParcelable("menu", kategoriMenu);
                fragment.setArguments(operatorArguments);
                activeFragment = fragment;
                break;

            /* several operators: pick one first */
            case 81:
                activeFragment = OperatorListFragment.newInstance(kategoriMenu);
                break;
        }

        if (activeFragment != null) {
            replaceRootFragment(activeFragment, kategoriMenu.getNama());
        }

        /* service locator */
        ServiceLocator.get(this);
    }

    @Override
    public final void onTabPositionSelected(int position) {
        selectedIndex = position;
    }

    @Override
    public final void submitPayment(PaymentRequestData request) {
        if (transaksi != null) {
            transaksi.process(request, new TransactionCallback() {
                @Override
                public void onResult(int status, String title, String message, String detail, ProductModel product, OperatorModel operator) {
                    /* status 2 keeps the screen open */
                    if (status != 2) finish();
                }
            });
        }
    }

    @Override
    public final void onPick(ProductModel produk, OperatorModel operator) {
        /* target */
        String tujuan = "";
        int qty = 0;
        int message_code = 9;

        // Tab 0: the quantity is the number of targets, and they are joined with "{&23}" under
        // message code 9. For example, targets a, b, c give quantity 3 and "a{&23}b{&23}c".
        if (selectedIndex == 0) {
            qty = viewModel.targets.size();
            tujuan = TextUtils.join("{&23}", viewModel.targets);
        } else {
            // A range needs both ends filled in; a null or empty end shows a dialog and stops
            // before any payment starts.
            if (viewModel.startNumber == null || viewModel.startNumber.equals("") || viewModel.endNumber == null || viewModel.endNumber.equals("")) {
                new SimpleDialog(this, R.drawable.alert_image, getString(R.string.tujuan_belum_diisi),
                        getString(R.string.silahkan_lengkapi_tujuan));

                return;
            }

            qty = 1;

            try {
                BigInteger start = new BigInteger(viewModel.startNumber);
                BigInteger end = new BigInteger(viewModel.endNumber);
                // The range is inclusive. Example: start 100, end 104 gives 104 + 1 - 100 = 5.
                // BigInteger accepts digit strings of any length, but non-numeric input or a count
                // too large for an int throws and lands in the catch below.
                qty = Integer.parseInt(String.valueOf(end.add(new BigInteger("1")).subtract(start)));
                // A range is sent as "start{&23}end" with message code 99, instead of listing
                // every number.
                tujuan = viewModel.startNumber + "{&23}" + viewModel.endNumber;
                message_code = 99;
            } catch (Exception e) {
                // Bad range input is recorded to Crashlytics, the user sees a dialog, and no
                // payment starts.
                FirebaseCrashlytics.getInstance().recordException(e);

                new SimpleDialog(this, R.drawable.alert_image, getString(R.string.tujuan_salah),
                        getString(R.string.gagal_memproses_jangka_tujuan));

                return;
            }
        }

        /* maximal transaksi */
        if (kategoriMenu.getMassal_max() != 0 && qty > kategoriMenu.getMassal_max()) {
            new SimpleDialog(this, R.drawable.alert_image, getString(R.string.maximal_tujuan),
                    getString(R.string.maximal_tujuan_adalah) + " " + String.valueOf(kategoriMenu.getMassal_max()));

            return;
        }

        /* payment flow */
        String finalTujuan = tujuan;
        int finalMessage_code = message_code;

        // Unlike the single-number screen, the quantity is passed into the flow along with the
        // picked operator.
        var flow = new PaymentFlow<>(produk, operator, qty, this, new PaymentSelectionListener() {
            @Override
            public void onPaymentSelected(PaymentMethodModel paymentMethod) {
                // Here the product model itself is passed, not a product code, together with the
                // joined target string and the chosen message code.
                transaksi = new PaymentTransaction(finalTujuan, produk, kategoriMenu, paymentMethod, 1, finalMessage_code, 0, TransaksiVoucherActivity.this);
                transaksi.execute();
            }
        });

        flow.startPayment();
    }
}
