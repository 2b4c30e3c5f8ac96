/*
 * Shows a vertical list of rewards that it fetches from the server as soon as the screen is
 * created. onCreate binds the toolbar and RecyclerView, builds a HadiahAdapter with a
 * RewardListener bound back to this activity, and then sends a CommandRequest. The reply is parsed
 * into a ProductListResponse, and its items replace the adapter's list on the UI thread.
 */
package com.m23.iendipulsarelod.activity;

import app.callback.JsonResponseCallback;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.CommandRequest;
import app.request.ServiceLocator;
import app.dialog.SimpleDialog;
import app.adapter.HadiahAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.ProductListResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AppCompatActivity;

public class HadiahActivity extends AppCompatActivity {

    public RequestQueue apiService;
    public MaterialToolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Shared with the reply callback, which swaps in the new items and clears the loading flag, so
     * it must be set before the request is sent.
     */
    public HadiahAdapter rewardAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadiah);

        toolbar = findViewById(R.id.topAppBar);
        recyclerView = findViewById(R.id.recyclerview_hadiah);

        ServiceLocator serviceLocator = ServiceLocator.getInstance(HadiahActivity.this);
        apiService = serviceLocator.apiClient;

        toolbar.setTitle(getString(R.string.tukar_poin));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);

        // The adapter is attached before the request is sent, so the reply callback always finds
        // rewardAdapter set.
        rewardAdapter = new HadiahAdapter(HadiahActivity.this, new RewardListener(HadiahActivity.this));

        recyclerView.setLayoutManager(new LinearLayoutManager(HadiahActivity.this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(rewardAdapter);

        new CommandRequest(HadiahActivity.this, apiService, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    final ProductListResponse productListResponse = new ProductListResponse(response, HadiahActivity.this);
                    if((Boolean) productListResponse.success) {
                        // The item swap and notifyDataSetChanged are posted through runOnUiThread
                        // because RecyclerView adapters may only be changed on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HadiahAdapter adapter = rewardAdapter;
                                adapter.items = productListResponse.items;
                                // Clearing loading before notifyDataSetChanged makes the full
                                // redraw show the new items.
                                adapter.loading = Boolean.FALSE;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // A rejected reply shows the server message in a dialog and leaves the
                        // adapter untouched, so its loading flag is not cleared.
                        new SimpleDialog(HadiahActivity.this, R.drawable.alert_image, getString(R.string.gagal_mengambil_hadiah), (String) productListResponse.message);
                    }
                } catch (Exception ex) {
                    // Any parsing failure is reported with this tag and answered with a generic
                    // dialog, and the screen stays open.
                    ErrorReporter.reportError(HadiahActivity.this, "HadiahActivity GetRewardsRequest()", ex);
                    new SimpleDialog(HadiahActivity.this, R.drawable.alert_image, getString(R.string.terjadi_kesalahan), getString(R.string.gagal_mengambil_hadiah));
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                // A network error shows nothing here, leaves the list as it was and returns false.
                return false;
            }
        }, 10);
    }

    /**
     * Runs the default back handling and then finish().
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
