/*
 * Handles the server reply for one page of inbox history. onResponse parses the JSON, then posts a
 * UI-thread step that appends the entries to the fragment's adapter. If the page held at least 18
 * entries, it installs a fresh scroll listener that loads the next page for the same date range.
 * onError retries through the existing listener when a later page failed.
 */
package app.history;

import android.app.Activity;

import app.callback.EndlessScrollListener;
import app.callback.JsonResponseCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.InboxModel;
import com.m23.iendipulsarelod.models.responses.GetInboxResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.SimpleDialog;

import org.json.JSONObject;
import com.android.volley.VolleyError;

public final class InboxHistoryCallback implements JsonResponseCallback {

    /**
     * The fragment whose adapter, list and scroll listener this callback updates; its context must
     * be an Activity because of the runOnUiThread casts.
     */
    public final InboxHistoryFragment fragment;
    /**
     * The date range and page of the request are kept so the next page can be requested with the
     * same range.
     */
    public final String fromDate;
    public final String toDate;
    public final int page;

    @Override

    public void onResponse(JSONObject response) {
        try {
            // Parsing runs on the calling thread; if it throws, the catch block handles it and no
            // UI update is posted.
            GetInboxResponse inboxResponse = new GetInboxResponse(response,fragment.context);
            ((Activity)fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int previousSize = 0;
                    fragment.adapter.hideLoading();
                    // The insertion range starts at the current item count, or at 0 when the
                    // adapter still reports loading after hideLoading.
                    boolean isLoading = fragment.adapter.loading;
                    if(!isLoading) previousSize = fragment.adapter.getItemCount();
                    int newSize = inboxResponse.inbox.size();
                    fragment.adapter.addItems(InboxModel.getSection(inboxResponse.inbox, fragment.adapter.items));
                    fragment.adapter.notifyItemRangeInserted(previousSize, newSize);
                }
            });
            // A page with fewer than 18 entries is taken as the last one, so no listener is added
            // and reaching the end of the list loads nothing more.
            if(inboxResponse.inbox.size() >= 18) {
                fragment.scrollListener = new EndlessScrollListener(fragment.layoutManager) {
                    @Override
                    public void onLoadMore(int nextPage) {
                        fragment.adapter.showLoading();
                        fragment.loadHistory(fromDate, toDate, nextPage);
                    }
                };
                // Seeds the listener with the page just loaded, so its page count starts from this
                // request.
                fragment.scrollListener.currentPage = page;
                fragment.recyclerView.addOnScrollListener(fragment.scrollListener);
            }
        } catch (Exception error){
            // Any exception here, including parse failures, is reported with a tag naming the
            // fragment and shown to the user as a generic error dialog.
            ErrorReporter.reportError(fragment.context,"InboxHistoryFragment updateHistory()",error);
            new SimpleDialog(fragment.context, R.string.terjadi_kesalahan, R.string.request_exception);
        }
    }

    @Override
    public Boolean onError(VolleyError error) {
        ((Activity) fragment.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only follow-up pages are retried; a failed first page leaves the list as it is.
                if (page > 1 && fragment.scrollListener != null) {
                    fragment.scrollListener.retry(fragment.recyclerView);
                }
            }
        });
        return false;
    }

    public InboxHistoryCallback(InboxHistoryFragment fragment, String fromDate, String toDate, int page) {
        this.fragment = fragment;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.page = page;
    }
}
