/*
 * Shows products grouped into categories. The list comes from a "produks" list in the arguments
 * or, when none was passed, from a MiscApiRequest built from the menu and phone number. Both paths
 * set sections, turn it into adapter rows with DigiposProdukKategoriModel.getSection, and call
 * buildFilterItems to make one unchecked entry per category name. Tapping the filter card opens an
 * ItemCheckDialog over those entries; when the dialog reports back, the entries go to the adapter
 * and its filter is rerun. Tapping a product passes its data to the host's DigiposListener.
 * onAttach must run before onCreateView, which reads context.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ItemCheckModel;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukModel;
import com.m23.iendipulsarelod.models.responses.GetDigiposProdukResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callback.DigiposListener;
import app.callback.ItemClickListener;
import app.callback.JsonResponseCallback;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.dialog.ItemCheckDialog;
import app.dialog.SimpleDialog;
import app.adapter.DigiposProdukAdapter;
import app.binding.TextValueBinding;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class DigiposProdukFragment extends Fragment {

    /**
     * Set in onAttach. Later code casts it to Activity to reach runOnUiThread, so the host must be
     * an Activity.
     */
    public Context context;
    public KategoriMenuModel menu;
    public RecyclerView recyclerView;
    public DigiposProdukAdapter<DigiposProdukModel> adapter;
    public DigiposListener productListener;
    public RequestQueue apiClient;
    public String phoneNumber;
    public ItemCheckDialog filterDialog;

    /**
     * Category list from the arguments or from the response. It stays null until one of them
     * provides it, and buildFilterItems does nothing while it is null.
     */
    public ArrayList<DigiposProdukKategoriModel> sections = null;
    /**
     * Checkbox entries in the same order as sections, built once. The same list object is handed
     * to the dialog, its adapter and the product adapter, so the checks set in the dialog are the
     * ones the adapter filters by.
     */
    public ArrayList<ItemCheckModel> filterItems = null;

    public MaterialCardView filterCard;

    /**
     * Rows are inserted at the top of the adapter, which is empty before the first load.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments, sections and menu stay null, so the fetch branch in onCreateView
        // needs a menu that is not there.
        if(getArguments() != null) {

            if(getArguments().containsKey("produks"))
                sections = getArguments().getParcelableArrayList("produks");

            phoneNumber = getArguments().getString("nomor");

            if(getArguments().containsKey("menu"))
                menu = getArguments().getParcelable("menu");

        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TextValueBinding binding = DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_pilih_hvc_produk, container, false);
        View view = binding.getRoot();
        binding.setNomor(phoneNumber);

        recyclerView = view.findViewById(R.id.produk_recycler_view);

        filterCard = view.findViewById(R.id.card_filter_kategori);

        // ServiceLocator.get needs the context set in onAttach.
        apiClient = ServiceLocator.get(context).apiClient;

        adapter = new DigiposProdukAdapter<>(
                context,
                (ItemClickListener<DigiposProdukModel>) item -> productListener.onDigiposProductSelected(item.data),
                menu
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // On a first open filterItems is still null here; buildFilterItems later points the dialog
        // and its adapter at the real list.
        filterDialog = new ItemCheckDialog(context, getString(R.string.filter_kategori), filterItems);

        // Fetch only when no product list came with the arguments. The menu's operators, type,
        // product and id make up the request, so menu must be set.
        if(getArguments() == null || !getArguments().containsKey("produks")) {

            new MiscApiRequest(
                    phoneNumber,
                    menu.getOperators(),
                    menu.getType(),
                    menu.getProduk(),
                    menu.getId(),
                    context,
                    apiClient,
                    new JsonResponseCallback() {
                        @Override
                        public void onResponse(@NonNull JSONObject json) {
                            try {

                                GetDigiposProdukResponse response = new GetDigiposProdukResponse(json, context);

                                // If success is null, unboxing the cast throws a
                                // NullPointerException, and the catch below turns it into the
                                // generic error dialog.
                                if ((Boolean) response.success) {

                                    sections = response.categories;

                                    ArrayList<ListItem<DigiposProdukModel>> _sections = DigiposProdukKategoriModel.getSection(sections);

                                    // The adapter and dialog updates are posted with
                                    // runOnUiThread, so they run on the main thread whichever
                                    // thread delivers the response.
                                    buildFilterItems();

                                    ((Activity)context).runOnUiThread(() -> {
                                        adapter.setItems(_sections);
                                        adapter.notifyItemRangeInserted(DEFAULT_INDEX, _sections.size());
                                    });

                                } else
                                    new SimpleDialog(context, R.drawable.alert_image, "Gagal Mengambil Produk", (String) response.message);

                            } catch (Exception e) {
                                // Any parse or cast failure is recorded with Crashlytics, reported
                                // through ErrorReporter, and shown as a generic request error.
                                FirebaseCrashlytics.getInstance().recordException(e);
                                ErrorReporter.reportError(context, "TransaksiPilihProdukDigiposFragment GetDigiposProdukRequest()", e);
                                new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                            }
                        }

                        @Override
                        public Boolean onError(@NonNull VolleyError error) {
                            return false;
                        }
                    }
            );

        } else {

            // Arguments path: this runs directly in onCreateView on the main thread, with no
            // request made.
            buildFilterItems();

            ArrayList<ListItem<DigiposProdukModel>> _sections = DigiposProdukKategoriModel.getSection(sections);
            adapter.setItems(_sections);
            adapter.notifyItemRangeInserted(DEFAULT_INDEX, sections.size());

        }

        // Before the categories arrive, filterItems is null and confirming the dialog changes
        // nothing. Once they exist, the checked entries are handed to the adapter and its filter
        // is rerun with an empty query string.
        filterDialog.listener = () -> {

            if(filterItems != null) {
                adapter.checkedItems = filterItems;
                adapter.filterImpl.filter("");
            }

        };

        // Once filterItems exists, buildFilterItems does nothing, so reopening the dialog keeps
        // earlier checks.
        filterCard.setOnClickListener(view1 -> {
            buildFilterItems();
            filterDialog.show();
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context _context) {
        context = _context;
        super.onAttach(_context);
        // Stays null unless the host implements DigiposListener.
        productListener = (context instanceof DigiposListener) ? (DigiposListener) context : null;
    }

    /**
     * Builds the entries only on the first call after sections exists. For example, three
     * categories give three unchecked entries named after them, in the same order.
     */
    public void buildFilterItems() {

        if(filterItems == null && sections != null) {

            filterItems = new ArrayList<>();

            for(DigiposProdukKategoriModel section : sections)
                filterItems.add(new ItemCheckModel(false, section.getNama()));

            ((Activity)context).runOnUiThread(() -> {

                // Both the dialog and its adapter must point at the new list; notifyDataSetChanged
                // then redraws the checkboxes.
                filterDialog.items = filterItems;
                filterDialog.adapter.items = filterItems;
                filterDialog.adapter.notifyDataSetChanged();

            });

        }

    }

}
