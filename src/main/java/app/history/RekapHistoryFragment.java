/*
 * Shows the rekap transaksi summary: a vertical RecyclerView with a HistoryRekapAdapter, plus
 * total, count and date labels set by RekapHistoryCallback. Four cards choose today, the last 7 or
 * 30 days, or a custom range, and each clears the list before a CommandRequest is sent for that
 * range. There is no endless scrolling here: the callback never attaches a scroll listener, and
 * the request is always built for page 1.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryRekapAdapter;
import app.dialog.DateRangePicker;
import app.request.CommandRequest;

import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryRekapTransaksiModel;

import app.request.ServiceLocator;

import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RekapHistoryFragment extends HistoryBaseFragment {
    /**
     * Read and filled by RekapHistoryCallback.
     */
    public HistoryRekapAdapter<HistoryRekapTransaksiModel> adapter;
    /**
     * Kept as a field so the card handlers and loadHistory can clear its scroll listeners.
     */
    public RecyclerView historyRecyclerView;
    /**
     * Volley queue taken from ServiceLocator and handed to each CommandRequest.
     */
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history_page, container, false);
        historyRecyclerView = layout.findViewById(R.id.transaksi_recyclerview);
        // session is set before the initial loadHistory below, which passes it on.
        session = ServiceLocator.get(context).session;
        bindViews(layout);

        // Item clicks are ignored on this screen.
        adapter = new HistoryRekapAdapter<>(
            context,
            new ItemClickListener<HistoryRekapTransaksiModel>() {
                @Override
                public void onItemClick(ListItem<HistoryRekapTransaksiModel> item) {
                }
            });
        // Vertical orientation (1), not reversed; the manager stays local because nothing else
        // here reads it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);

        // Formatted once with the device locale; the cards reuse this value, so it stays the date
        // when the view was created.
        final String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(new Date());
        // The first request covers today only.
        loadHistory(today, today,1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The range runs from formatDaysAgo(7) up to the captured today.
                loadHistory(formatDaysAgo(7), today, 1);
            }
        });
        last30DaysCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyRecyclerView.clearOnScrollListeners();
                adapter.clearItems();
                // Same as above with a 30-day start.
                loadHistory(formatDaysAgo(30), today, 1);
            }
        });
        pickDateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared as soon as the card is tapped, before a range is chosen in
                // the picker.
                historyRecyclerView.clearOnScrollListeners();
                adapter.clearItems();
                new DateRangePicker(context, new DateRangePicker.DateRangeListener() {
                    @Override
                    public void onRangeSelected(String startDate, String endDate) {
                        // A request goes out only after a range is chosen.
                        loadHistory(startDate, endDate, 1);
                    }
                });
            }
        });



        return layout;
    }

    /**
     * Sends one CommandRequest for the range, with RekapHistoryCallback handling the reply; the
     * request object is not kept.
     */
    public final void loadHistory(final String startDate, final String endDate, int page) {
        historyRecyclerView.clearOnScrollListeners();
        new CommandRequest(
                String.valueOf(1),
                startDate,
                endDate,
                this.context,
                this.session,
                new RekapHistoryCallback(this, startDate, endDate),
                9
        );
    }
}
