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
import crash.CrashReporter;
import app.dialog.ItemCheckDialog;
import app.dialog.SimpleDialog;
import http.ApiClient;
import http.ApiError;
import item.ListItem;
import listener.ItemClickListener;
import listener.JsonResponseCallback;
import listener.ProductPickListener;
import network.ServiceLocator;
import app.request.AccountApiRequest;

/**
 * Lists Sidompul products grouped by category, with a category filter dialog. Categories come from
 * the "produks" argument or from a request.
 */
public class SidompulProductPickerFragment extends androidx.fragment.app.n_2
{
	public static final int defaultIndex = 0;
	public ProductPickListener listener;
	public Context context;
	public DigiposProdukAdapter2<SidompulProdukModel> productAdapter;
	public RecyclerView productList;
	public MaterialCardView filterCard;

	public ArrayList<SidompulProdukKategoriModel> categories = null;
	public ArrayList<ItemCheckModel> filterItems = null;
	public ItemCheckDialog filterDialog;
	public KategoriMenuModel menu;
	public ApiClient requestQueue;

	public String phoneNumber;

	@Override
	public View B(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		TextValueBinding binding = (TextValueBinding) androidx.databinding.d_2.a(null,
			inflater.inflate(R.layout.transaksi_fragment_pilih_hvc_produk, container, false),
			R.layout.transaksi_fragment_pilih_hvc_produk);
		View view = binding.i0;
		binding.setNomor(phoneNumber);

		productList = (RecyclerView) view.findViewById(R.id.produk_recycler_view);
		filterCard = (MaterialCardView) view.findViewById(R.id.card_filter_kategori);
		requestQueue = (ApiClient) ServiceLocator.getInstance(context).requestQueue;
		productAdapter = new DigiposProdukAdapter2<>(context,
			new ItemClickListener<SidompulProdukModel>()
		{
			@Override
			public void onItemClick(ListItem<SidompulProdukModel> value)
			{
				listener.onProductPicked(value.item);
			}

		}, menu);
		productList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(1));
		productList.setAdapter(productAdapter);

		// filterItems may still be null here. buildFilterItems later assigns the built list to the
		// dialog and its adapter.
		filterDialog = new ItemCheckDialog(context, u(R.string.filter_kategori), filterItems);

		// When "produks" was passed, the given categories are shown directly and no request is
		// made.
		if(q != null && q.containsKey("produks")) {
			buildFilterItems();
			productAdapter.setSections(SidompulProdukKategoriModel.getSection(categories));
			productAdapter.e(0, categories.size());
		} else {
			new AccountApiRequest(phoneNumber, menu.getOperators(), menu.getType(),
				menu.getProduk(), menu.getId(), context, requestQueue, new JsonResponseCallback()
			{
				@Override
				public Boolean onError(ApiError error)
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
							// Sections are computed before the UI-thread block and captured for it
							// as a final local.
							final ArrayList produkSections =
								SidompulProdukKategoriModel.getSection(categories);
							buildFilterItems();
							((Activity) context).runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									productAdapter.setSections(produkSections);
									productAdapter.e(defaultIndex, produkSections.size());
								}
							});
						} else
						{
							// A false status shows the server message, and the list stays empty.
							new SimpleDialog(context, R.drawable.alert_image, "Gagal Mengambil Produk",
								(String) getProdukResponse.message);
						}
					} catch (Exception e)
					{
						CrashReporter.getInstance().recordException(e);
						ErrorReporter.reportError(context, "TransaksiPilihProdukSidompulFragment " +
								"GetSidompulProdukRequest()", e);
						new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
					}
				}
			});
		}

		// On dismiss the adapter takes the checked items, and the filter is rerun with an empty
		// query.
		filterDialog.listener = new ItemCheckDialog.DismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Nothing is applied while filterItems has not been built, i.e. before any
				// categories exist.
				if (filterItems != null) {
					productAdapter.checkedKategori = filterItems;
					productAdapter.filter.filter("");
				}
			}
		};

		filterCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Also built on click, for when categories arrived after the view was created.
				// Once built, this call does nothing.
				buildFilterItems();
				filterDialog.show();
			}
		});
		return view;
	}

	@Override
	public void y(Bundle savedInstanceState)
	{
		super.y(savedInstanceState);
		if (q != null)
		{
			if(q.containsKey("produks")) {
				categories = q.getParcelableArrayList("produks");
			}
			phoneNumber = q.getString("nomor");

			if(q.containsKey("menu")) {
				menu = q.getParcelable("menu");
			}
		}
	}

	@Override
	public void x(Context context)
	{
		this.context = context;
		super.x(context);
		// listener is null when the context does not implement ProductPickListener.
		this.listener = (this.context instanceof ProductPickListener) ? (ProductPickListener) this.context : null;
	}

	/**
	 * Builds the filter list once, one unchecked item per category in category order. Calls before
	 * categories exist, or after the list is built, do nothing.
	 */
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
					itemAdapter.d();
				}
			});
		}
	}
}
