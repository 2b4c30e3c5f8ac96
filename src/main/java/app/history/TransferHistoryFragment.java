/*
 * Shows balance-transfer history in the shared history layout, one date range at a time. Each
 * range card clears the adapter and loads page 1. loadHistory removes every scroll listener, sends
 * the page request, appends the returned rows with section headers, and updates the total and date
 * label. A page of 18 or more rows attaches a new EndlessScrollListener for the next page, and a
 * failed later page re-arms that listener through retry. Tapping a row opens CetakActivity with a
 * receipt built from that row.
 */
package app.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryTransferAdapter;
import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;
import app.dialog.DateRangePicker;
import app.dialog.SimpleDialog;
import app.request.MiscApiRequest;
import app.request.ServiceLocator;
import app.util.CurrencyFormatter;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CetakActivity;
import com.m23.iendipulsarelod.models.objects.HistoryTransferModel;
import com.m23.iendipulsarelod.models.objects.StrukColModel;
import com.m23.iendipulsarelod.models.objects.StrukModel;
import com.m23.iendipulsarelod.models.responses.GetTransferHistoryResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Balance-transfer history tab on the shared history layout, paged through "getHistoryTransfer".
 */
public class TransferHistoryFragment extends HistoryBaseFragment {
    public HistoryTransferAdapter<HistoryTransferModel> adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView historyRecyclerView;
    /**
     * Last listener attached; onError uses it to re-arm paging after a failed page.
     */
    public EndlessScrollListener pager;
    public RequestQueue session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_history_page, container, false);
        historyRecyclerView = layout.findViewById(R.id.transaksi_recyclerview);
        // Same Volley queue as every other request in the app.
        session = ServiceLocator.get(context).session;
        bindViews(layout);
        // A tapped transfer opens its receipt, made from the row (jenis 1, shared as a PDF).
        adapter = new HistoryTransferAdapter<>(context, item -> {
            HistoryTransferModel transfer = item.data;
            ArrayList<StrukColModel> cols = new ArrayList<>();
            // The third argument is 0 for the text rows and 3 for the amount row.
            cols.add(new StrukColModel("Waktu", transfer.getTanggal() + " " + transfer.getJam(), 0));
            cols.add(new StrukColModel("Nama", transfer.getNama(), 0));
            cols.add(new StrukColModel("ID Downline", transfer.getIddownline(), 0));
            // The amount goes in as a plain number string, not a formatted currency value.
            cols.add(new StrukColModel("Jumlah", String.valueOf(transfer.getJumlah()), 3));
            // The struk and its columns travel as extras under the transfer_struk keys; the
            // transfer id fills both id arguments of StrukModel.
            startActivity(new Intent(context, CetakActivity.class)
                    .putExtra("transfer_struk", new StrukModel(transfer.getId(), "Transfer Saldo", "", transfer.getId(), 1, null))
                    .putParcelableArrayListExtra("transfer_struk_cols", cols));
        });
        // Orientation 1 is vertical; the list is not reversed.
        layoutManager = new LinearLayoutManager(context, 1, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);
        // today is computed once, when the view is created, so the cards keep using that date
        // while the screen stays open.
        final String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(new Date());
        // The first load shows today only, from page 1.
        loadHistory(today, today, 1);

        todayCard.setOnClickListener(v -> {
            // Clearing first makes each new range start from an empty list, because loadHistory
            // only appends.
            adapter.clearItems();
            loadHistory(today, today, 1);
        });
        last7DaysCard.setOnClickListener(v -> {
            adapter.clearItems();
            // The range runs from formatDaysAgo(7) to today.
            loadHistory(formatDaysAgo(7), today, 1);
        });
        last30DaysCard.setOnClickListener(v -> {
            adapter.clearItems();
            loadHistory(formatDaysAgo(30), today, 1);
        });
        // The picker calls back with the chosen start and end strings, which are passed on
        // unchanged.
        pickDateCard.setOnClickListener(v -> new DateRangePicker(context, (startDate, endDate) -> {
            adapter.clearItems();
            loadHistory(startDate, endDate, 1);
        }));
        return layout;
    }

    public final void loadHistory(final String startDate, final String endDate, final int page) {
        // Removing every listener first means only the listener created for this page's reply can
        // ask for the next page.
        historyRecyclerView.clearOnScrollListeners();
        new MiscApiRequest(String.valueOf(page), startDate, endDate, context, session, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // Parsing happens before the UI block, so a parse failure is caught by the
                    // catch below.
                    final GetTransferHistoryResponse response = new GetTransferHistoryResponse(json, context);
                    ((Activity) context).runOnUiThread(() -> {
                        // The loading row added by onLoadMore is removed before the new rows go
                        // in.
                        adapter.hideLoading();
                        // pos is the start of the inserted range passed to
                        // notifyItemRangeInserted.
                        int pos = adapter.loading ? 0 : adapter.getItemCount();
                        // getSection is given both the new rows and the items already shown.
                        adapter.addItems(HistoryTransferModel.getSection(response.histories, adapter.items));
                        adapter.notifyItemRangeInserted(pos, response.histories.size());
                        // The total comes from the reply, not from summing the rows.
                        totalText.setText(CurrencyFormatter.format(response.total));
                        // Every "/" in the range strings becomes "-" for the label.
                        dateText.setText(startDate.replaceAll("/", "-") + " / " + endDate.replaceAll("/", "-"));
                    });
                    // A page of 18 or more rows means more may follow. A shorter page ends paging,
                    // because no listener is added for it.
                    if (response.histories.size() >= 18) {
                        // A new listener is made per page; its latch closes after one request, so
                        // this page asks for the next one only once.
                        EndlessScrollListener listener = new EndlessScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int nextPage) {
                                adapter.showLoading();
                                loadHistory(startDate, endDate, nextPage);
                            }
                        };
                        // onLoadMore receives currentPage + 1, so after page 2 the next request is
                        // for page 3.
                        listener.currentPage = page;
                        // Kept so that onError can re-arm this listener if the next page fails.
                        pager = listener;
                        historyRecyclerView.addOnScrollListener(listener);
                    }
                } catch (Exception e) {
                    // Failures in parsing or in attaching the listener are reported and shown as a
                    // dialog.
                    ErrorReporter.reportError(context, "TransferHistoryFragment updateHistory()", e);
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                ((Activity) context).runOnUiThread(() -> {
                    // Only later pages are retried; a failed first page leaves the list as it is.
                    // loadHistory already removed this listener, so retry puts it back, and
                    // scrolling asks for the same page again.
                    if (page > 1 && pager != null) pager.retry(historyRecyclerView);
                });
                // false is the value handed back to the request.
                return false;
            }
        }, 15);
    }
}
