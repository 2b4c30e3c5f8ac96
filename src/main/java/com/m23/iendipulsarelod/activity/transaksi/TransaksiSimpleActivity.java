/*
 * Runs a transaction for a single destination number. onCreate reads the category menu from the
 * intent. It then shows either a product list pre-filled with a number and products, or a
 * number-entry screen whose submit pushes that product list. Picking a product starts a
 * PaymentFlow; choosing a payment method there builds and executes a PaymentTransaction kept in
 * transaksi. submitPayment later hands the payment request to that same object, so it does nothing
 * unless a payment method was chosen first.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import app.callback.ProdukPickListener;
import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;
import app.callback.TransactionCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.SimpleDialog;
import app.transaksi.PhoneNumberFragment;
import app.transaksi.PilihProdukSimpleFragment;
import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;
import app.payment.PaymentRequestData;
import com.m23.iendipulsarelod.activity.BaseActivity;

import java.util.ArrayList;

public class TransaksiSimpleActivity extends BaseActivity implements PhoneNumberFragment.NumberSubmitListener, ProdukPickListener, PaymentListener {
    /* transaction */
    public PaymentTransaction transaksi;
    /**
     * Read once from the "menu" extra in onCreate and used by every later step for its name, type
     * and product, so it must be present; getNama on a null menu would throw.
     */
    public KategoriMenuModel kategoriMenu;
    /**
     * Destination number, set either from the "nomor" extra or by onNumberSubmitted, and passed as
     * the target when the PaymentTransaction is built.
     */
    public String nomor;

    @Override
    public final void onNumberSubmitted(String tujuan, ArrayList<OperatorModel> operators) {
        var fragment = new PilihProdukSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nomor", tujuan);
        bundle.putParcelable("menu", kategoriMenu);
        fragment.setArguments(bundle);
        nomor = tujuan;
        pushFragment(fragment, kategoriMenu.getNama());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_digipos);
        ThemeColors.applyStatusBarTheme(this);

        Intent intent = getIntent();
        kategoriMenu = intent.getParcelableExtra("menu");

        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);

        toolbar.setNavigationOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

        /* service locator */
        ServiceLocator.get(this);

        /* preselected */
        if (intent.hasExtra("nomor") && intent.hasExtra("products")) {
            // Both "nomor" and "products" extras must be present to skip number entry; with either
            // missing, the else branch asks for the number.
            nomor = intent.getExtras().getString("nomor");
            var products = intent.getExtras().getParcelableArrayList("products");
            var preselected = new PilihProdukSimpleFragment();
            Bundle arguments = new Bundle();
            // The intent's "products" list is forwarded under the key "produks", together with the
            // number and the menu.
            arguments.putParcelableArrayList("produks", products);
            arguments.putString("nomor", nomor);
            arguments.putParcelable("menu", kategoriMenu);
            preselected.setArguments(arguments);

            replaceRootFragment(preselected, getString(R.string.paket_terbaik));
        } else {
            var fragment = PhoneNumberFragment.newInstance(kategoriMenu, kategoriMenu.getNama());
            // The flag is set before the fragment is placed so it is already in effect when the
            // fragment runs.
            fragment.skipOperatorCheck = true;

            replaceRootFragment(fragment, kategoriMenu.getNama());
        }
    }

    @Override
    public final void submitPayment(PaymentRequestData request) {
        // transaksi stays null until a payment method is chosen in onProdukPicked, so an earlier
        // request is dropped silently.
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
    public final void onProdukPicked(SimpleProdukModel produk) {
        // There is no operator choice on this screen, so the flow gets an operator built by
        // OperatorModel.newDigiposOperator instead of a picked one.
        var flow = new PaymentFlow<>(produk, OperatorModel.newDigiposOperator(this), this, new PaymentSelectionListener() {
            @Override
            public void onPaymentSelected(PaymentMethodModel paymentMethod) {
                if (produk.getKodeproduk() != null) {
                    String code = produk.getKodeproduk();
                    String kode = produk.getKodeproduk();
                    // By default both the sent code and productCode are the picked product's code,
                    // with message code 555.
                    int message_code = 555;

                    /* type 553 sends the menu's own product code */
                    if (kategoriMenu.getType() == 553) {
                        // Example: for a menu of type 553, code becomes the menu's own product,
                        // kode stays the picked product's code and the message code is 553.
                        // Otherwise code and kode are equal and 555 is sent.
                        code = kategoriMenu.getProduk();
                        kode = produk.getKodeproduk();
                        message_code = 553;
                    }

                    transaksi = new PaymentTransaction(nomor, code, kategoriMenu, paymentMethod, 1, message_code, 0, TransaksiSimpleActivity.this);
                    // productCode carries the picked product's code separately, which matters when
                    // code was replaced by the menu's product.
                    transaksi.productCode = kode;
                    transaksi.execute();
                } else {
                    // A product without a code only shows a dialog; transaksi keeps whatever value
                    // it had before.
                    new SimpleDialog(TransaksiSimpleActivity.this, R.drawable.alert_image, getString(R.string.produk_tidak_tersedia),
                            getString(R.string.produk_belum_tersedia));
                }
            }
        });

        flow.startPayment();
    }
}
