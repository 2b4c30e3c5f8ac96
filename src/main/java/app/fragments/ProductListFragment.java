/*
 * Shows a vertical list of products for one operator and menu, all read from the fragment
 * arguments in onCreate. onAttach keeps the host context and, if the host implements
 * OperatorPickListener, uses it as the listener. onCreateView builds a ProductAdapter2 from these
 * values and shows it with a LinearLayoutManager. Because onAttach runs before onCreateView, the
 * context and listener are in place when the adapter is created.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.util.ArrayList;

import app.callback.OperatorPickListener;
import app.adapter.ProductAdapter2;

public class ProductListFragment extends Fragment {
    public Context context;

    public RecyclerView recyclerView;
    public ProductAdapter2 adapter;

    public ArrayList<ProductModel> products;
    public OperatorModel operator;
    public KategoriMenuModel menu;

    public OperatorPickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.products = getArguments().getParcelableArrayList("products");
            this.operator = getArguments().getParcelable("operator");
            // With no arguments at all, products, operator and menu all stay null.
            this.menu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_produk_list, container, false);
        this.recyclerView = view.findViewById(R.id.produk_recycler_view);

        // The full constructor is used only when both products and operator are present. If either
        // is missing, the adapter is built without list or operator, but menu is still passed even
        // if it is null.
        if (this.products != null && this.operator != null) {
            this.adapter = new ProductAdapter2(this.products, this.context, this.operator, listener, this.menu);
        } else {
            this.adapter = new ProductAdapter2(this.context, listener, this.menu);
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
        // If the host does not implement OperatorPickListener, listener stays null and the adapter
        // gets null.
        if (context instanceof OperatorPickListener) {
            this.listener = (OperatorPickListener) context;
        }
    }
}
