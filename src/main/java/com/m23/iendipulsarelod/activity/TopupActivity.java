/*
 * Lets the user enter a top-up amount, either by typing or by tapping one of six preset cards,
 * then choose a payment method in PaymentFlowFragment and submit a MiscApiRequest. The amount
 * field uses a ThousandsSeparatorWatcher, and getNominal strips commas before the amount is
 * checked or sent. A method with id "-1" submits immediately; any other method first shows a
 * PaymentItemDialog with a top-up item and an admin item and submits only on confirm.
 * processPayment passes the ProgressDialog and the method id to TopupDepositCallback. onCreate
 * also attaches TicketAdapter and starts a CommandRequest handled by TicketListCallback.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TicketAdapter;

import app.callback.CancelableCallback;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentItemModel;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.utils.ThousandsSeparatorWatcher;

import app.dialog.PaymentFlowFragment;
import app.dialog.PaymentItemDialog;
import app.dialog.ProgressDialog;

import app.fragment.login.TopupMessageFragment;

import app.callback.TicketListCallback;
import app.callback.TopupDepositCallback;

import java.util.ArrayList;

import app.request.ServiceLocator;

import app.request.CommandRequest;
import app.request.MiscApiRequest;

import com.android.volley.RequestQueue;
import androidx.appcompat.app.AppCompatActivity;

public class TopupActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextInputLayout nominalLayout;
    public MaterialToolbar toolbar;
    public MaterialButton topupButton;
    public MaterialCardView card50k;
    public MaterialCardView card100k;
    public MaterialCardView card200k;
    public MaterialCardView card500k;
    public MaterialCardView card1000k;
    public MaterialCardView card3000k;
    public RequestQueue apiService;
    public RecyclerView ticketRecycler;
    public TicketAdapter ticketAdapter;

    /**
     * Removes every comma, so "1,500,000" becomes "1500000" and an empty field gives "". Only
     * commas are removed; any other character stays in the string.
     */
    public final String getNominal() {
        return String.valueOf(nominalLayout.getEditText().getText()).replace(",", "");
    }

    /**
     * add() rather than replace() keeps the form underneath. Because the fragment is on the back
     * stack under "message", Back removes it and returns to the form. The arguments go in under
     * the keys "jumlah" and "pesan".
     */
    public final void showMessageFragment(String message, String jumlah) {
        TopupMessageFragment topupMessageFragment = new TopupMessageFragment();
        Bundle args = new Bundle();
        args.putString("jumlah", jumlah);
        args.putString("pesan", message);
        topupMessageFragment.setArguments(args);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, topupMessageFragment);
        transaction.addToBackStack("message");
        transaction.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        nominalLayout = (TextInputLayout) findViewById(R.id.input_nominal);
        card50k = (MaterialCardView) findViewById(R.id.card_50k);
        card100k = (MaterialCardView) findViewById(R.id.card_100k);
        card200k = (MaterialCardView) findViewById(R.id.card_200k);
        card500k = (MaterialCardView) findViewById(R.id.card_500k);
        card1000k = (MaterialCardView) findViewById(R.id.card_1000k);
        card3000k = (MaterialCardView) findViewById(R.id.card_3000k);
        ticketRecycler = (RecyclerView) findViewById(R.id.recyclerview_tikets);
        topupButton = (MaterialButton) findViewById(R.id.btn_topup);
        toolbar = (MaterialToolbar) findViewById(R.id.topAppBar);

        apiService = ServiceLocator.getInstance(this).requestQueue;

        nominalLayout.getEditText().requestFocus();
        nominalLayout.getEditText()
                .addTextChangedListener(new ThousandsSeparatorWatcher((TextInputEditText) nominalLayout.getEditText()));

        toolbar.setTitle(R.string.topup_saldo);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
        ThemeColors.applyInputTheme(this, nominalLayout);
        ThemeColors.applyButtonTheme(this, topupButton);

        topupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList error_list = new ArrayList();

                // Only emptiness is checked; for example, "0" passes this step.
                if (nominalLayout.getEditText() != null && getNominal().length() < 1) {
                    String message = getString(R.string.nominal_tidak_boleh_kosong);
                    nominalLayout.setError(message);
                    error_list.add(message);
                }

                Boolean passed = (error_list.size() == 0);

                if (passed) {
                    PaymentFlowFragment.PaymentMethodListener paymentMethodListener = new PaymentFlowFragment.PaymentMethodListener() {
                        @Override
                        public void onMethodSelected(PaymentMethodModel paymentMethod) {
                            // The id is compared as a string, and "-1" skips the item dialog,
                            // passing -1 straight to processPayment.
                            if (paymentMethod.getId().equals("-1")) {
                                processPayment(TopupActivity.this, -1);
                            } else {
                                ArrayList<PaymentItemModel> items = new ArrayList<>();
                                // Both items are built from the amount as it stands when the
                                // method is chosen.
                                items.add(PaymentItemModel.newTopupItem(TopupActivity.this, String.valueOf(getNominal())));
                                items.add(PaymentItemModel.newAdminItem(TopupActivity.this, paymentMethod, String.valueOf(getNominal())));

                                new PaymentItemDialog(TopupActivity.this, items, new CancelableCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // The id is parsed with Integer.parseInt, so it must be a
                                        // decimal integer string; otherwise NumberFormatException
                                        // is thrown inside this callback.
                                        processPayment(TopupActivity.this, Integer.parseInt(paymentMethod.getId()));
                                    }

                                    // Cancelling leaves the user on the form, and no request is
                                    // sent.
                                    @Override
                                    public void onCancel() {

                                    }
                                }).show();
                            }
                        }
                    };

                    PaymentFlowFragment fr = new PaymentFlowFragment(TopupActivity.this, paymentMethodListener);
                    // This cast requires fr.context to be an AppCompatActivity.
                    FragmentManager fragmentManager = ((AppCompatActivity) fr.context).getSupportFragmentManager();
                    fr.show(fragmentManager, "payment_method_dialog_fragment");
                }


            }
        });

        card50k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset text passes through the ThousandsSeparatorWatcher just as typed text
                // does, and getNominal removes any commas the watcher adds. The other five cards
                // work the same way with their own amounts.
                nominalLayout.getEditText().setText("50000");
            }
        });
        card100k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominalLayout.getEditText().setText("100000");
            }
        });
        card200k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominalLayout.getEditText().setText("200000");
            }
        });
        card500k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominalLayout.getEditText().setText("500000");
            }
        });
        card1000k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominalLayout.getEditText().setText("1000000");
            }
        });
        card3000k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominalLayout.getEditText().setText("3000000");
            }
        });

        // Each ticket click handler is given this activity through TicketClickListener.
        ticketAdapter = new TicketAdapter(this, new TicketClickListener(this));
        ticketRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ticketRecycler.setAdapter(ticketAdapter);
        // Sent once per onCreate; the response goes to TicketListCallback together with this
        // activity.
        new CommandRequest(TopupActivity.this, apiService, new TicketListCallback(TopupActivity.this), 13);
    }

    /**
     * The amount is read again with getNominal at call time, so it reflects the field as it is
     * when the user confirms. The ProgressDialog is handed to TopupDepositCallback, and nothing in
     * this method dismisses it.
     */
    public static void processPayment(TopupActivity self, int paymentMethodId) {
        final ProgressDialog progressDialog = new ProgressDialog(self, R.drawable.main_logo_light_small, "", "");
        new MiscApiRequest(self.getNominal(), paymentMethodId, self, self.apiService, new TopupDepositCallback(self, progressDialog, paymentMethodId), 19);
    }
}
