/*
 * Komisi history screen. onCreateView inflates the shared history layout, keeps the total card
 * visible and wires a vertical list to a HistoryKomisiAdapter whose clicks do nothing. It then
 * loads page 1 for today. Each filter card clears the list and reloads page 1 for today, the last
 * 7 days, the last 30 days or a picked range. loadHistory removes all scroll listeners and sends
 * an AccountApiRequest. Its KomisiHistoryCallback appends entries, sets the total and date label,
 * and adds a next-page listener after a full page.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EndlessScrollListener;

import app.adapter.HistoryKomisiAdapter;
import app.dialog.DateRangePicker;
import app.request.AccountApiRequest;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryKomisiModel;

import app.request.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.android.volley.RequestQueue;

public class KomisiHistoryFragment extends HistoryBaseFragment {

    public HistoryKomisiAdapter<HistoryKomisiModel> adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Assigned by KomisiHistoryCallback after a page of 18 or more entries, and used there to
     * retry failed later pages.
     */
    public EndlessScrollListener scrollListener;
    /**
     * The request queue from ServiceLocator, looked up with the Context set in onAttach.
     */
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history_page, container, false);
        recyclerView = view.findViewById(R.id.transaksi_recyclerview);
        session = ServiceLocator.get(context).apiClient;

        // Unlike the inbox and payment screens, the total card stays shown, because
        // KomisiHistoryCallback writes the total and range into its texts.
        bindViews(view);

        adapter = new HistoryKomisiAdapter<>(context, new EmptyKomisiCallback());

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Captured once when the view is created; the card handlers reuse it as the end date.
        String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(
                new Date());
        // Loads page 1 for today right away, which also fills the total and the date label.
        loadHistory(today,today,1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the old range's paging listener and empties the list before reloading.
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
                // The start date is 30 days back, ending at the captured today.
                String last30Days = formatDaysAgo(30);
                loadHistory(last30Days,today,1);
            }
        });
        pickDateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports the chosen range through onRangeSelected, which reloads from
                // page 1.
                new DateRangePicker(context, new DateRangePicker.DateRangeListener() {
                    @Override
                    public void onRangeSelected(String from, String until) {
                        // Only loadHistory calls recyclerView.clearOnScrollListeners() on this
                        // path, unlike the other cards.
                        adapter.clearItems();
                        loadHistory(from,until,1);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Removes every scroll listener before each request, paging included, so the old listener
     * cannot fire again; the callback adds a new one only for a full page.
     */
    public final void loadHistory(String from, String until, int currentPage){
        recyclerView.clearOnScrollListeners();
        KomisiHistoryCallback paymentHistoryCallback = new KomisiHistoryCallback(
                this,from,until,currentPage);
        // The same request class as the payment screen but with 5 as the last argument; the reply
        // reaches the callback built above.
        new AccountApiRequest(
                String.valueOf(currentPage), from, until, context, session, paymentHistoryCallback, 5);
    }
}
