/*
 * Lists products grouped by category for a number, passes a tapped product to the host, and
 * filters the list by checked categories. Categories come from the "produks" argument when
 * present, otherwise from a request built from the menu. Either way, buildFilterItems turns them
 * into one unchecked filter entry per category, and the adapter receives the sectioned list.
 * Tapping the filter card shows an ItemCheckDialog; when it closes, the product adapter takes the
 * filter entries and reruns its filter. The dialog, its adapter and the product adapter all hold
 * the same filterItems list, so they see the same ItemCheckModel objects.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ItemCheckModel;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukKategoriModel;
import com.m23.iendipulsarelod.models.objects.sidompul.SidompulProdukModel;
import com.m23.iendipulsarelod.models.responses.GetSidompulProdukResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapter.DigiposProdukAdapter2;
import app.adapter.ItemCheckAdapter;
import app.binding.TextValueBinding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.dialog.ItemCheckDialog;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.callback.ItemClickListener;
import app.callback.JsonResponseCallback;
import app.callback.SidompulProductPickListener;
import app.request.ServiceLocator;
import app.request.AccountApiRequest;

public class SidompulProductPickerFragment extends androidx.fragment.app.Fragment
{
	public static final int defaultIndex = 0;
	public SidompulProductPickListener listener;
	public Context context;
	public DigiposProdukAdapter2<SidompulProdukModel> productAdapter;
	public RecyclerView productList;
	public MaterialCardView filterCard;

	public ArrayList<SidompulProdukKategoriModel> categories = null;
	/**
	 * Null until buildFilterItems finds categories; once built, it is never rebuilt.
	 */
	public ArrayList<ItemCheckModel> filterItems = null;
	public ItemCheckDialog filterDialog;
	public KategoriMenuModel menu;
	public RequestQueue requestQueue;

	public String phoneNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		TextValueBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_pilih_hvc_produk, container, false);
		View view = binding.getRoot();
		binding.setNomor(phoneNumber);

		productList = (RecyclerView) view.findViewById(R.id.produk_recycler_view);
		filterCard = (MaterialCardView) view.findViewById(R.id.card_filter_kategori);
		requestQueue = ServiceLocator.getInstance(context).requestQueue;
		productAdapter = new DigiposProdukAdapter2<>(context,
			new ItemClickListener<SidompulProdukModel>()
		{
			@Override
			public void onItemClick(ListItem<SidompulProdukModel> value)
			{
				// The tapped row's product is handed to the host activity's pick listener.
				listener.onProductPicked(value.item);
			}

		}, menu);
		productList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context, 1, false));
		productList.setAdapter(productAdapter);

		// filterItems is still null at this point; buildFilterItems later gives the list to the
		// dialog and its adapter.
		filterDialog = new ItemCheckDialog(context, getString(R.string.filter_kategori), filterItems);

		// Products passed as arguments were already read in onCreate, so no request is sent.
		if(getArguments() != null && getArguments().containsKey("produks")) {
			buildFilterItems();
			productAdapter.setItems(SidompulProdukKategoriModel.getSection(categories));
			productAdapter.notifyItemRangeInserted(0, categories.size());
		} else {
			// Every request parameter comes from menu, so a menu argument is required on this
			// path.
			new AccountApiRequest(phoneNumber, menu.getOperators(), menu.getType(),
				menu.getProduk(), menu.getId(), context, requestQueue, new JsonResponseCallback()
			{
				@Override
				public Boolean onError(VolleyError error)
				{
					return false;
				}

				@Override
				public void onResponse(JSONObject response)
				{
					try
					{
						GetSidompulProdukResponse getProdukResponse = new GetSidompulProdukResponse(response, context);
						if ((Boolean) getProdukResponse.status)
						{
							categories = getProdukResponse.kategories;
							// Sections and filter entries are built on the callback thread; only
							// the adapter update is posted to the UI thread.
							final ArrayList produkSections =
								SidompulProdukKategoriModel.getSection(categories);
							buildFilterItems();
							((Activity) context).runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									productAdapter.setItems(produkSections);
									// Inserts the whole sectioned list starting at position 0.
									productAdapter.notifyItemRangeInserted(defaultIndex, produkSections.size());
								}
							});
						} else
						{
							new SimpleDialog(context, R.drawable.alert_image, "Gagal Mengambil Produk",
								(String) getProdukResponse.message);
						}
					} catch (Exception e)
					{
						FirebaseCrashlytics.getInstance().recordException(e);
						ErrorReporter.reportError(context, "TransaksiPilihProdukSidompulFragment " +
								"GetSidompulProdukRequest()", e);
						new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
					}
				}
			});
		}

		filterDialog.listener = new ItemCheckDialog.DismissListener()
		{
			@Override
			public void onDismiss()
			{
				// A null list means no categories have loaded yet, so there is nothing to apply.
				// Otherwise the adapter gets the shared entries and refilters with an empty query.
				if (filterItems != null) {
					productAdapter.checkedItems = filterItems;
					productAdapter.filter.filter("");
				}
			}
		};

		filterCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Builds entries if categories have arrived but no list exists yet; otherwise this
				// is a no-op, and the dialog shows the existing shared entries.
				buildFilterItems();
				filterDialog.show();
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			if(getArguments().containsKey("produks")) {
				// Filled from the parcelable list, so buildFilterItems and the adapter can use it
				// without a request.
				categories = getArguments().getParcelableArrayList("produks");
			}
			phoneNumber = getArguments().getString("nomor");

			if(getArguments().containsKey("menu")) {
				menu = getArguments().getParcelable("menu");
			}
		}
	}

	@Override
	public void onAttach(Context context)
	{
		this.context = context;
		super.onAttach(context);
		// listener is null when the context does not implement SidompulProductPickListener.
		this.listener = (this.context instanceof SidompulProductPickListener) ? (SidompulProductPickListener) this.context : null;
	}

	public void buildFilterItems()
	{
		// initialize kategori filter items
		if (filterItems == null && categories != null)
		{
			filterItems = new ArrayList<>();
			for (SidompulProdukKategoriModel kategori : categories)
			{
				ItemCheckModel item = new ItemCheckModel(false, kategori.getNama());
				filterItems.add(item);
			}

			((Activity) context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					filterDialog.items = filterItems;
					ItemCheckAdapter itemAdapter = filterDialog.adapter;
					itemAdapter.items = filterItems;
					itemAdapter.notifyDataSetChanged();
				}
			});
		}
	}
}
