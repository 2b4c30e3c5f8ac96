/*
 * Builds the transaksi history screen: a vertical RecyclerView with a HistoryAdapter whose rows
 * open a detail screen when tapped. Four cards (today, last 7 days, last 30 days, custom range)
 * clear the list and call loadHistory for page 1. loadHistory sends an AccountApiRequest answered
 * by TransaksiHistoryCallback, which appends rows and, for full pages, installs a pager that calls
 * loadHistory again for the next page. The first request, for today, is sent when the view is
 * created.
 */
package app.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import app.dialog.DateRangePicker;
import app.request.AccountApiRequest;

import app.callback.EndlessScrollListener;
import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;

import app.request.ServiceLocator;

import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransaksiHistoryFragment extends HistoryBaseFragment {
    /**
     * Filled by TransaksiHistoryCallback, which also toggles its loading row.
     */
    public HistoryAdapter<HistoryTransaksiModel> adapter;
    /**
     * Current endless-scroll listener; each full-page reply replaces it, and onError retries
     * through it.
     */
    public EndlessScrollListener pager;
    /**
     * Field because every new EndlessScrollListener is built on it.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView historyRecyclerView;

    /**
     * Volley queue from ServiceLocator, handed to each request.
     */
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history_page, container, false);
        historyRecyclerView = layout.findViewById(R.id.transaksi_recyclerview);
        // session is set before the initial loadHistory below, which passes it on.
        session = ServiceLocator.get(context).session;
        bindViews(layout);
        adapter = new HistoryAdapter<>(
            context,
            new ItemClickListener<HistoryTransaksiModel>() {
                @Override
                public void onItemClick(ListItem<HistoryTransaksiModel> item) {
                    // item.value is the model behind the tapped row.
                    HistoryTransaksiModel model = item.value;
                    Intent intent = new Intent(
                            TransaksiHistoryFragment.this.context,
                            TransaksiDetailActivity.class
                    );
                    // The model travels as the "transaksi" extra; putExtra accepts an object only
                    // if it is Parcelable or Serializable.
                    intent.putExtra("transaksi", model);
                    // startActivity is the fragment's own method, so the detail screen opens from
                    // this fragment.
                    startActivity(intent);
                }
            });
        // 1 selects vertical orientation; false keeps normal order.
        layoutManager = new LinearLayoutManager(context, 1, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);

        // Formatted once when the view is created; every card reuses it as the end date.
        final String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(new Date());
        // Initial request covers today only, page 1.
        loadHistory(today, today,1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the old pager and rows before requesting the new range.
                historyRecyclerView.clearOnScrollListeners();
                adapter.clearItems();
                loadHistory(today, today, 1);
            }
        });
        last7DaysCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyRecyclerView.clearOnScrollListeners();
                adapter.clearItems();
                // Start date from the base class's formatDaysAgo(7); the end stays the captured
                // today.
                loadHistory(formatDaysAgo(7), today, 1);
            }
        });
        last30DaysCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyRecyclerView.clearOnScrollListeners();
                adapter.clearItems();
                loadHistory(formatDaysAgo(30), today, 1);
            }
        });
        pickDateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared as soon as the card is tapped, before the picker returns a
                // range.
                historyRecyclerView.clearOnScrollListeners();
                adapter.clearItems();
                new DateRangePicker(context, new DateRangePicker.DateRangeListener() {
                    @Override
                    public void onRangeSelected(String startDate, String endDate) {
                        // A request goes out only once a range is chosen.
                        loadHistory(startDate, endDate, 1);
                    }
                });
            }
        });


        return layout;
    }

    /**
     * Clears all scroll listeners on every call, next-page calls included; the callback adds a new
     * one only for a page of 18 or more histories.
     */
    public final void loadHistory(final String startDate, final String endDate, int page) {
        historyRecyclerView.clearOnScrollListeners();
        // The page goes out as a string; the request object is not kept.
        new AccountApiRequest(
                String.valueOf(page),
                startDate,
                endDate,
                this.context,
                this.session,
                new TransaksiHistoryCallback(this, startDate, endDate, page),
                14
        );
    }
}
