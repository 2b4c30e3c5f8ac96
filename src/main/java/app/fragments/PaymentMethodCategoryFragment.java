/*
 * Lists payment-method categories plus one extra card for a fixed method, chosen by mode. In mode
 * 1 it shows the balance card and in mode 0 the ticket card; the shown card is tinted with the
 * stored theme color, and a click sends the matching model to selectPaymentMethod on
 * adapterListener. The categories come from a PaymentViewModel scoped to this fragment. If the
 * view model already holds a list, the adapter is filled at once. Otherwise a CommandRequest is
 * sent, and a successful response fills the adapter and caches the list in the view model. mode,
 * user and adapterListener are public fields that onCreateView reads, so the caller sets them
 * before the view is created.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.PaymentMethodModel;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.responses.GetPaymentMethodsResponse;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import app.adapter.PaymentMethodCategoryAdapter;
import app.dialog.PaymentFlowFragmentListener;
import app.viewmodel.PaymentViewModel;

import org.json.JSONObject;

import app.util.CurrencyFormatter;
import app.request.CommandRequest;
import app.callback.JsonResponseCallback;

public class PaymentMethodCategoryFragment extends Fragment {
    public Context context;
    public RecyclerView recyclerView;
    public UserModel user;
    public PaymentMethodCategoryAdapter adapter;
    /**
     * Passed to the adapter and also cast to PaymentFlowFragmentListener in the card click
     * handlers. The assigned object therefore has to implement both types, or a card click throws
     * ClassCastException.
     */
    public PaymentMethodCategoryAdapter.PaymentMethodCategoryListener adapterListener;
    public MaterialCardView ticketCard;
    public MaterialCardView saldoCard;
    public ImageView ticketIcon;
    public ImageView walletIcon;
    public TextView saldoText;
    public PaymentViewModel viewModel;
    /**
     * Read only in onCreateView. 0 shows the ticket card and 1 shows the balance card. Any other
     * value runs neither branch, so both cards keep their layout visibility and get no click
     * listener.
     */
    public int mode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_method_kategori, container, false);

        this.recyclerView = view.findViewById(R.id.recyclerview_payment_methods);

        this.ticketCard = view.findViewById(R.id.card_payment_method_tiket);
        this.saldoCard = view.findViewById(R.id.card_payment_method_saldo);
        this.ticketIcon = view.findViewById(R.id.image_tiket);
        this.walletIcon = view.findViewById(R.id.image_wallet);
        this.saldoText = view.findViewById(R.id.text_saldo);

        if (this.mode == 1) {
            this.ticketCard.setVisibility(View.GONE);
            // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
            // parsable color string.
            this.walletIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(SecurePrefs.getThemeColor(context))));
            // user is dereferenced only in this mode-1 branch, so it must be non-null when mode is
            // 1.
            this.saldoText.setText(CurrencyFormatter.format(this.user.getSaldo()));

            this.saldoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PaymentFlowFragmentListener) adapterListener).selectPaymentMethod(PaymentMethodModel.getSaldoModel());
                }
            });
        } else if (this.mode == 0) {
            this.saldoCard.setVisibility(View.GONE);
            this.ticketIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(SecurePrefs.getThemeColor(context))));

            this.ticketCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PaymentFlowFragmentListener) adapterListener).selectPaymentMethod(PaymentMethodModel.getTiketModel());
                }
            });
        }

        this.adapter = new PaymentMethodCategoryAdapter(this.adapterListener);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this.adapter);

        // The view model is scoped to this fragment, not the activity. A list cached by an earlier
        // response is reused while that store lives, and then no request is sent.
        this.viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        if (this.viewModel.paymentMethods.getValue() != null) {
            this.adapter.categories = this.viewModel.paymentMethods.getValue();
            // isLoading is cleared at the same time as categories are filled, in both the cached
            // path and the response path.
            this.adapter.isLoading = Boolean.FALSE;
            this.adapter.notifyDataSetChanged();
        } else {
            // Each cache miss creates its own Volley request queue from the attached context.
            new CommandRequest(this.context, Volley.newRequestQueue(this.context), new JsonResponseCallback() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        final GetPaymentMethodsResponse response = new GetPaymentMethodsResponse(json, PaymentMethodCategoryFragment.this.context);
                        // If success is false, or anything in this try block throws, the adapter
                        // and view model are left as they were.
                        if ((Boolean) response.success) {
                            PaymentMethodCategoryFragment.this.adapter.categories = response.paymentMethods;
                            PaymentMethodCategoryFragment.this.adapter.isLoading = Boolean.FALSE;
                            // This cast assumes the context stored in onAttach is an Activity.
                            Activity activity = (Activity) PaymentMethodCategoryFragment.this.context;
                            // notifyDataSetChanged() and setValue(...) run on the activity's
                            // main thread whatever thread onResponse is called on. categories and
                            // loading are set before that, so they are already in place when
                            // notifyDataSetChanged() runs.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PaymentMethodCategoryFragment.this.adapter.notifyDataSetChanged();
                                    PaymentMethodCategoryFragment.this.viewModel.paymentMethods.setValue(response.paymentMethods);
                                }
                            });
                        }
                    } catch(Exception e) {}
                }

                @Override
                public Boolean onError(@Nullable VolleyError error) {
                    return true;
                }
            }, 7);
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }
}
