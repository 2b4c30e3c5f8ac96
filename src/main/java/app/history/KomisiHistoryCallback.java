/*
 * Handles the server reply for one page of Komisi history. onResponse parses the JSON, then posts
 * a UI step that appends the entries, writes the formatted total and shows the requested date
 * range. A page of at least 18 entries installs a scroll listener that loads the next page for the
 * same range. onError retries through the existing listener for pages after the first.
 */
package app.history;

import android.app.Activity;

import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryKomisiModel;
import com.m23.iendipulsarelod.models.responses.GetKomisiHistoryResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;

import org.json.JSONObject;

import app.util.CurrencyFormatter;
import com.android.volley.VolleyError;

public final class KomisiHistoryCallback implements JsonResponseCallback {
    /**
     * The fragment whose adapter, list, texts and scroll listener are updated; its context must be
     * an Activity for the runOnUiThread casts.
     */
    public final KomisiHistoryFragment fragment;
    /**
     * The range and page are kept so the next page reuses the same dates and the label can show
     * them.
     */
    public final String fromDate;
    public final String toDate;
    public final int page;

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Parsing runs on the calling thread; a failure goes to the catch block and nothing is
            // posted to the UI.
            GetKomisiHistoryResponse komisiHistoryResponse = new GetKomisiHistoryResponse(response,fragment.context);
            ((Activity)fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int previousSize = 0;
                    fragment.adapter.hideLoading();
                    boolean isLoading = fragment.adapter.loading;
                    // Insertion starts at the current item count, or at 0 if the adapter still
                    // reports loading after hideLoading.
                    if(!isLoading) previousSize = fragment.adapter.getItemCount();
                    int newSize = komisiHistoryResponse.history.size();
                    fragment.adapter.addItems(HistoryKomisiModel.getSection(komisiHistoryResponse.history, fragment.adapter.items));
                    fragment.adapter.notifyItemRangeInserted(previousSize, newSize);
                    // The total and date label are rewritten on every page, so each further page
                    // replaces them with the latest response's values.
                    fragment.totalText.setText(CurrencyFormatter.format(komisiHistoryResponse.total));
                    // Each slash becomes a dash and the two dates are joined with " / ", so the
                    // label shows the requested range rather than the dates of the items.
                    fragment.dateText.setText(fromDate.replaceAll("/","-") + " / " + toDate.replaceAll("/","-"));
                }
            });
            // Fewer than 18 entries marks the last page, so no listener is added and no further
            // page is requested.
            if(komisiHistoryResponse.history.size() >= 18) {
                fragment.scrollListener = new EndlessScrollListener(fragment.layoutManager) {
                    @Override
                    public void onLoadMore(int nextPage) {
                        fragment.adapter.showLoading();
                        fragment.loadHistory(fromDate, toDate, nextPage);
                    }
                };
                // Seeds the listener with the page just loaded.
                fragment.scrollListener.currentPage = page;
                fragment.recyclerView.addOnScrollListener(fragment.scrollListener);
            }
        } catch (Exception error){
            // Any exception here is reported under a tag naming the fragment and shown as a
            // generic error dialog.
            ErrorReporter.reportError(fragment.context,"KomisiHistoryFragment updateHistory()",error);
            new SimpleDialog(fragment.context, R.string.terjadi_kesalahan, R.string.request_exception);
        }
    }

    @Override
    public Boolean onError(VolleyError error) {
        ((Activity) fragment.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed first page is not retried; only later pages retry through the existing
                // listener.
                if (page > 1 && fragment.scrollListener != null) {
                    fragment.scrollListener.retry(fragment.recyclerView);
                }
            }
        });
        return false;
    }

    public KomisiHistoryCallback(KomisiHistoryFragment fragment, String fromDate, String toDate, int page) {
        this.fragment = fragment;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.page = page;
    }
}
