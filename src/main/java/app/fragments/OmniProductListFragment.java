/*
 * Shows a vertical list of omni products passed in through the fragment arguments. onAttach keeps
 * the host context and, if the host implements NavigationListener, also uses it as the listener.
 * onCreate reads the "products" list, and onCreateView inflates the list layout and hands
 * products, context and listener to an OmniProdukAdapter laid out by a LinearLayoutManager. The
 * framework calls onAttach before onCreate and onCreateView, so context and listener are set by
 * the time the adapter is built.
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
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;

import java.util.ArrayList;

import app.callback.NavigationListener;
import app.adapter.OmniProdukAdapter;

public class OmniProductListFragment extends Fragment {

    public RecyclerView recyclerView;
    public OmniProdukAdapter adapter;
    public Context context;
    public ArrayList<OmniProdukModel> products;
    public NavigationListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the arguments are null, products stays null and onCreateView builds the adapter
        // without a list.
        if (getArguments() != null) {
            this.products = getArguments().getParcelableArrayList("products");
            KategoriMenuModel menu = getArguments().getParcelable("menu");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_produk_list, container, false);
        this.recyclerView = view.findViewById(R.id.produk_recycler_view);

        // Picks one of two adapter constructors. Without a products list, the adapter gets only
        // the context and the listener.
        if (this.products != null) {
            this.adapter = new OmniProdukAdapter(this.products, this.context, listener);
        } else {
            this.adapter = new OmniProdukAdapter(this.context, listener);
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
        // If the host does not implement NavigationListener, listener stays null, and that null is
        // what the adapter receives.
        if (context instanceof NavigationListener) {
            this.listener = (NavigationListener) context;
        }
    }
}
