/*
 * Lets the user pick a product for one operator. The product list loads once the operator is
 * known, either from the "operator" argument or by fetching it with the "operatorid" argument
 * through a CommandRequest. loadOperatorData then requests the operator's products, which
 * ProdukByOperatorCallback2 puts into the adapter, and loads the operator logo. Separately, when
 * the menu enables hvc and the number starts with one of the first eight PrefixConstants.prefixes,
 * a MiscApiRequest asks for hvc products; if any come back, a card appears that opens
 * TransaksiDigiposActivity with them. Product taps go to the host's OperatorPickListener.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.transaksi.TransaksiDigiposActivity;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.responses.GetDigiposProdukResponse;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.Collections;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.request.AccountApiRequest;
import app.request.CommandRequest;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.dialog.SimpleDialog;
import app.transaksi.PrefixConstants;
import app.adapter.ProductAdapter2;
import app.binding.TransaksiFragmentPilihProdukBinding;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ProdukPickerFragment extends Fragment {
    /**
     * ProdukByOperatorCallback2 and ProdukSearchWatcher read this, context, operator and
     * searchInput directly, so all must be set before the product request returns.
     */
    public ProductAdapter2 productAdapter;

    public OperatorPickListener listener;
    public Context context;
    /**
     * May be filled later by the CommandRequest reply; loadOperatorData reads it, so it must be
     * set before that call.
     */
    public OperatorModel operator;
    public RequestQueue apiClient;
    public RecyclerView recyclerView;
    public ImageView operatorLogo;
    public String phoneNumber;
    public KategoriMenuModel menu;
    /**
     * Kept so loadOperatorData can pass it to Glide.with, including when it runs from a request
     * reply.
     */
    public View rootView;
    public MaterialCardView hvcCard;
    public View divider;
    public TextInputLayout searchInput;
    /**
     * Read only from the "operatorid" argument, which newInstance does not set. It is used only
     * when no operator was passed.
     */
    public String operatorId;

    public ProdukPickerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if(getArguments().containsKey("operator"))
                operator = getArguments().getParcelable("operator");
            if(getArguments().containsKey("operatorid"))
                operatorId = getArguments().getString("operatorid");
            phoneNumber = getArguments().getString("nomor");
            // Read without a key check. onCreateView calls menu.isShow_hvc(), so this argument is
            // required.
            menu = getArguments().getParcelable("menu");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TransaksiFragmentPilihProdukBinding binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_pilih_produk, container, false);
        rootView = binding.getRoot();
        binding.setTitle(phoneNumber);

        recyclerView = rootView.findViewById(R.id.produk_recycler_view);
        hvcCard = rootView.findViewById(R.id.hvc_card);
        divider = rootView.findViewById(R.id.divider);
        operatorLogo = rootView.findViewById(R.id.operator_logo);
        searchInput = rootView.findViewById(R.id.cari_input_text);

        apiClient = ServiceLocator.get(context).apiClient;

        // Gets the listener set in onAttach, which is null when the host does not implement
        // OperatorPickListener.
        productAdapter = new ProductAdapter2(
                context,
                this.listener,
                menu
                );

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(productAdapter);

        // Without an operator, its id is fetched first and loadOperatorData runs from the reply.
        // Otherwise it runs right away.
        if(operator == null && operatorId != null){
            new CommandRequest(
                    Collections.singletonList(operatorId),
                    context,
                    apiClient,
                    new JsonResponseCallback() {
                        @Override
                        public void onResponse(@NonNull JSONObject json) {
                            try {
                                GetOperatorsResponse response = new GetOperatorsResponse(json, context);
                                if((Boolean) response.success){
                                    // Takes the first operator returned. An empty list throws from
                                    // get(0), and the catch shows the generic error dialog.
                                    operator = response.operators.get(0);
                                    loadOperatorData();
                                }else {
                                    new SimpleDialog(context, R.string.gagal_mengambil_operator, R.string.request_exception);
                                }
                            }catch (Exception e){
                                FirebaseCrashlytics.getInstance().recordException(e);
                                ErrorReporter.reportError(context, "TransaksiPilihProdukFragment getOperatorsRequest()", e);
                                new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                            }
                        }

                        @Override
                        public Boolean onError(@NonNull VolleyError error) {
                            return false;
                        }
                    });
        }else {
            loadOperatorData();
        }

        // The hvc check needs both the menu flag and a phone number.
        if (menu.isShow_hvc() && phoneNumber != null){
            boolean check = false;
            String[] prefixes = PrefixConstants.prefixes;
            // Checks only the first eight entries and stops at the first match. For example, a
            // number matching prefixes[2] sets check after three comparisons.
            for(int i = 0; i < 8; i++){
                if (phoneNumber.startsWith(prefixes[i])){
                    check = true;
                    break;
                }
            }

            if(check)
                new MiscApiRequest(
                    phoneNumber,
                    Collections.singletonList("hvc"),
                    menu.getType(),
                    menu.getProduk(),
                    0,
                    context,
                    apiClient,
                    new JsonResponseCallback() {
                        @Override
                        public void onResponse(@NonNull JSONObject json) {
                            try {
                                GetDigiposProdukResponse response = new GetDigiposProdukResponse(json, context);
                                // When the response has no data, nothing changes and the card
                                // keeps the visibility the layout gives it.
                                if(response.hasData){
                                    ((Activity)context).runOnUiThread(() -> {
                                        hvcCard.setVisibility(View.VISIBLE);
                                        divider.setVisibility(View.VISIBLE);
                                        hvcCard.setOnClickListener(view ->{
                                            Intent intent = new Intent(context, TransaksiDigiposActivity.class);
                                            intent.putExtra("nomor", phoneNumber);
                                            // The response's categories travel under "products" to
                                            // the opened activity.
                                            intent.putExtra("products", response.categories);
                                            intent.putExtra("menu", menu);
                                            context.startActivity(intent);
                                        });
                                    });
                                }
                            }catch (Exception e){
                                FirebaseCrashlytics.getInstance().recordException(e);
                                ErrorReporter.reportError(context, "TransaksiPilihProdukFragment GetDigiposProdukRequest()", e);
                                new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                            }
                        }

                        @Override
                        public Boolean onError(@NonNull VolleyError error) {
                            return false;
                        }
                    }
            );
        }

        return rootView;
    }

    /**
     * Sets "operator", "menu" and "nomor"; "operatorid" is left out, so this path always has an
     * operator.
     */
    public static ProdukPickerFragment newInstance(KategoriMenuModel menu, OperatorModel operator, String nomor) {
        ProdukPickerFragment fragment = new ProdukPickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("operator", operator);
        args.putParcelable("menu", menu);
        args.putString("nomor", nomor);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context _context) {
        context = _context;
        super.onAttach(context);
        // Null unless the host implements OperatorPickListener.
        listener = context instanceof OperatorPickListener ? (OperatorPickListener) context : null;
    }

    /**
     * Starts the product request whose reply goes to ProdukByOperatorCallback2. The logo URL is
     * Tools().getbase() followed by the operator's image path, and the logo loads only when a
     * phone number was given.
     */
    public void loadOperatorData(){
        new AccountApiRequest(
                operator.getOperatorid(),
                context,
                apiClient,
                new ProdukByOperatorCallback2(this),
                8);

        if(phoneNumber != null)
            Glide.with(rootView)
                    .load(new Tools().getbase() + operator.getOperatorurlimage())
                    .into(operatorLogo);
    }
}
