/*
 * Parses one page of redeem history, appends it to the fragment's adapter, updates the total and
 * date labels, and wires endless scrolling for the next page. The view work runs in a Runnable
 * passed to runOnUiThread on the fragment's context cast to Activity; parsing and listener setup
 * stay outside it, inside the try. A page of at least 18 redeems installs a new
 * EndlessScrollListener as fragment.pager, and a shorter page leaves pager as it was.
 * RedeemsHistoryFragment.loadHistory builds one of these per request after clearing every scroll
 * listener, so each page request drops the listener that triggered it until the reply arrives.
 */
package app.history;

import android.app.Activity;

import app.dialog.SimpleDialog;

import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryRedeemModel;
import com.m23.iendipulsarelod.models.responses.GetRedeemsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.util.CurrencyFormatter;

import com.android.volley.VolleyError;

public final class RedeemsHistoryCallback implements JsonResponseCallback {
    /**
     * Supplies adapter, layoutManager, historyRecyclerView, pager and the labels; the callback
     * reads and replaces these fields directly.
     */
    public final RedeemsHistoryFragment fragment;
    public final String startDate;
    public final String endDate;
    /**
     * Page this response answers, exactly as passed to loadHistory.
     */
    public final int page;

    public RedeemsHistoryCallback(
            RedeemsHistoryFragment fragment,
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
            final GetRedeemsResponse response1 = new GetRedeemsResponse(
                    response,
                    this.fragment.context
            );
            ((Activity) this.fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RedeemsHistoryCallback.this.fragment.adapter.hideLoading();
                    // pos marks where the new rows start: the current item count, or 0 if the
                    // adapter still reports loading after hideLoading.
                    int pos = 0;
                    if (!RedeemsHistoryCallback.this.fragment.adapter.loading) {
                        pos = RedeemsHistoryCallback.this.fragment.adapter.getItemCount();
                    }

                    // Example: 5 rows shown, not loading, and a 7-redeem reply gives
                    // notifyItemRangeInserted(5, 7).
                    int count = response1.redeems.size();
                    RedeemsHistoryCallback.this.fragment.adapter.addItems(
                            HistoryRedeemModel.getSection(
                                    response1.redeems,
                                    RedeemsHistoryCallback.this.fragment.adapter.items
                            )
                    );
                    RedeemsHistoryCallback.this.fragment.adapter.notifyItemRangeInserted(pos, count);
                    // The total is read from the reply, not summed from rows, so each page
                    // replaces the value shown before.
                    RedeemsHistoryCallback.this.fragment.totalText.setText(
                            CurrencyFormatter.format(
                                    response1.total
                            )
                    );
                    // Slashes in both dates are shown as hyphens.
                    RedeemsHistoryCallback.this.fragment.dateText.setText(
                            startDate.replaceAll("/", "-") + " / " + endDate.replaceAll(
                                    "/",
                                    "-"
                            )
                    );
                }
            });
            // A reply with fewer than 18 redeems attaches no listener, so further scrolling
            // requests nothing more for this range.
            if (response1.redeems.size() >= 18) {
                EndlessScrollListener listener = new EndlessScrollListener(
                        RedeemsHistoryCallback.this.fragment.layoutManager
                ) {
                    @Override
                    public void onLoadMore(int page) {
                        // Sends the listener's page number with the original range back into
                        // loadHistory, which removes this listener before sending.
                        RedeemsHistoryCallback.this.fragment.adapter.showLoading();
                        RedeemsHistoryCallback.this.fragment.loadHistory(
                                startDate,
                                endDate,
                                page
                        );
                    }
                };
                // currentPage starts at the page just answered.
                listener.currentPage = RedeemsHistoryCallback.this.page;
                // Kept in pager so that a failed later page can reach it from onError.
                RedeemsHistoryCallback.this.fragment.pager = listener;
                RedeemsHistoryCallback.this.fragment.historyRecyclerView.addOnScrollListener(
                        RedeemsHistoryCallback.this.fragment.pager
                );
            }
        } catch (Exception e) {
            // Reports any exception from parsing or listener setup, then shows an error dialog
            // from two string resources.
            ErrorReporter.reportError(
                    this.fragment.context,
                    "RedeemsHistoryFragment updateHistory()",
                    e
            );
            new SimpleDialog(
                    this.fragment.context,
                    R.string.terjadi_kesalahan,
                    R.string.request_exception
            );
        }
    }


    /**
     * Returns false in every case; the retry check itself runs on the UI thread.
     */
    @Override
    public Boolean onError(VolleyError e) {
        ((Activity) this.fragment.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No retry for page 1 or when pager was never set; otherwise the stored pager's
                // retry receives historyRecyclerView.
                if (RedeemsHistoryCallback.this.page > 1 && RedeemsHistoryCallback.this.fragment.pager != null) {
                    RedeemsHistoryCallback.this.fragment.pager.retry(
                            RedeemsHistoryCallback.this.fragment.historyRecyclerView
                    );
                }
            }
        });
        return false;
    }
}
