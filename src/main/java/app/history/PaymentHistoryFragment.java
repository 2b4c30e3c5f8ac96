/*
 * Payment history screen. It inflates the shared history layout, hides the total card and shows
 * payments in a vertical list. Tapping an item opens PaymentDetailActivity for that payment. Page
 * 1 for today loads at once, and each filter card clears the list and reloads page 1 for its
 * range. loadHistory removes all scroll listeners and sends an AccountApiRequest with a
 * PaymentHistoryCallback built from this fragment, the range and the page.
 */
package app.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.EndlessScrollListener;
import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.PaymentDetailActivity;
import com.m23.iendipulsarelod.models.objects.HistoryPaymentModel;

import app.dialog.DateRangePicker;
import app.request.AccountApiRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.request.ServiceLocator;

import app.adapter.PaymentHistoryAdapter;
import com.android.volley.RequestQueue;

public class PaymentHistoryFragment extends HistoryBaseFragment{

    public PaymentHistoryAdapter<HistoryPaymentModel> adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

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

        bindViews(view);

        // Tapping a row starts PaymentDetailActivity, passing the item's id converted to a String
        // under the "paymentid" extra.
        adapter = new PaymentHistoryAdapter<>(context, new ItemClickListener<HistoryPaymentModel>() {
            @Override
            public void onItemClick(ListItem<HistoryPaymentModel> value) {
                Intent showPaymentDetail = new Intent(context, PaymentDetailActivity.class);
                showPaymentDetail.putExtra("paymentid", String.valueOf(value.item.getId()));
                context.startActivity(showPaymentDetail);
            }
        });

        // totalCard is set by bindViews, so this must stay after that call; payments show no
        // total.
        totalCard.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Captured once when the view is created and reused by the card handlers as the end date.
        String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(
                new Date());
        // The first load runs immediately, before any filter is chosen.
        loadHistory(today,today,1);

        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the previous range's paging listener and empties the list before
                // reloading page 1.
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
                // The picker reports the chosen range through onRangeSelected.
                new DateRangePicker(context, new DateRangePicker.DateRangeListener() {
                    @Override
                    public void onRangeSelected(String from, String until) {
                        // Only loadHistory calls recyclerView.clearOnScrollListeners() here,
                        // unlike the other cards.
                        adapter.clearItems();
                        loadHistory(from,until,1);
                    }
                });
            }
        });
        return view;
    }

    /**
     * Each request, paging included, first removes all scroll listeners from the list. The page
     * number is sent as a string along with the date range.
     */
    public final void loadHistory(String from, String until, int currentPage){
        recyclerView.clearOnScrollListeners();
        PaymentHistoryCallback paymentHistoryCallback = new PaymentHistoryCallback(
                this,from,until,currentPage);
        // Uses the same request class as the Komisi screen but with 7 as the last argument; the
        // reply goes to the PaymentHistoryCallback.
        new AccountApiRequest(
                String.valueOf(currentPage), from, until, context, session, paymentHistoryCallback, 7);
    }
}
