/*
 * A fragment that lists products for one operator next to a spinner of kolektif lists for the
 * current menu. onCreate reads the operator and menu from the arguments. onCreateView binds the
 * views, starts loadKolektifList to fill the spinner, and loads products either for the given
 * operator or for the first operator the menu's operator command returns. Server answers arrive
 * through JsonResponseCallback, and view updates are posted to the UI thread through
 * UpdateListRunnable and ProdukByOperatorListener. Tapping a product reports the selected
 * kolektif's id and count, together with the product, to a host activity that implements
 * ProductSelectListener.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetKolektifListResponse;
import com.m23.iendipulsarelod.models.responses.GetOperatorsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.adapter.KolektifListArrayAdapter;
import app.adapter.ProductAdapter2;
import app.binding.TransaksiFragmentNomorKolektifBinding;
import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.dialog.SimpleDialog;
import app.request.ServiceLocator;
import app.request.AccountApiRequest;
import app.request.CommandRequest;
import app.request.MiscApiRequest;
import app.viewmodel.TransactionViewModel;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class KolektifNumberFragment extends NomorSuggestionFragment
{
    public static final int DEFAULT_COUNT = 0;
    public TransaksiFragmentNomorKolektifBinding binding;
    public RecyclerView recyclerView;
    public TextInputLayout searchInputLayout;
    public ProductAdapter2 productAdapter;
    public Spinner kolektifSpinner;
    public KolektifListArrayAdapter kolektifAdapter;
    public ImageButton editButton;
    public RequestQueue apiClient;
    /**
     * Latest kolektif list, from the server or from the list dialog. It is null until the first
     * load answers, and other classes in this package read and replace it.
     */
    public ArrayList<KolektifListModel> kolektifList;
    /**
     * Set in onAttach only when the host activity implements the interface. Otherwise product
     * picks are dropped.
     */
    public ProductSelectListener productListener;
    /**
     * Copied to productAdapter.showPrices once in onCreateView. Changing it later does not reach
     * the adapter.
     */
    public boolean showAll = true;
    /**
     * Comes from the arguments or from the first operator in the menu's operator response.
     * ProdukByOperatorListener passes it to the adapter along with the products.
     */
    public OperatorModel selectedOperator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_nomor_kolektif, container, false);
        rootView = binding.getRoot();
        // Both the lifecycle owner and the view model are scoped to the activity, so this
        // TransactionViewModel is the same instance other fragments of that activity get.
        binding.setLifecycleOwner(requireActivity());
        TransactionViewModel transactionViewModel = new ViewModelProvider(requireActivity()).get(TransactionViewModel.class);
        binding.setViewModel(transactionViewModel);
        recyclerView = rootView.findViewById(R.id.produk_recycler_view);
        searchInputLayout = rootView.findViewById(R.id.cari_input_text);
        kolektifSpinner = rootView.findViewById(R.id.spinner_kolektif);
        editButton = rootView.findViewById(R.id.button_edit);

        // apiClient has to be set before loadKolektifList below, which sends its request through
        // it.
        ServiceLocator serviceLocator = ServiceLocator.getInstance(context);
        apiClient = serviceLocator.apiClient;
        // The spinner starts empty and is filled by UpdateListRunnable once the list arrives.
        kolektifAdapter = new KolektifListArrayAdapter(context, new ArrayList<KolektifListModel>());
        kolektifSpinner.setAdapter(kolektifAdapter);
        loadKolektifList();

        editButton.setOnClickListener(new KolektifAddClickListener(this));

        /**
         * Adapter pilih produk
         */
        productAdapter = new ProductAdapter2(context, new OperatorPickListener()
        {
            @Override
            public void onPick(ProductModel produk, OperatorModel operator)
            {
                if(productListener != null)
                {
                    // getSelectedItem returns null while the spinner is empty, and that case
                    // reports id "" and count "0".
                    KolektifListModel selectedKolektif = ((KolektifListModel)kolektifSpinner.getSelectedItem());
                    // The count goes out as text. For example, a kolektif with count 3 sends "3".
                    if(selectedKolektif != null)
                        productListener.onProductSelected(selectedKolektif.getId(),String.valueOf(selectedKolektif.getCount()), produk, operator);
                    else
                        productListener.onProductSelected("","0", produk, operator);
                }

            }
        }, menu);
        productAdapter.showPrices = showAll;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(productAdapter);

        // Without an operator from the arguments, the first operator of the menu is used
        if(selectedOperator != null) new AccountApiRequest(selectedOperator.getOperatorid(), context, apiClient,  new ProdukByOperatorListener(this), 8);
        else new CommandRequest(menu.getOperators(), context, apiClient, new JsonResponseCallback()
        {
            @Override
            public void onResponse(JSONObject object)
            {
                try
                {
                    GetOperatorsResponse operatorsResponse = new GetOperatorsResponse(object, context);
                    // An empty operator list makes get(0) throw. The catch below reports it and
                    // shows an error dialog, and no products are requested.
                    selectedOperator = operatorsResponse.operators.get(0);
                    new AccountApiRequest(selectedOperator.getOperatorid(), context, apiClient,  new ProdukByOperatorListener(KolektifNumberFragment.this), 8);
                }
                catch (Exception e)
                {
                    ErrorReporter.reportError(context, "TransaksioNomorPilihProdukFragment GetOperatorsRequest()", e);
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }
            @Override
            public Boolean onError(VolleyError error)
            {
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When getArguments() holds no "menu", menu keeps its current value. onCreateView dereferences it, so
        // it must be present.
        if (getArguments() != null)
        {
            if(getArguments().containsKey("operator"))
            {
                selectedOperator = getArguments().getParcelable("operator");
            }

            if(getArguments().containsKey("menu"))
            {
                menu = getArguments().getParcelable("menu");
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        // The context stored here is what onCreateView, the requests and every callback class use
        // later.
        this.context = context;
        super.onAttach(context);
        if(this.context instanceof ProductSelectListener)
            productListener = (ProductSelectListener) this.context;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void loadKolektifList()
    {
        // Requests the kolektif lists keyed by the menu id. KolektifSelectionCallback and
        // KolektifCountCallback call this again after every dialog change.
        new MiscApiRequest(String.valueOf(menu.getId()), context, apiClient, new JsonResponseCallback()
        {
            @Override
            public void onResponse(JSONObject object)
            {
                try
                {
                    GetKolektifListResponse r = new GetKolektifListResponse(object, context);
                    // Replaces the field with the response's list. Any count set in place by
                    // KolektifCountCallback is overwritten by this fresh copy.
                    kolektifList = r.kolektifList;
                    ((Activity)context).runOnUiThread(new UpdateListRunnable(KolektifNumberFragment.this, kolektifList));
                }
                catch (Exception ex)
                {
                    ErrorReporter.reportError(context, "KolektifNumberFragment loadKolektifList()", ex);
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error)
            {
                Log.d("kambing fuck", error.toString());
                return null;
            }
        }, 5);
    }

    public interface ProductSelectListener
    {
        /**
         * If no kolektif is selected, kolektifId is "" and count is "0".
         */
        void onProductSelected(String kolektifId, String count, ProductModel produk, OperatorModel operator);
    }
}
