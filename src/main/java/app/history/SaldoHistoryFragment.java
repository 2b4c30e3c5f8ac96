/*
 * Builds the saldo history screen: a vertical RecyclerView with a HistorySaldoAdapter, plus today,
 * last 7 days, last 30 days and custom-range cards. Each range choice clears the list and calls
 * loadHistory for page 1. That method sends an AccountApiRequest whose SaldoHistoryCallback
 * appends rows and, for full pages, installs a pager that calls loadHistory again with the next
 * page. The first request for today goes out as soon as the view is created.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistorySaldoAdapter;
import app.dialog.DateRangePicker;
import app.request.AccountApiRequest;

import app.callback.EndlessScrollListener;
import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistorySaldoModel;

import app.request.ServiceLocator;

import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaldoHistoryFragment extends HistoryBaseFragment {
    /**
     * Filled and toggled between loading states by SaldoHistoryCallback.
     */
    public HistorySaldoAdapter<HistorySaldoModel> adapter;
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
     * Volley queue from ServiceLocator, handed to every request.
     */
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history_page, container, false);
        historyRecyclerView = layout.findViewById(R.id.transaksi_recyclerview);
        // session is set before the initial loadHistory, which passes it on.
        session = ServiceLocator.get(context).session;
        bindViews(layout);
        // Tapping a row does nothing on this screen.
        adapter = new HistorySaldoAdapter<>(
            context,
            new ItemClickListener<HistorySaldoModel>() {
                @Override
                public void onItemClick(ListItem<HistorySaldoModel> item) {
                }
            });
        // 1 selects vertical orientation; false keeps normal order.
        layoutManager = new LinearLayoutManager(context, 1, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);
        // Computed once per view creation; every card reuses this value as the end date.
        final String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(new Date());
        // Initial request: today only, page 1.
        loadHistory(today, today,1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the old range's pager and rows before the new request.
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
                // Start date from the base class's formatDaysAgo(7); end date is the captured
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
                // The list is cleared only after a range is picked, so the picker alone leaves the
                // current rows.
                new DateRangePicker(context, new DateRangePicker.DateRangeListener() {
                    @Override
                    public void onRangeSelected(String startDate, String endDate) {
                        adapter.clearItems();
                        loadHistory(startDate, endDate, 1);
                    }
                });
            }
        });



        return layout;
    }

    /**
     * Clears all scroll listeners on every call, next-page calls included; the callback adds one
     * back only for a page of 18 or more rows.
     */
    public final void loadHistory(final String startDate, final String endDate, int page) {
        historyRecyclerView.clearOnScrollListeners();
        // The page goes as a string; the request object is not kept.
        new AccountApiRequest(
                String.valueOf(page),
                startDate,
                endDate,
                this.context,
                this.session,
                new SaldoHistoryCallback(this, startDate, endDate, page),
                11
        );
    }
}
