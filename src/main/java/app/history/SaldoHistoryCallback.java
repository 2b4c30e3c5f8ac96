/*
 * Parses one page of saldo history into the fragment's adapter, updates the total and date labels,
 * and sets up endless scrolling for the next page. The reply becomes a GetSaldoHistoryResponse
 * outside the UI Runnable; the adapter, notify and label calls then go through runOnUiThread on
 * the fragment's context cast to Activity. If the page holds at least 18 entries, a new
 * EndlessScrollListener becomes fragment.pager and is added to historyRecyclerView.
 * SaldoHistoryFragment.loadHistory clears every scroll listener before each request, so the
 * listener that asked for a page is gone until that page's reply installs the next one.
 */
package app.history;

import android.app.Activity;

import app.dialog.SimpleDialog;

import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistorySaldoModel;
import com.m23.iendipulsarelod.models.responses.GetSaldoHistoryResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.util.CurrencyFormatter;

import com.android.volley.VolleyError;

public final class SaldoHistoryCallback implements JsonResponseCallback {
    /**
     * Holds adapter, layoutManager, historyRecyclerView, pager and the labels that this callback
     * changes directly.
     */
    public final SaldoHistoryFragment fragment;
    /**
     * Range of this request; reused for the next page and shown in dateText.
     */
    public final String startDate;
    public final String endDate;
    /**
     * Page this reply answers; seeds currentPage and gates the retry in onError.
     */
    public final int page;

    public SaldoHistoryCallback(
            SaldoHistoryFragment fragment,
            String startDate,
            String endDate,
            int page
    ) {
        this.fragment = fragment;
        this.startDate = startDate;
        this.endDate = endDate;
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            final GetSaldoHistoryResponse response1 = new GetSaldoHistoryResponse(
                    response,
                    this.fragment.context
            );
            ((Activity) fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hideLoading runs before the loading flag is read below.
                    SaldoHistoryCallback.this.fragment.adapter.hideLoading();
                    // pos is the current item count, or 0 when the adapter still reports loading.
                    int pos = 0;
                    if (!SaldoHistoryCallback.this.fragment.adapter.loading) {
                        pos = SaldoHistoryCallback.this.fragment.adapter.getItemCount();
                    }
                    // Example: 12 rows shown, not loading, and 18 histories returned notifies
                    // positions 12 to 29.
                    int insertedCount = response1.histories.size();

                    // getSection is given both the new entries and the adapter's current items.
                    SaldoHistoryCallback.this.fragment.adapter.addItems(
                            HistorySaldoModel.getSection(
                                    response1.histories,
                                    SaldoHistoryCallback.this.fragment.adapter.items
                            )
                    );
                    SaldoHistoryCallback.this.fragment.adapter.notifyItemRangeInserted(
                            pos,
                            insertedCount
                    );
                    // The total comes from the reply and replaces the previous label on every
                    // page.
                    SaldoHistoryCallback.this.fragment.totalText.setText(
                            CurrencyFormatter.format(
                                    response1.total
                            )
                    );
                    // Both dates are shown with hyphens in place of slashes.
                    SaldoHistoryCallback.this.fragment.dateText.setText(
                            startDate.replaceAll("/", "-") + " / " + endDate.replaceAll(
                                    "/",
                                    "-"
                            )
                    );
                }
            });
            // Fewer than 18 entries attaches no listener, so no further page is requested for this
            // range.
            if (response1.histories.size() >= 18) {
                // Not inside the Runnable: runOnUiThread runs at once only on the UI thread, so
                // this may happen before the rows are added.
                EndlessScrollListener listener = new EndlessScrollListener(
                        SaldoHistoryCallback.this.fragment.layoutManager
                ) {
                    @Override
                    public void onLoadMore(int page) {
                        // Shows the loading row, then requests the listener's page number with the
                        // same range.
                        SaldoHistoryCallback.this.fragment.adapter.showLoading();
                        SaldoHistoryCallback.this.fragment.loadHistory(
                                startDate,
                                endDate,
                                page
                        );
                    }
                };
                // currentPage starts at the page this reply answered.
                listener.currentPage = SaldoHistoryCallback.this.page;
                // Stored as pager so onError of a later page can retry through it.
                SaldoHistoryCallback.this.fragment.pager = listener;
                SaldoHistoryCallback.this.fragment.historyRecyclerView.addOnScrollListener(
                        SaldoHistoryCallback.this.fragment.pager
                );
            }
        } catch (Exception e) {
            // Reports any exception from parsing or listener setup, then shows an error dialog
            // from two string resources.
            ErrorReporter.reportError(
                    SaldoHistoryCallback.this.fragment.context,
                    "SaldoHistoryFragment updateHistory()",
                    e
            );
            new SimpleDialog(
                    SaldoHistoryCallback.this.fragment.context,
                    R.string.terjadi_kesalahan,
                    R.string.request_exception
            );
        }
    }

    /**
     * Returns false in every case; the retry check is posted to the UI thread.
     */
    @Override
    public Boolean onError(VolleyError error) {
        ((Activity) SaldoHistoryCallback.this.fragment.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page 1 or a missing pager means no retry; otherwise retry receives
                // historyRecyclerView.
                if (SaldoHistoryCallback.this.page > 1 && SaldoHistoryCallback.this.fragment.pager != null) {
                    SaldoHistoryCallback.this.fragment.pager.retry(SaldoHistoryCallback.this.fragment.historyRecyclerView);
                }
            }
        });
        return false;
    }
}
