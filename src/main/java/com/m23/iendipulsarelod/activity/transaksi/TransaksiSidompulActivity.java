/*
 * Sells Sidompul-type packages. The flow starts at a product picker when the launching intent
 * already supplies a number and a product list, or otherwise at a phone-number screen whose
 * submission pushes a picker without a list. A picked product that has a code first has its
 * details fetched so benefits can be attached, then goes to a payment-method picker. The chosen
 * method builds a PaymentTransaction whose product codes and numeric type depend on the product's
 * category and the menu type. submitPayment then sends on that transaction and ends the activity
 * unless the send reports code 2.
 */
package com.m23.iendipulsarelod.activity.transaksi;

import android.content.Intent;
import android.os.Bundle;

import com.m23.iendipulsarelod.activity.BaseActivity;

import app.callback.JsonResponseCallback;
import app.callback.PaymentListener;
import app.callback.PaymentSelectionListener;
import app.callback.SidompulProductPickListener;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukModel;
import com.m23.iendipulsarelod.models.responses.ProductListResponse;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.transaksi.PhoneNumberFragment;
import app.transaksi.SidompulProductPickerFragment;

import java.util.ArrayList;
import java.util.Locale;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.payment.PaymentRequestData;

import app.request.MiscApiRequest;

import app.transaction.PaymentFlow;
import app.transaction.PaymentTransaction;

public class TransaksiSidompulActivity extends BaseActivity implements
        PhoneNumberFragment.NumberSubmitListener,
        SidompulProductPickListener,
        PaymentListener {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Request queue taken from ServiceLocator in onCreate and handed to MiscApiRequest for the
     * product detail lookup.
     */
    public RequestQueue api;
    public KategoriMenuModel kategoriMenu;
    public String nomor;
    public PaymentTransaction transaksi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaksi_digipos);
        ThemeColors.applyStatusBarTheme(this);
        kategoriMenu = getIntent().getParcelableExtra("menu");
        fragmentContainer = findViewById(R.id.fragment_container);
        toolbar = findViewById(R.id.topAppBar);
        ThemeColors.applyToolbarTheme(this, toolbar);
        toolbar.setNavigationOnClickListener(v ->
                onBackPressed()
        );
        api = ServiceLocator.getInstance(this).apiClient;
        Intent intent = getIntent();

        // Both extras must be present to skip the number screen; the list is forwarded under the
        // key "produks", and the number is stored for purchaseProduk.
        if (intent.hasExtra("nomor") && intent.hasExtra("products")) {
            nomor = intent.getExtras().getString("nomor");
            ArrayList<SidompulProdukModel> list = intent.getExtras().getParcelableArrayList("products");
            SidompulProductPickerFragment fragment = new SidompulProductPickerFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("produks", list);
            args.putString("nomor", nomor);
            args.putParcelable("menu", kategoriMenu);
            fragment.setArguments(args);
            setRootFragment(fragment, getString(R.string.paket_terbaik));
        } else {
            PhoneNumberFragment fragment = PhoneNumberFragment.newInstance(kategoriMenu, kategoriMenu.getNama());
            fragment.skipOperatorCheck = true;
            setRootFragment(fragment, kategoriMenu.getNama());
        }
    }


    @Override
    public void submitPayment(PaymentRequestData requestData) {
        if (transaksi != null) {
            transaksi.send(
                    requestData,
                    (responseCode, response_message, reffId, purchase_id, produk, operator) -> {
                        // Any response code except 2 closes the activity, while code 2 leaves it
                        // open; before a payment method has been chosen, transaksi is null and
                        // nothing is sent.
                        if (responseCode != 2) {
                            finish();
                        }
                    });
        }
    }


    @Override
    public void onNumberSubmitted(String nomor, ArrayList<OperatorModel> result) {
        SidompulProductPickerFragment fragment = new SidompulProductPickerFragment();
        Bundle args = new Bundle();
        args.putString("nomor", nomor);
        args.putParcelable("menu", kategoriMenu);
        fragment.setArguments(args);
        this.nomor = nomor;
        pushFragment(fragment, kategoriMenu.getNama());
    }

    @Override
    public void onProductPicked(SidompulProdukModel produk) {
        // A product without a code skips the detail request and goes straight to purchaseProduk,
        // which shows the unavailable-product dialog once a payment method is chosen.
        if (produk.getKodeproduk() != null) {
            ProgressDialog dialog = new ProgressDialog(this, R.drawable.ic_sand_clock, "Mengambil Produk", "Mohon Tunggu, Sedang Mengambil Detail Produk...");
            new MiscApiRequest(produk.getKodeproduk(), kategoriMenu.getType(), kategoriMenu.getId(), this, api, new JsonResponseCallback() {
                @Override
                public Boolean onError(VolleyError e) {
                    // A failed detail request does not block the sale: the dialog is closed and
                    // the product is sold without fetched benefits.
                    dialog.dismiss();
                    purchaseProduk(produk);
                    return null;
                }

                @Override
                public void onResponse(JSONObject response) {
                    dialog.dismiss();
                    try {
                        ProductListResponse plr = new ProductListResponse(response, TransaksiSidompulActivity.this, 1);
                        // Purchase continues here only when the response reports success. A parse
                        // failure, including a null success value failing to unbox, lands in the
                        // catch block, which records it to Crashlytics and still proceeds to
                        // purchaseProduk.
                        if ((Boolean) plr.success) {
                            produk.setBenefits(plr.items);
                            purchaseProduk(produk);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        purchaseProduk(produk);
                    }
                }
            });
        } else {
            purchaseProduk(produk);
        }
    }

    public void purchaseProduk(SidompulProdukModel produk) {
        // The flow is given a digipos operator built on the spot rather than one chosen by the
        // user.
        PaymentFlow flow = new PaymentFlow<>(produk,OperatorModel.newDigiposOperator(this), this, new PaymentSelectionListener() {
            @Override
            public void onPaymentSelected(PaymentMethodModel paymentMethod) {
                if (produk.getKodeproduk() != null) {
                    // Both codes start as the picked product's code. For example, category "DATA"
                    // under a menu of type 100 keeps them and uses type 444. Category "cuanku"
                    // (matched through toUpperCase) or any menu of type 443 takes the other branch
                    // instead.
                    String kode_produk = produk.getKodeproduk();
                    String detail_kode_produk = produk.getKodeproduk();
                    int nomorType;
                    // CUANKU products and menus of type 443 are sent with the menu's product code
                    if (!produk.getKategori().toUpperCase(Locale.ROOT).equals("CUANKU") && kategoriMenu.getType() != 443) {
                        nomorType = 444;
                    } else {
                        kode_produk = TransaksiSidompulActivity.this.kategoriMenu.getProduk();
                        detail_kode_produk = produk.getKodeproduk();
                        nomorType = 443;
                    }
                    transaksi = new PaymentTransaction(
                            nomor,
                            kode_produk,
                            kategoriMenu,
                            paymentMethod,
                            1,
                            nomorType,
                            0,
                            TransaksiSidompulActivity.this
                    );
                    // productCode receives the picked product's code in both branches, so in the
                    // 443 case the transaction carries the menu's code as its product and the
                    // picked code alongside it.
                    transaksi.productCode = detail_kode_produk;
                    transaksi.execute();
                } else {
                    new SimpleDialog(TransaksiSidompulActivity.this, R.drawable.alert_image, getString(R.string.produk_tidak_tersedia), getString(R.string.produk_belum_tersedia));
                }
            }
        });
        flow.startPayment();
    }


}
