/*
 * Shows a read-only product list with a search box. onCreate themes the screen and attaches a
 * ProductAdapter whose item taps go to a listener that ignores them. It then sends a single
 * CommandRequest. A successful ProductListResponse replaces the adapter's items, and a failure
 * ends in an error dialog. Typing in the search box runs the adapter's filter, but only when the
 * adapter is not loading.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProductAdapter;
import app.dialog.SimpleDialog;
import app.request.CommandRequest;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.ProductListResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

/**
 * Aktivitas untuk menampilkan daftar produk
 * Saat dibuat, minta kepada server daftar produk
 * Halaman ini tidak memberi akses untuk memodifikasi item produk
 */
public class DaftarProdukActivity extends AppContext {

    public ProductAdapter<ProductModel> productAdapter;
    public RequestQueue client;

    public RecyclerView productList;
    public MaterialToolbar toolbar;
    public com.google.android.material.textfield.TextInputLayout searchInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_produk);

        toolbar = findViewById(R.id.topAppBar);
        searchInput = findViewById(R.id.input_cari);
        productList = findViewById(R.id.recyclerview_produk);

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyInputTheme(this, searchInput);

        client = ServiceLocator.getInstance(this).apiClient;

        toolbar.setTitle("Daftar Produk");
        toolbar.setNavigationOnClickListener(v -> finish());

        // ProductClickListener has an empty onItemClick, so tapping a product does nothing.
        productAdapter = new ProductAdapter<>(this, new ProductClickListener());
        productList.setLayoutManager(new LinearLayoutManager(this));
        productList.setAdapter(productAdapter);
        // The list is fetched once per onCreate and is not reloaded on resume, so the shown items
        // stay until the activity is recreated.
        new CommandRequest(DaftarProdukActivity.this, client, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    ProductListResponse response = new ProductListResponse(result, DaftarProdukActivity.this, 0);
                    // success is cast to Boolean, so a null or non-Boolean value throws into the
                    // catch block below.
                    if ((Boolean) response.success) {
                        runOnUiThread(() -> {
                            // Items are set and the adapter refreshed together on the UI thread.
                            productAdapter.setItems(response.items);
                            productAdapter.refresh();
                        });
                    } else {
                        // When the server reports failure, its own message is shown.
                        new SimpleDialog(DaftarProdukActivity.this, R.drawable.alert_image, "Gagal", (String) response.message);
                    }
                } catch (Exception ex) {
                    // Any parsing exception is reported, and the user sees the product-fetch error
                    // text instead.
                    ErrorReporter.reportError(DaftarProdukActivity.this, "DaftarProdukActivity daftarProdukRequest()", ex);
                    new SimpleDialog(DaftarProdukActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.gagal_mengambil_produk));
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                // Network errors produce no dialog here, and the adapter keeps whatever items it
                // already had.
                return false;
            }
        }, 2);

        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed while loading is true is ignored and not replayed later; the filter
                // only catches up on the next edit after loading ends.
                if (!productAdapter.loading) {
                    String text = s.toString();
                    productAdapter.filter.filter(text);
                }
            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
