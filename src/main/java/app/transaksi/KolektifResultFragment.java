/*
 * Shows the progress of a batch of transactions, one per destination, and lets the host activity
 * start payment once every expected transaction has arrived. onCreate reads the pay flag and
 * expected count from the arguments, and onAttach keeps the context and, when it implements
 * PayListener, the pay callback. onCreateView builds the counter, the pay button and the list.
 * addTransaction updates the shared transaction and destination lists, gives the adapter copies of
 * them, and posts the redraw to the UI thread. It needs onCreateView to have run first, because it
 * writes to the adapter and the counter.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KolektifTransaksiModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import app.adapter.TransaksiKolektifAdapter;
import app.dialog.SimpleDialog;

public class KolektifResultFragment extends androidx.fragment.app.Fragment {
	public PayListener payListener;
	public Context context;

	public TextView countText;
	public MaterialButton payButton;
	public RecyclerView transactionList;
	public TransaksiKolektifAdapter adapter;

	/**
	 * transactions and destinations are parallel lists: entry i of destinations is the destination
	 * of entry i of transactions. Both stay null until the first addTransaction.
	 */
	public ArrayList<KolektifTransaksiModel> transactions = null;
	public ArrayList<String> destinations = null;
	/**
	 * Adds the product price the first time a destination arrives; replacing an existing
	 * destination's transaction leaves the sum unchanged.
	 */
	public int totalAmount;
	/**
	 * Kept as the string from the "count" argument and parsed on every pay tap, so a non-numeric
	 * value throws there.
	 */
	public String totalCount;
	public boolean payEnabled;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.transaksi_fragment_kolektif_result, container, false);
		countText = (TextView) view.findViewById(R.id.text_count);
		payButton = (MaterialButton) view.findViewById(R.id.button_bayartagihan);
		transactionList = (RecyclerView) view.findViewById(R.id.recyclerview_transaksi);
		ThemeColors.applyButtonTheme(context, payButton);
		if(payEnabled) {
			payButton.setVisibility(View.VISIBLE);
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pay is allowed only when the number of distinct destinations reaches the
					// expected count. For example, 3 received of "5" shows the wait dialog, while
					// 5 of "5" calls pay.
					if((destinations == null ? 0 : destinations.size()) < Integer.parseInt(totalCount)) {
						new SimpleDialog(context, R.drawable.info_image, "Transaksi belum selesai",
								"Mohon tunggu hingga semua transaksi selesai untuk lakukan pembayaran");
					} else {
						payListener.pay();
					}
				}
			});
		}

		// Starts at zero because no transaction has been added yet; addTransaction rewrites it
		// with the real count.
		countText.setText("0/" + totalCount);
		adapter = new TransaksiKolektifAdapter(context);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, 1, false);
		transactionList.setLayoutManager(linearLayoutManager);
		transactionList.setAdapter(adapter);
		return view;
	}

	public void addTransaction(KolektifTransaksiModel transaction) {
		if(transactions == null) {
			transactions = new ArrayList<>();
			destinations = new ArrayList<>();
		}

		// jika terdapat tujuan lama, ganti dengan data transaksi terbaru
		if(destinations.contains(transaction.getTujuan())) {
			// destinations never holds duplicates, since a destination is appended only when
			// absent, so indexOf finds the single slot to overwrite.
			transactions.set(destinations.indexOf(transaction.getTujuan()), transaction);
			// The adapter gets fresh copies rather than the lists themselves, and loading is
			// cleared so the full list shows.
			adapter.transaksiList = new ArrayList<>(transactions);
			adapter.filteredList = new ArrayList<>(transactions);
			adapter.loading = Boolean.FALSE;
		} else {
			transactions.add(transaction);
			destinations.add(transaction.getTujuan());
			adapter.transaksiList = new ArrayList<>(transactions);
			adapter.filteredList = new ArrayList<>(transactions);
			adapter.loading = Boolean.FALSE;
			if(transaction.getProductModel() != null) {
				totalAmount += transaction.getProductModel().getHarga();
			}
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				// Shows distinct destinations over the expected count, e.g. "3/5".
				countText.setText(destinations.size() + "/" + totalCount);
			}
		});
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			payEnabled = getArguments().getBoolean("bayar");
			totalCount = getArguments().getString("count");
		}
    }

	@Override
	public void onAttach(Context context) {
        this.context = context;
		super.onAttach(context);
		if(context instanceof PayListener) {
			payListener = (PayListener) context;
		}
	}

	public interface PayListener {
		public void pay();
	}
}
