/*
 * Lists downline agents with a search box and an add button. Row options go to
 * DownlineClickListener. The data arrives through a CommandRequest whose DownlineCallback receives
 * this activity. The list is requested in onCreate and again in every onResume, so a fresh launch
 * sends the request twice, once per lifecycle step.
 */
package com.m23.iendipulsarelod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DownlineAdapter;
import app.callback.DownlineCallback;
import app.request.CommandRequest;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.ServiceLocator;

import java.util.Objects;

import com.android.volley.RequestQueue;

public class DownlineListActivity extends AppContext {

    public DownlineAdapter agentAdapter;

    public TextView totalAgentText;
    public MaterialButton addAgentButton;
    public com.google.android.material.textfield.TextInputLayout searchInput;
    public RecyclerView agentList;
    public RequestQueue client;
    public MaterialToolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downline_list);

        totalAgentText = findViewById(R.id.text_totalagen);
        addAgentButton = findViewById(R.id.tambahagen_btn);
        agentList = findViewById(R.id.recyclerview_downline);
        searchInput = findViewById(R.id.input_cari);
        toolbar = findViewById(R.id.topAppBar);

        client = ServiceLocator.getInstance(this).apiClient;

        toolbar.setTitle(getString(R.string.daftar_agen));
        toolbar.setNavigationOnClickListener(v -> finish());

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyButtonTheme(this, addAgentButton);

        // Buat initialize list
        agentAdapter = new DownlineAdapter(this, new DownlineClickListener(this));
        agentList.setLayoutManager(new LinearLayoutManager(this));
        agentList.setAdapter(agentAdapter);
        // First load; onResume, which always follows onCreate, sends the same request again.
        new CommandRequest(this, client, new DownlineCallback(DownlineListActivity.this), 3);

        addAgentButton.setOnClickListener(v -> {
            Intent intent = new Intent(DownlineListActivity.this, RegisterDownlineActivity.class);
            startActivity(intent);
            // finish() removes this screen, so leaving the registration screen does not come back
            // to this instance of the list.
            finish();
        });

        // requireNonNull throws at once if the search input has no EditText.
        Objects.requireNonNull(searchInput.getEditText()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed while isLoading is true is dropped; filtering resumes on the next
                // edit after loading ends.
                if (!agentAdapter.isLoading) {
                    String text = s.toString();
                    agentAdapter.filter.filter(text);
                }
            }
        });
    }

    @Override
    public final void onResume() {
        // Reloads the list whenever the activity returns to the foreground, so changes made on
        // other screens are shown.
        super.onResume();

        new CommandRequest(this, client, new DownlineCallback(DownlineListActivity.this), 3);
    }
}
