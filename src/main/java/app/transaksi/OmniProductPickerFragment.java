/*
 * Loads product categories for a phone number and shows each category as a tab page. onCreate
 * reads the number and optional menu, and onAttach keeps the context and any NavigationListener.
 * onCreateView binds the number and sends the product request. On a successful status, the
 * response's categories are stored and bound, and the binding refresh, pager adapter and tabs are
 * built on the UI thread. A failed status shows the server message in a dialog; an exception while
 * handling the response is reported and a generic dialog shown.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukKategoriModel;
import com.m23.iendipulsarelod.models.responses.GetOmniProdukResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapter.ProductCategoryPagerAdapter;
import app.binding.CategoryBaseBinding;
import app.dialog.SimpleDialog;
import com.android.volley.VolleyError;
import app.callback.JsonResponseCallback;
import app.callback.NavigationListener;
import app.request.ServiceLocator;
import app.request.AccountApiRequest;

public class OmniProductPickerFragment extends androidx.fragment.app.Fragment
{
	public NavigationListener listener;
	public Context context;
	public ProductCategoryPagerAdapter pagerAdapter;

	public ViewPager productPager;
	public TabLayout tabLayout;

	/**
	 * Null until a successful response, so the binding first receives null.
	 */
	public ArrayList<OmniProdukKategoriModel> categories = null;
	public String phoneNumber;
	public KategoriMenuModel menu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		CategoryBaseBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.transaksi_fragment_pilih_omni_produk, container, false);
		View view = binding.getRoot();
		binding.setNomor(phoneNumber);
		binding.setCategories(categories);

		RecyclerView bankPrefixView = (RecyclerView) view.findViewById(R.id.produk_recycler_view);
		productPager = (ViewPager) view.findViewById(R.id.produk_viewpager);

		tabLayout = (TabLayout) view.findViewById(R.id.produk_tab);
		ThemeColors.applyTabTheme(context, tabLayout);

		new AccountApiRequest(phoneNumber, context,
			ServiceLocator.getInstance(context).requestQueue,
			new JsonResponseCallback()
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
					GetOmniProdukResponse getProdukResponse = new GetOmniProdukResponse(response, context);
					// status is cast to Boolean; any other type throws and falls into the catch
					// below.
					if((Boolean) getProdukResponse.status)
					{
						categories = getProdukResponse.products;
						// The list is set on the binding from the callback; the refresh that makes
						// views show it runs on the UI thread below.
						binding.setCategories(categories);
						((Activity) context).runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// Forces all binding expressions to re-evaluate and apply at
									// once, so the views reflect the new categories before the
									// pager is attached.
									binding.notifyChange();
									binding.invalidateAll();
									binding.executePendingBindings();
									// Uses the child fragment manager so the pages belong to this
									// fragment; each category becomes one page, with the menu
									// passed along.
									pagerAdapter = new ProductCategoryPagerAdapter(getChildFragmentManager(),
										getProdukResponse.products, menu);
									productPager.setAdapter(pagerAdapter);
									// More than two categories switch the tabs to scrollable, e.g.
									// 3 categories scroll while 2 keep the default mode.
									if (getProdukResponse.products.size() > 2) {
										tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
									}
									// Links the tabs to the pager, so tabs follow the pager
									// adapter's pages and stay in step with swipes.
									tabLayout.setupWithViewPager(productPager);
								} catch (Exception e) {}
							}
						});
					} else
					{
						new SimpleDialog(context, R.drawable.alert_image, "Gagal Mengambil Produk",
							(String) getProdukResponse.message);
					}
				} catch (Exception e)
				{
					ErrorReporter.reportError(context, "GetOmniProdukRequest", e);
					new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
				}
			}
		}, 6);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// phoneNumber is null when the "nomor" argument is absent, and it is sent as-is in the
			// request.
			phoneNumber = getArguments().getString("nomor");
			if (getArguments().containsKey("menu"))
			{
				menu = getArguments().getParcelable("menu");
			}
		}
	}

	@Override
	public void onAttach(Context context)
	{
		this.context = context;
		super.onAttach(context);
		if (this.context instanceof NavigationListener)
		{
			listener = (NavigationListener) this.context;
		}
	}
}
