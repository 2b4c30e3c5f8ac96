/*
 * Shows an inquiry message from "pesan" above a list of products for the operator id passed as
 * "operator". The products are fetched with an AccountApiRequest when the view is created. The
 * reply fills the ProductAdapter2's lists directly and clears its loading flag, then the list is
 * refreshed on the main thread. Tapping a product forwards it to the host's ProductSelectListener,
 * and the operator the adapter supplies is dropped.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.responses.GetProdukByOperatorResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;
import app.callback.OperatorPickListener;
import app.request.AccountApiRequest;
import app.request.ServiceLocator;
import app.dialog.SimpleDialog;
import app.adapter.ProductAdapter2;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

public class TokenInquiryFragment extends Fragment {

    public Context context;
    public TextView messageView;
    public String message, operatorId;
    /**
     * Set in onAttach only when the host implements ProductSelectListener; the tap handler checks
     * it for null.
     */
    public ProductSelectListener listener;
    public RecyclerView recyclerView;
    public ProductAdapter2 productAdapter;
    public KategoriMenuModel menu;
    public RequestQueue apiClient;

    public TokenInquiryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the number, message, operator id and menu. onCreate keeps all but the number.
     */
    public static TokenInquiryFragment newInstance(String nomor, String pesan, String operator, KategoriMenuModel menu) {

        TokenInquiryFragment fragment = new TokenInquiryFragment();
        Bundle args = new Bundle();
        args.putString("nomor", nomor);
        args.putString("pesan", pesan);
        args.putString("operator", operator);
        args.putParcelable("menu", menu);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("nomor");
            message = getArguments().getString("pesan");
            operatorId = getArguments().getString("operator");
            menu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.transaksi_fragment_inq_token, container, false);

        messageView = view.findViewById(R.id.text_pesan);
        recyclerView = view.findViewById(R.id.recyclerview_produk);

        messageView.setText(message);
        // Needs the context from onAttach.
        apiClient = ServiceLocator.get(context).apiClient;
        
        // The adapter reports picks as product plus operator; this listener keeps only the product
        // and does nothing when no host listener is set.
        productAdapter = new ProductAdapter2(
                context,
                new OperatorPickListener() {
                    @Override
                    public void onPick(@NonNull ProductModel product, @NonNull OperatorModel operator) {
                        if(listener != null)
                            listener.onProductSelected(product);
                    }
                },
                menu
        );
        
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(productAdapter);

        // The reply runs after onCreateView returns, so the list starts empty and fills once it
        // arrives.
        new AccountApiRequest(operatorId, context, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(@NonNull JSONObject json) {
                try {
                    GetProdukByOperatorResponse response = new GetProdukByOperatorResponse(json, context);

                    // filteredProducts gets a separate copy, so later changes to one list do not
                    // alter the other.
                    productAdapter.products = response.products;
                    productAdapter.filteredProducts = new ArrayList<>(response.products);
                    // Both search watchers in this package skip filtering while loading is true,
                    // so this marks the data as ready.
                    productAdapter.loading = Boolean.FALSE;
                    ((Activity)context).runOnUiThread(() ->{
                        productAdapter.notifyDataSetChanged();
                    });

                }catch (Exception e){
                    // Failures here are reported through ErrorReporter and shown as a generic
                    // error, but not recorded with Crashlytics.
                    ErrorReporter.reportError(context, "TransaksiInqTokenFragment GetProdukByOperatorRequest()", e);
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(@NonNull VolleyError error) {
                return false;
            }
        }, 8);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context _context) {
        context = _context;
        super.onAttach(context);
        if(context instanceof ProductSelectListener)
            listener = (ProductSelectListener) context;
    }

    /**
     * Implemented by the host activity to receive the chosen product.
     */
    public interface ProductSelectListener{
        void onProductSelected(@NonNull ProductModel product);
    }
}
