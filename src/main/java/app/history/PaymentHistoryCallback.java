/*
 * Turns one page of payment history JSON into rows in the fragment's adapter and, when the page is
 * full enough, attaches an endless-scroll listener that asks the fragment for the next page.
 * onResponse parses the reply into GetPaymentHistoryResponse, then hands the adapter and
 * date-label updates to runOnUiThread, casting the fragment's context to Activity. The callback
 * reads and writes the fragment's adapter, layoutManager, recyclerView, dateText and
 * scrollListener fields directly. onError calls retry on the stored scroll listener, and only for
 * pages after the first.
 */
package app.history;

import android.app.Activity;

import app.dialog.SimpleDialog;

import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryPaymentModel;
import com.m23.iendipulsarelod.models.responses.GetPaymentHistoryResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class PaymentHistoryCallback implements JsonResponseCallback {
    /**
     * Fragment whose views and shared scrollListener this callback updates; its context is cast to
     * Activity in both callbacks.
     */
    public final PaymentHistoryFragment fragment;
    /**
     * The range sent with this request; the next-page request and the date label reuse it
     * unchanged.
     */
    public final String startDate;
    public final String endDate;
    /**
     * Page number this response answers; it seeds the new listener's currentPage and decides
     * whether onError retries.
     */
    public final int page;

    public PaymentHistoryCallback(
            PaymentHistoryFragment fragment,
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
            // Parsing happens outside the Runnable, so a malformed reply is caught by the catch
            // below.
            final GetPaymentHistoryResponse response1 = new GetPaymentHistoryResponse(
                    response,
                    this.fragment.context
            );
            ((Activity) fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaymentHistoryCallback.this.fragment.adapter.hideLoading();
                    // Start position for the insert: the current item count, or 0 when the adapter
                    // still reports loading. Example: 20 rows shown and not loading gives pos 20,
                    // and an 18-row page then notifies positions 20 to 37.
                    int pos = 0;
                    if (!PaymentHistoryCallback.this.fragment.adapter.loading) {
                        pos = PaymentHistoryCallback.this.fragment.adapter.getItemCount();
                    }
                    // count is the number of history rows in the reply; getSection receives both
                    // these rows and the adapter's current items.
                    int count = response1.history.size();

                    PaymentHistoryCallback.this.fragment.adapter.addItems(
                            HistoryPaymentModel.getSection(
                                    response1.history,
                                    PaymentHistoryCallback.this.fragment.adapter.items
                            )
                    );
                    PaymentHistoryCallback.this.fragment.adapter.notifyItemRangeInserted(pos, count);
                    // Each slash in both dates becomes a hyphen, and the two dates are joined by "
                    // / ".
                    PaymentHistoryCallback.this.fragment.dateText.setText(
                            startDate.replaceAll("/", "-") + " / " + endDate.replaceAll(
                                    "/",
                                    "-"
                            )
                    );
                }
            });
            // A page of 18 or more rows means more may follow. A shorter page attaches no new
            // listener and leaves fragment.scrollListener unchanged.
            if (response1.history.size() >= 18) {
                // This block is not inside the Runnable, and runOnUiThread only runs its action at
                // once when already on the UI thread, so the listener may be attached before the
                // rows above are added.
                EndlessScrollListener listener = new EndlessScrollListener(
                        PaymentHistoryCallback.this.fragment.layoutManager
                ) {
                    @Override
                    public void onLoadMore(int page) {
                        // onLoadMore reuses this callback's range, so every later page stays
                        // within the same dates.
                        PaymentHistoryCallback.this.fragment.adapter.showLoading();
                        PaymentHistoryCallback.this.fragment.loadHistory(
                                startDate,
                                endDate,
                                page
                        );
                    }
                };
                // Seeds currentPage with the page just answered; the page number onLoadMore
                // receives comes from the listener.
                listener.currentPage = PaymentHistoryCallback.this.page;
                // Stored on the fragment so onError of a later page's callback can reach it.
                PaymentHistoryCallback.this.fragment.scrollListener = listener;
                PaymentHistoryCallback.this.fragment.recyclerView.addOnScrollListener(
                        PaymentHistoryCallback.this.fragment.scrollListener
                );
            }
        } catch (Exception e) {
            // Any exception from parsing or listener setup is reported under this tag, then shown
            // as a dialog built from two string resources.
            ErrorReporter.reportError(
                    this.fragment.context,
                    "PaymentHistoryFragment updateHistory()",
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
     * Returns false in every case after posting the retry check to the UI thread.
     */
    @Override
    public Boolean onError(VolleyError error) {
        ((Activity) PaymentHistoryCallback.this.fragment.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page 1 never retries. For later pages, retry is called with the fragment's
                // RecyclerView on the listener stored by an earlier response, if one exists.
                if (PaymentHistoryCallback.this.page > 1 && PaymentHistoryCallback.this.fragment.scrollListener != null) {
                    PaymentHistoryCallback.this.fragment.scrollListener.retry(PaymentHistoryCallback.this.fragment.recyclerView);
                }
            }
        });
        return false;
    }
}
