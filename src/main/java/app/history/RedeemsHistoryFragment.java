/*
 * Builds the redeem history screen: a vertical RecyclerView fed by a HistoryRedeemAdapter, plus
 * four range cards that reset the list and request page 1 again. loadHistory sends an
 * AccountApiRequest whose RedeemsHistoryCallback fills the adapter. For full pages, the callback
 * installs a new pager that calls loadHistory for the next page. The first request goes out for
 * today's date as soon as the view is created.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryRedeemAdapter;
import app.dialog.DateRangePicker;
import app.request.AccountApiRequest;

import app.callback.EndlessScrollListener;
import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryRedeemModel;

import app.request.ServiceLocator;

import com.android.volley.RequestQueue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RedeemsHistoryFragment extends HistoryBaseFragment {
    /**
     * Shared with RedeemsHistoryCallback, which appends rows and hides or shows the loading row.
     */
    public HistoryRedeemAdapter<HistoryRedeemModel> adapter;
    /**
     * Current endless-scroll listener; each full-page response replaces it, and onError uses it to
     * retry.
     */
    public EndlessScrollListener pager;
    /**
     * Kept as a field because every new EndlessScrollListener is built on it.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView historyRecyclerView;
    /**
     * Volley queue from ServiceLocator, passed to every request.
     */
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history_page, container, false);
        historyRecyclerView = layout.findViewById(R.id.transaksi_recyclerview);
        // session is set before the first loadHistory call below, which passes it on.
        session = ServiceLocator.get(this.context).session;
        bindViews(layout);
        // Item clicks do nothing on this screen.
        adapter = new HistoryRedeemAdapter<>(
            context,
            new ItemClickListener<HistoryRedeemModel>() {
                @Override
                public void onItemClick(ListItem<HistoryRedeemModel> item) {
                }
            });
        // 1 selects vertical orientation; false keeps normal item order.
        layoutManager = new LinearLayoutManager(context, 1, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);
        // Today's date, day and month first; in SimpleDateFormat a three-letter year pattern
        // prints the full year. It is computed once, so the cards keep using the date from when
        // the view was created.
        final String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(new Date());
        // Initial load: today to today, page 1.
        loadHistory(today, today, 1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the old range's pager and rows before requesting the new range.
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
                // The start date comes from the base class's formatDaysAgo; the end date stays the
                // captured today.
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
                // Items are cleared only inside onRangeSelected, so the current list stays until a
                // range is chosen.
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
     * Every call, next-page calls from the pager included, first removes all scroll listeners;
     * RedeemsHistoryCallback adds a new one only for a page of 18 or more rows.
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
                new RedeemsHistoryCallback(this, startDate, endDate, page),
                9
        );
    }
}
