/*
 * Inbox history screen. onCreateView inflates the shared history layout, hides the total card and
 * wires a vertical list to an InboxAdapter whose clicks do nothing. It then loads page 1 for
 * today. Each filter card clears the list and reloads page 1 for its range: today, the last 7
 * days, the last 30 days or a picked range. loadHistory removes every scroll listener and sends a
 * MiscApiRequest. Its InboxHistoryCallback fills the adapter and, for full pages, adds a listener
 * that calls loadHistory again for the next page.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EndlessScrollListener;

import app.adapter.InboxAdapter;
import app.dialog.DateRangePicker;
import app.request.MiscApiRequest;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.InboxModel;

import app.request.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.android.volley.RequestQueue;

public class InboxHistoryFragment extends HistoryBaseFragment{

    public InboxAdapter<InboxModel> adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Assigned by InboxHistoryCallback after a page of 18 or more entries, and used there to retry
     * a failed later page.
     */
    public EndlessScrollListener scrollListener;
    /**
     * The request queue from ServiceLocator, looked up with the Context from onAttach and passed
     * to every request.
     */
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history_page, container, false);
        recyclerView = view.findViewById(R.id.transaksi_recyclerview);
        session = ServiceLocator.get(context).apiClient;

        bindViews(view);
        // The inbox shows no total, so the summary card found by bindViews is hidden.
        totalCard.setVisibility(View.GONE);

        adapter = new InboxAdapter<>(context, new EmptyInboxCallback());

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Captured once when the view is created; the today and range cards keep reusing this
        // string as their end date.
        String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(
                new Date());
        // The first load happens as soon as the view is built, before any card is tapped.
        loadHistory(today,today,1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the previous range's paging listener before emptying the list, so the new
                // range starts from page 1.
                recyclerView.clearOnScrollListeners();
                adapter.clearItems();
                loadHistory(today,today,1);
            }
        });
        last7DaysCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.clearOnScrollListeners();
                adapter.clearItems();
                // The start date is 7 days back, in the unpadded form from formatDaysAgo.
                String last7Days = formatDaysAgo(7);
                loadHistory(last7Days,today,1);
            }
        });
        last30DaysCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.clearOnScrollListeners();
                adapter.clearItems();
                String last30Days = formatDaysAgo(30);
                loadHistory(last30Days,today,1);
            }
        });
        pickDateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other cards, this path does not call
                // recyclerView.clearOnScrollListeners() before clearing; only loadHistory calls it.
                new DateRangePicker(context, new DateRangePicker.DateRangeListener() {
                    @Override
                    public void onRangeSelected(String from, String until) {
                        adapter.clearItems();
                        loadHistory(from,until,1);
                    }
                });
            }
        });
        return view;
    }

    @Override
    public final void onResume() {
        // Lifecycle hook that only runs the base call, without further work
        super.onResume();
    }

    /**
     * Every call, paging included, first removes all scroll listeners, and a new one is added only
     * when the callback receives a full page. The page number is sent as a string together with
     * the date range.
     */
    public final void loadHistory(String from, String until, int currentPage){
        recyclerView.clearOnScrollListeners();
        InboxHistoryCallback inboxHistoryCallback = new InboxHistoryCallback(
                this,from,until,currentPage);
        // Only the constructor is called and the instance is not kept; the reply reaches
        // inboxHistoryCallback.
        new MiscApiRequest(
                String.valueOf(currentPage), from, until, context, session, inboxHistoryCallback, 4);
    }
}
