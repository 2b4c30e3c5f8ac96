/*
 * Lists products grouped by category and reports a tapped product to the hosting activity through
 * ProdukPickListener. onCreate reads the number, the menu and an optional preloaded category list
 * from the arguments. onCreateView either shows that list right away or requests it with
 * CommandRequest and shows the response. The category filter dialog gets its items lazily from
 * buildFilterItems, and closing it hands the checked items to the adapter. produkList and
 * checkList are shared by the request callback, the filter card and the dialog.
 */
package app.transaksi;

import android.app.Activity;
import com.m23.iendipulsarelod.utils.Helpers;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleProdukAdapter;
import app.binding.TextValueBinding;
import app.callback.ItemClickListener;
import app.callback.JsonResponseCallback;
import app.callback.ProdukPickListener;
import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ItemCheckModel;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;
import com.m23.iendipulsarelod.models.responses.GetSimpleProdukResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.dialog.ItemCheckDialog;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.CommandRequest;
import app.request.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PilihProdukSimpleFragment  extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    public Context context;
    public RecyclerView recyclerView;
    public MaterialCardView filterCard;
    public SimpleProdukAdapter<SimpleProdukModel> adapter;
    public RequestQueue dataManager;

    public ItemCheckDialog kategoriDialog;

    // Params
    public KategoriMenuModel menu;

    /**
     * Item clicks call this without a null check, so the host activity is expected to implement
     * ProdukPickListener.
     */
    public ProdukPickListener listener;

    /**
     * Null until the arguments or the response supply it. buildFilterItems does nothing while it
     * is null.
     */
    public ArrayList<SimpleProdukKategoriModel> produkList = null;
    public String nomor;

    /**
     * Built once from produkList. Once it is non-null, the dialog already has its items and the
     * checks persist between openings.
     */
    public ArrayList<ItemCheckModel> checkList = null;

    public PilihProdukSimpleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        TextValueBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_pilih_hvc_produk, container, false);
        View view = binding.getRoot();
        binding.setNomor(nomor);

        recyclerView = view.findViewById(R.id.produk_recycler_view);
        filterCard = view.findViewById(R.id.card_filter_kategori);

        dataManager = ServiceLocator.getInstance(context).apiClient;

        adapter = new SimpleProdukAdapter<>(context, new ItemClickListener<SimpleProdukModel>() {
            @Override
            public void onItemClick(ListItem<SimpleProdukModel> item) {
                listener.onProdukPicked(item.value);
            }
        }, this.menu);

        Helpers.setLinearLayout(RecyclerView.VERTICAL, recyclerView);
        recyclerView.setAdapter(adapter);

        // checkList may still be null here. buildFilterItems gives the dialog its items once the
        // categories are known.
        kategoriDialog = new ItemCheckDialog(context, getString(R.string.filter_kategori), checkList);

        // The preloaded path relies on onCreate having read a non-null "produks" list, because
        // produkList.size() is used below.
        if(getArguments() != null && getArguments().containsKey("produks")) {
            buildFilterItems();

            // Turns the categories into the flat list of items the adapter displays.
            ArrayList<ListItem<SimpleProdukModel>> sections = SimpleProdukKategoriModel.getSection(produkList);
            adapter.setItems(sections);
            adapter.notifyItemRangeInserted(0, produkList.size());
        } else {
            // Call API To Get Data
            // Prepare Operators
            List<String> operators = this.menu.getOperators();

            new CommandRequest(nomor, operators, menu.getType(), menu.getProduk(), menu.getId(), context, dataManager, new JsonResponseCallback() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        GetSimpleProdukResponse response = new GetSimpleProdukResponse(json, context);
                        // A missing or non-Boolean status throws here and is handled by the catch
                        // below, which shows a generic error dialog.
                        boolean status = (Boolean) response.status;

                        if (status) {
                            produkList = response.kategories;
                            ArrayList<ListItem<SimpleProdukModel>> sections = SimpleProdukKategoriModel.getSection(produkList);

                            // Called before the UI post because buildFilterItems posts its own
                            // dialog update.
                            buildFilterItems();

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setItems(sections);
                                    adapter.notifyItemRangeInserted(0, sections.size());
                                }
                            });
                        } else {
                            // A false status shows the server's message and leaves the list empty.
                            new SimpleDialog(context, R.drawable.alert_image, "Gagal Mengambil Produk", (String) response.message);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ErrorReporter.reportError(context, "TransaksiPilihProdukSimpleFragment GetSimpleProdukRequest()", e);
                        new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                    }
                }

                @Override
                public Boolean onError(VolleyError error) {
                    // Network errors show no dialog here and return false.
                    return false;
                }
            });
        }

        kategoriDialog.listener = new ItemCheckDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Hands the checked categories to the adapter and re-runs its filter with an empty
                // query. Nothing changes while checkList is null, that is, before any data has
                // loaded.
                if(checkList != null) {
                    adapter.checkedItems = checkList;
                    adapter.filter.filter("");
                }
            }
        };

        filterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilding here covers data that arrived after onCreateView. Once checkList
                // exists the call does nothing, so earlier checks are kept.
                buildFilterItems();

                kategoriDialog.show();
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            if (getArguments().containsKey("produks")) {
                produkList = getArguments().getParcelableArrayList("produks");
            }

            // Read without a key check, so nomor is null when the argument is absent.
            nomor = getArguments().getString("nomor");

            if(getArguments().containsKey("menu")) {
                menu = getArguments().getParcelable("menu");
            }
        }
    }

    public void buildFilterItems() {
        // Each category becomes one unchecked item named after it, e.g. three categories give
        // three unchecked entries.
        if(checkList == null && produkList != null) {
            checkList = new ArrayList<>();

            for(SimpleProdukKategoriModel kategori: produkList) {
                checkList.add(new ItemCheckModel(false, kategori.getNama()));
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    kategoriDialog.items = checkList;
                    kategoriDialog.adapter.items = checkList;
                    kategoriDialog.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);

        // Replaced on every attach; it is null when the context does not implement
        // ProdukPickListener.
        listener = (context instanceof ProdukPickListener) ? (ProdukPickListener) context : null;
    }
}
