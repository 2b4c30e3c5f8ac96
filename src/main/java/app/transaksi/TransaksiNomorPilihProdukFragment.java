/*
 * Shows a destination-number field above a one-column product list and reports the typed number,
 * with the picked product, to the hosting activity. Arguments read in onCreate decide the loading
 * path in onCreateView. With an operator, its products are requested directly; without one, the
 * menu's operators are fetched first and the first is used. Product replies go to
 * ProdukByOperatorCallback4, which fills the adapter and toggles the search field. The
 * activity-scoped view model restores the number on each resume, and picked contacts arrive
 * through onActivityResult.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProductAdapter2;
import app.binding.TujuanInputBaseBinding;
import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.request.ServiceLocator;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.AccountApiRequest;
import app.request.CommandRequest;
import app.transaction.InputFieldHelper;
import app.util.TextInputUtils;
import app.viewmodel.TransactionViewModel;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ContactPicker;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class TransaksiNomorPilihProdukFragment extends NomorSuggestionFragment {


    public static final int initialPosition = 0;
    public RequestQueue session;
    /**
     * Shared with ProdukByOperatorCallback4, which fills it, and NomorTextWatcher, which filters
     * it.
     */
    public ProductAdapter2 adapter;
    public TextInputLayout searchInputLayout;
    public RecyclerView produkRecyclerView;
    /**
     * Starts empty, so the prefill in onCreateView has a value when no nomor argument is given.
     */
    public String nomor = "";
    /**
     * Null until it is set from the operator argument or from the first operator in the operators
     * reply. onCreateView uses it to choose which request to send.
     */
    public OperatorModel operator;
    /**
     * Copied into adapter.showPrices; nothing in this class changes it from true.
     */
    public boolean searchEnabled = true;
    /**
     * Set only when the attached context implements OnProdukSelectedListener; while it is null,
     * valid product picks are not reported.
     */
    public OnProdukSelectedListener listener;

    public ContactPicker contactPicker;
    public TransactionViewModel viewModel;
    public TujuanInputBaseBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be inflated and looked up before the setup below. That setup also relies on
        // menu from onCreate and context from onAttach.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.transaksi_fragment_nomor_pilih_produk, container, false);
        rootView = binding.getRoot();
        // Both the binding owner and the view model are scoped to the activity, so other fragments
        // of the same activity see the same number.
        binding.setLifecycleOwner(requireActivity());
        viewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        binding.setViewModel(viewModel);
        produkRecyclerView = rootView.findViewById(R.id.produk_recycler_view);
        inputLayout = rootView.findViewById(R.id.input_nomor);
        searchInputLayout = rootView.findViewById(R.id.cari_input_text);
        // Prefills the number from the arguments and puts the cursor at its end.
        inputLayout.getEditText().setText(nomor);
        inputLayout.getEditText().setSelection(nomor.length());

        ThemeColors.applyInputTheme(context, inputLayout);
        InputFieldHelper.applyInputType(menu,inputLayout);
        InputFieldHelper.setInputCallback((TujuanTransaksiEditText) Objects.requireNonNull(inputLayout.getEditText()));

        session = ServiceLocator.getInstance(context).apiClient;
        // The pick callback checks the number first, using TextInputUtils.getTextLength. Fewer
        // than 4, as with "081", sets the field error and reports nothing. Otherwise the error is
        // cleared and the listener gets the field text with the product and operator.
        adapter = new ProductAdapter2(context, new OperatorPickListener() {
            @Override
            public void onPick(ProductModel product, OperatorModel operator) {
                ArrayList<String> messages = new ArrayList<>();
                EditText editText = (EditText) Objects.requireNonNull(inputLayout.getEditText());
                if (editText.getText() != null && TextInputUtils.getTextLength(inputLayout) < 4) {
                    inputLayout.setError("Nomor Minimal 4 Digit");
                    messages.add("Nomor Minimal 4 Digit");
                } else {
                    inputLayout.setError(null);
                }
                // messages only serves to decide validity; an empty list means the number passed.
                boolean valid = messages.size() == 0;
                if (valid && listener != null) {
                    listener.onProdukSelected(((EditText)Objects.requireNonNull(inputLayout.getEditText())).getText().toString(), product,operator);
                }

            }
        },menu);
        adapter.showPrices = this.searchEnabled;

        // A grid with a span count of 1 lays the products out as a single column.
        produkRecyclerView.setLayoutManager(new GridLayoutManager(produkRecyclerView.getContext(),1));
        produkRecyclerView.setAdapter(adapter);


        // if operator is empty, fetch the operators
        if(operator != null) {
            // Requests the known operator's products; the reply fills the adapter through
            // ProdukByOperatorCallback4.
            new AccountApiRequest(
                    operator.getOperatorid(),
                    context,
                    session,
                    new ProdukByOperatorCallback4(this),
                    8
            );
        } else {
            // Fetches the menu's operators; GetOperatorsRequest then takes the first one and sends
            // the same product request.
            new CommandRequest(
                    menu.getOperators(),
                    context,
                    session,
                    new GetOperatorsRequest()
            );
        }


        contactPicker = new ContactPicker(this,context);
        // The field's end icon starts the contact-permission flow; a chosen contact comes back
        // through onActivityResult.
        inputLayout.setEndIconOnClickListener(v -> contactPicker.requestContactPermission());

        setupNomorView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, a number held in the shared view model replaces the field text,
        // including the argument prefill. The cursor moves to the end, and any exception while
        // doing so is swallowed, leaving the field as it was.
        try{
            if (viewModel.nomor.getValue() != null) {
                inputLayout.getEditText().setText(viewModel.nomor.getValue().toString());
                inputLayout.getEditText().setSelection(inputLayout.getEditText().getText().length());
            }
        }catch (Exception ex){
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only if present, so the factories can leave out operator and nomor.
        // Without an operator, onCreateView takes the operators path.
        if (getArguments() != null) {
            if (getArguments().containsKey("operator")) {
                operator = getArguments().getParcelable("operator");

            }
            if (getArguments().containsKey("nomor")) {
                nomor = getArguments().getString("nomor");
            }
            if (getArguments().containsKey("menu")) {
                menu = getArguments().getParcelable("menu");
            }
        }
    }

    /**
     * Passes only the menu, so the fragment starts without an operator and fetches the operator
     * list first.
     */
    public static TransaksiNomorPilihProdukFragment newInstance(KategoriMenuModel menu) {
        TransaksiNomorPilihProdukFragment tujuanTransaksiFragment = new TransaksiNomorPilihProdukFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", menu);
        tujuanTransaksiFragment.setArguments(args);
        return tujuanTransaksiFragment;
    }

    /**
     * Passes a prefilled number and an operator, so products load directly and the field starts
     * filled.
     */
    public static TransaksiNomorPilihProdukFragment newInstanceWithNomor(KategoriMenuModel menu,OperatorModel operator, String nomor) {
        TransaksiNomorPilihProdukFragment tujuanTransaksiFragment = new TransaksiNomorPilihProdukFragment();
        Bundle args = new Bundle();
        args.putString("nomor", nomor);
        args.putParcelable("operator", operator);
        args.putParcelable("menu", menu);
        tujuanTransaksiFragment.setArguments(args);
        return tujuanTransaksiFragment;
    }

    /**
     * Passes an operator without a number, so products load directly and the field starts empty.
     */
    public static TransaksiNomorPilihProdukFragment newInstanceWithOperator(OperatorModel operator, KategoriMenuModel menu) {
        TransaksiNomorPilihProdukFragment tujuanTransaksiFragment = new TransaksiNomorPilihProdukFragment();
        Bundle args = new Bundle();
        args.putParcelable("operator", operator);
        args.putParcelable("menu", menu);
        tujuanTransaksiFragment.setArguments(args);
        return tujuanTransaksiFragment;
    }


    //Fragment Results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only results with RESULT_OK, request code 22 and non-null data are passed to
            // contactPicker, which writes into inputLayout.
            if (requestCode == 22) {
                if (data != null) {
                    contactPicker.handleContactResult(data,inputLayout);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is stored before super.onAttach, and the view setup and request callbacks
        // use this field.
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof OnProdukSelectedListener) {
            listener = (OnProdukSelectedListener) this.context;
        }
    }

    // Interface
    public interface OnProdukSelectedListener {
        /**
         * Receives the field text, the picked product and its operator, and is called only after
         * the 4-character check passes.
         */
        void onProdukSelected(String nomor,ProductModel product,OperatorModel operator);
    }

    //Request Callbacks

    private class  GetOperatorsRequest implements JsonResponseCallback{
        @Override
        public void onResponse(JSONObject jsonObj) {
            try {
                GetOperatorsResponse response = new GetOperatorsResponse(jsonObj,context);
                // Takes the first operator of the reply. An empty list makes get(0) throw, and the
                // catch then reports the error and shows a dialog. The chosen operator is kept in
                // the field before its products are requested.
                operator = response.operators.get(0);
                new AccountApiRequest(
                    operator.getOperatorid(),
                    context,
                    session,
                    new ProdukByOperatorCallback4(TransaksiNomorPilihProdukFragment.this),
                    8
                );
            } catch (Exception e) {
                ErrorReporter.reportError(context, "TransaksioNomorPilihProdukFragment GetOperatorsRequest()", e);
                new SimpleDialog(context,
                        R.string.terjadi_kesalahan,
                        R.string.request_exception);
            }
        }

        @Override
        public Boolean onError(VolleyError apiError) {
            // Network errors are not handled here beyond returning false.
            return false;
        }
    }

}
