/*
 * Parses one page of transaksi history into the fragment's adapter, sets the total and date
 * labels, and installs endless scrolling when more pages may follow. Parsing and listener setup
 * run inside the try on the calling thread, while the adapter and label changes go through
 * runOnUiThread on the fragment's context cast to Activity. When a page holds at least 18
 * histories, a new EndlessScrollListener is stored as fragment.pager and added to
 * historyRecyclerView. TransaksiHistoryFragment.loadHistory clears every scroll listener before
 * each request and creates one callback per page. The listener that requested a page is therefore
 * gone until that page's reply attaches the next.
 */
package app.history;

import android.app.Activity;

import app.dialog.SimpleDialog;

import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.models.responses.GetTransaksiHistoryResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.util.CurrencyFormatter;

import com.android.volley.VolleyError;

public final class TransaksiHistoryCallback implements JsonResponseCallback {
    /**
     * Provides adapter, layoutManager, historyRecyclerView, pager, totalText and dateText, which
     * this callback changes directly.
     */
    public final TransaksiHistoryFragment fragment;
    /**
     * Range of this request; the next page and the date label reuse it.
     */
    public final String startDate;
    public final String endDate;
    /**
     * Page this reply answers; seeds currentPage and gates the retry in onError.
     */
    public final int page;

    public TransaksiHistoryCallback(
            TransaksiHistoryFragment fragment,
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
            final GetTransaksiHistoryResponse response1 = new GetTransaksiHistoryResponse(
                    response,
                    this.fragment.context
            );
            ((Activity) this.fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hideLoading runs first, so the loading flag read next reflects it.
                    TransaksiHistoryCallback.this.fragment.adapter.hideLoading();
                    // pos is the current item count, or 0 if the adapter still reports loading.
                    int pos = 0;
                    if (!TransaksiHistoryCallback.this.fragment.adapter.loading) {
                        pos = TransaksiHistoryCallback.this.fragment.adapter.getItemCount();
                    }
                    // Example: 36 rows shown, not loading, and 10 histories returned notifies
                    // positions 36 to 45.
                    int count = response1.histories.size();

                    // getSection receives the new histories together with the adapter's current
                    // items.
                    TransaksiHistoryCallback.this.fragment.adapter.addItems(
                            HistoryTransaksiModel.getSection(
                                    response1.histories,
                                    TransaksiHistoryCallback.this.fragment.adapter.items
                            )
                    );
                    TransaksiHistoryCallback.this.fragment.adapter.notifyItemRangeInserted(pos, count);
                    // The total comes from the reply, replacing the label on each page.
                    TransaksiHistoryCallback.this.fragment.totalText.setText(
                            CurrencyFormatter.format(
                                    response1.total
                            )
                    );
                    // Slashes in both dates are shown as hyphens.
                    TransaksiHistoryCallback.this.fragment.dateText.setText(
                            startDate.replaceAll("/", "-") + " / " + endDate.replaceAll(
                                    "/",
                                    "-"
                            )
                    );
                }
            });
            // Under 18 histories attaches no listener, so scrolling requests no further page for
            // this range.
            if (response1.histories.size() >= 18) {
                // Outside the Runnable: runOnUiThread runs its action at once only on the UI
                // thread, so the listener may be attached before the rows appear.
                EndlessScrollListener listener = new EndlessScrollListener(
                        TransaksiHistoryCallback.this.fragment.layoutManager
                ) {
                    @Override
                    public void onLoadMore(int page) {
                        // The loading row is shown before the next page is requested with the
                        // original range.
                        TransaksiHistoryCallback.this.fragment.adapter.showLoading();

                        TransaksiHistoryCallback.this.fragment.loadHistory(
                                startDate,
                                endDate,
                                page
                        );
                    }
                };
                // currentPage starts from the page this reply answered.
                listener.currentPage = TransaksiHistoryCallback.this.page;
                // Kept as pager so onError of a later page's callback can call retry on it.
                TransaksiHistoryCallback.this.fragment.pager = listener;
                TransaksiHistoryCallback.this.fragment.historyRecyclerView.addOnScrollListener(
                        TransaksiHistoryCallback.this.fragment.pager
                );
            }
        } catch (Exception e) {

            // Any exception from parsing or listener setup is reported under this tag, then shown
            // as a dialog from two string resources.
            ErrorReporter.reportError(
                    TransaksiHistoryCallback.this.fragment.context,
                    "TransaksiHistoryFragment updateTransaksi()",
                    e
            );
            new SimpleDialog(
                    TransaksiHistoryCallback.this.fragment.context,
                    R.string.terjadi_kesalahan,
                    R.string.request_exception
            );
        }
    }

    /**
     * Returns false in every case; the retry check is posted to the UI thread.
     */
    @Override
    public Boolean onError(VolleyError e) {
        ((Activity) TransaksiHistoryCallback.this.fragment.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No retry for page 1 or when pager is null; otherwise the stored pager's retry
                // receives historyRecyclerView.
                if (TransaksiHistoryCallback.this.page > 1 && TransaksiHistoryCallback.this.fragment.pager != null) {
                    TransaksiHistoryCallback.this.fragment.pager.retry(TransaksiHistoryCallback.this.fragment.historyRecyclerView);
                }
            }
        });
        return false;
    }
}
