/*
 * Shows the detail of one transaction through data binding. The intent carries either a full
 * HistoryTransaksiModel as "transaksi", which is shown at once and then refreshed, or only its id
 * as "idtrx"; with neither, the activity finishes. loadTransaksiDetail fetches the detail by
 * idTransaksi, replaces the shared transaksi field and rebinds the layout. The copy, print and
 * complaint actions all read that field, so they do nothing until a model is present.
 */
package com.m23.iendipulsarelod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.models.responses.ProductResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.binding.AbstractHistoryBinding;

import app.util.ClipboardHelper;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import app.request.MiscApiRequest;

import app.request.ServiceLocator;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AppCompatActivity;

public class TransaksiDetailActivity extends AppCompatActivity
{
	/**
	 * Taken from the ServiceLocator in onCreate, and it must be set before loadTransaksiDetail
	 * runs.
	 */
	public RequestQueue requestQueue;

	public AbstractHistoryBinding binding;

	public static final int FLAG_DEFAULT = 0;
	public MaterialButton btnCetak;
	public MaterialButton btnKomplain;

	public ImageView tujuanCopy;
	public ImageView snCopy;
	public MaterialToolbar toolbar;

	/**
	 * Null until the intent or the first successful load supplies it, and each click handler that
	 * reads it checks for null first.
	 */
	public HistoryTransaksiModel transaksi;
	/**
	 * Key for every detail request, taken from the parcelable's id or from the "idtrx" extra.
	 */
	public String idTransaksi;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_transaksi_detail);
		View root = binding.getRoot();

		binding.setModel(transaksi);

		btnCetak = root.findViewById(R.id.btn_cetak);
		btnKomplain = root.findViewById(R.id.btn_komplain);
		snCopy = root.findViewById(R.id.sn_copy);
		tujuanCopy = root.findViewById(R.id.tujuan_copy);
		toolbar = root.findViewById(R.id.topAppBar);
		toolbar.setTitle("Detail Transaksi");

		// Fetched before the extras are read, because both branches below start a request with
		// this queue.
		requestQueue = ServiceLocator.getInstance(this).requestQueue;


		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("transaksi"))
		{
			transaksi = getIntent().getExtras().getParcelable("transaksi");
			idTransaksi = transaksi.getId();
			binding.setModel(transaksi);
			// The parcelable is shown immediately while the request below fetches a fresh copy.
			binding.notifyChange();
			loadTransaksiDetail();
		}
		else
		{
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("idtrx"))
			{
				idTransaksi = getIntent().getExtras().getString("idtrx");
				loadTransaksiDetail();
			}
			else
			{
				// finish does not return from onCreate, so the remaining setup below still runs
				// before the activity closes.
				finish();
			}
		}

		ThemeColors.applyActivity(this);
		ThemeColors.applyToolbar(this, toolbar);
		// Only the print button is themed; the complaint button keeps its layout style.
		ThemeColors.applyButton(this, btnCetak);

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Every menu click is reported as handled, but only the refresh item triggers a
				// reload.
				if (item.getItemId() == R.id.menu_refresh)
				{
					loadTransaksiDetail();
				}
				return true;
			}
		});

		snCopy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The detail may still be loading
				if (transaksi == null)
				{
					return;
				}
				String text = transaksi.getSn();
				ClipboardHelper.copyText(TransaksiDetailActivity.this, "SN", text);
				Toast.makeText(TransaksiDetailActivity.this, "SN Berhasil Disalin Ke Clipboard", Toast.LENGTH_SHORT)
						.show();
			}
		});

		tujuanCopy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The detail may still be loading
				if (transaksi == null)
				{
					return;
				}
				String text = transaksi.getTujuan();
				ClipboardHelper.copyText(TransaksiDetailActivity.this, "Tujuan", text);
				Toast.makeText(TransaksiDetailActivity.this, "Tujuan Berhasil Disalin Ke Clipboard", Toast.LENGTH_SHORT)
						.show();
			}
		});

		btnCetak.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (transaksi != null)
				{
					Intent i = new Intent(TransaksiDetailActivity.this, CetakActivity.class);
					i.putExtra("idtransaksi", transaksi.getId());
					i.putExtra("kodeproduk", transaksi.getKodeproduk());
					startActivity(i);
					finish();
				}
			}
		});

		btnKomplain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (transaksi != null)
				{
					// Builds one line such as "Tujuan: T, Id Transaksi: I, Tanggal: D, Pesan: "
					// for KomplainActivity's "pesan" extra, ending after the label "Pesan: ".
					StringBuilder pesan = new StringBuilder();
					pesan.append("Tujuan: ").append(transaksi.getTujuan()).append(", ");
					pesan.append("Id Transaksi: ").append(transaksi.getId()).append(", ");
					pesan.append("Tanggal: ").append(transaksi.getTanggal()).append(", ");
					pesan.append("Pesan: ");

					Intent intent = new Intent(TransaksiDetailActivity.this, KomplainActivity.class);
					intent.putExtra("pesan", pesan.toString());
					startActivity(intent);
					// Both print and complaint close this screen after starting the next one, so
					// back does not return here.
					finish();
				}
			}
		});

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	public final void loadTransaksiDetail()
	{
		// Sends idTransaksi with this activity and requestQueue. The answer is parsed as a
		// ProductResponse whose result field holds the HistoryTransaksiModel.
		new MiscApiRequest(idTransaksi, this, requestQueue, new JsonResponseCallback()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					ProductResponse result = new ProductResponse(response, TransaksiDetailActivity.this, 1);
					transaksi = (HistoryTransaksiModel) result.result;
					binding.setModel(transaksi);

					// Posted to the UI thread, this rebinds all expressions and applies them at
					// once.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							binding.notifyChange();
							binding.invalidateAll();
							binding.executePendingBindings();
						}
					});
				}
				catch (Exception e)
				{
					ErrorReporter.reportError(TransaksiDetailActivity.this,
							"TransaksiDetailActivity GetTransaksiDetailRequest()", e);
					// An unparseable detail is reported and the screen closes.
					finish();
				}
			}

			@Override
			public Boolean onError(VolleyError error)
			{
				// Any network failure also closes the screen.
				finish();
				return false;
			}
		}, 14);
	}
}
