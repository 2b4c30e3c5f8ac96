/*
 * Scroll listener that sends one load request per instance when the user scrolls down near the end
 * of the list. The request passes the next page number, and retry re-arms the listener after a
 * failed page.
 */
package app.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;

/**
 * Asks once for the page after currentPage when the list is scrolled near its end; callers add a
 * new listener for each page that arrives.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Number of rows from the end at which loading starts. With 20 items, the request fires once
     * the last visible position reaches 15, because 15 + 5 >= 20.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    public final LinearLayoutManager layoutManager;
    public int currentPage = 0;
    /**
     * Latch that stops further requests while this listener keeps getting scroll events. Only
     * retry clears it.
     */
    private boolean requested = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, and only while the latch is open.
        if (!requested && dy > 0
                && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= layoutManager.getItemCount()) {
            requested = true;
            onLoadMore(currentPage + 1);
        }
    }

    /**
     * After the page that this listener asked for failed, takes the list's loading rows away and
     * listens again, so that scrolling asks for that page once more.
     */
    public void retry(RecyclerView recyclerView) {
        ((BaseListAdapter<?>) recyclerView.getAdapter()).hideLoading();
        // Reopens the latch so the same page number, currentPage + 1, is asked for again.
        requested = false;
        // Removing before adding keeps the listener from being registered twice. It also puts it
        // back if it was cleared from the list.
        recyclerView.removeOnScrollListener(this);
        recyclerView.addOnScrollListener(this);
    }

    public abstract void onLoadMore(int page);
}
