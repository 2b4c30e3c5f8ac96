/*
 * Shows the inbox as a paged list. loadHistory requests one page of entries for today's date,
 * appends them to InboxAdapter2 on the UI thread and, when the page is full, installs an
 * EndlessScrollListener that fetches the next page as the user scrolls. Each loadHistory call
 * first removes all scroll listeners, so only the newest paging listener stays attached. A swipe
 * refresh clears the list and restarts from page 1, and tapping an entry opens the transaction
 * detail screen when the entry has a transaction id.
 */
package app.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.models.objects.InboxModel;
import com.m23.iendipulsarelod.models.responses.GetInboxResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.adapter.InboxAdapter2;
import app.dialog.SimpleDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.callback.EndlessScrollListener;
import app.callback.ItemClickListener;
import app.callback.JsonResponseCallback;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.request.ServiceLocator;
import app.request.MiscApiRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class InboxFragment extends Fragment {
    public Context context;
    public MaterialToolbar toolbar;
    public RecyclerView inboxRecycler;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public InboxAdapter2 inboxAdapter;
    public RequestQueue apiClient;
    public EndlessScrollListener scrollListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_inbox, container, false);
        // views
        toolbar = view.findViewById(R.id.topAppBar);
        inboxRecycler = view.findViewById(R.id.recyclerview_inbox);
        // Relies on context having been set in onAttach, which runs before onCreateView.
        apiClient = ServiceLocator.getInstance(context).apiClient;
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        // set toolbar title
        toolbar.setTitle(R.string.inbox);
        ThemeColors.applyToolbarTheme(context, toolbar);
        // swiperefresh
        swipeRefresh.setColorSchemeColors(
                Color.parseColor(SecurePrefs.getPrimaryColor(context)),
                Color.parseColor(SecurePrefs.getSecondaryColor(context)));
        // create adapter
        inboxAdapter = new InboxAdapter2(context, new ItemClickListener<InboxModel>() {
            @Override
            public void onItemClick(ListItem<InboxModel> item) {
                // Entries whose transaction id is null or empty ignore taps; others pass the id as
                // the "idtrx" extra.
                if (item.item.getIdtransaksi() != null && !item.item.getIdtransaksi().isEmpty()){
                    InboxModel inbox = item.item;
                    Intent detail = new Intent(context, TransaksiDetailActivity.class);
                    detail.putExtra("idtrx", inbox.getIdtransaksi());
                    startActivity(detail);
                }
            }
        });
        // set adapter
        layoutManager = new LinearLayoutManager(context);
        inboxRecycler.setLayoutManager(layoutManager);
        inboxRecycler.setAdapter(inboxAdapter);
        // load first page
        loadHistory(1);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // handle refresh
                inboxRecycler.clearOnScrollListeners();
                inboxAdapter.clearItems();
                loadHistory(1);
                // set timeout for refresh in case cannot get response within timeout
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // stop refresh layout after timeout
                        swipeRefresh.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void loadHistory(final int page) {
        // generate tanggal hari ini
        String today = new SimpleDateFormat("dd/MM/yyy", Locale.getDefault()).format(new Date());
        // Removing listeners here stops the listener that asked for this page from firing again
        // while the page loads; a new one is added only if this page turns out full.
        inboxRecycler.clearOnScrollListeners();
        JsonResponseCallback jsonResponseCallback = new JsonResponseCallback() {
            @Override
            public final void onResponse(JSONObject json) {
                try {
                    GetInboxResponse response = new GetInboxResponse(json, context);
                    // Converts the raw entries into list items; the size of this converted list,
                    // not the raw count, drives the insert notification.
                    ArrayList<ListItem<InboxModel>> inbox = InboxModel.getNoHeaderSection(response.inbox);
                    // handle data response
                    ((Activity) context).runOnUiThread(() -> {
                        inboxAdapter.hideLoading();
                        // handle refresh
                        swipeRefresh.setRefreshing(false);
                        inboxAdapter.getItemCount();
                        // Items are appended before the insert range is computed. For example,
                        // with 18 items shown and 18 new ones, the count becomes 36 and positions
                        // 18 to 35 are announced as inserted.
                        int newItems = inbox.size();
                        // add data to adapter
                        inboxAdapter.addItems(inbox);
                        // added items to recyclerview
                        inboxAdapter.notifyItemRangeInserted(inboxAdapter.getItemCount() - newItems, newItems);
                    });
                    // check if has next page
                    if (response.inbox.size() >= 18) {
                        // A page with 18 or more raw entries counts as full, so another page may
                        // exist. A shorter page adds no listener, which ends paging until the next
                        // refresh.
                        scrollListener = new EndlessScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int nextPage) {
                                inboxAdapter.showLoading();
                                loadHistory(nextPage);
                            }
                        };
                        // Seeds the listener with the page just loaded; onLoadMore then receives
                        // the page number the listener works out from it.
                        scrollListener.currentPage = page;
                        inboxRecycler.addOnScrollListener(scrollListener);
                    }  // end load more check
                } catch (Exception e) {
                    ErrorReporter.reportError(context, "MainInboxFragment getHistory()", e);
                    // A parse failure also skips the next-page check, so no listener is added for
                    // this page.
                    new SimpleDialog(context, R.string.terjadi_kesalahan, R.string.request_exception);
                }
            } // end json handler

            @Override
            public Boolean onError(VolleyError error) {
                ((Activity) context).runOnUiThread(() -> {
                    // Runs on the UI thread. Only a failed later page is handed back to the last
                    // scroll listener for retry; a failed first page is not retried here.
                    if (page > 1 && scrollListener != null) scrollListener.retry(inboxRecycler);
                });
                return false;
            }
        };
        // The page number is sent as a string together with today's date as both range ends.
        new MiscApiRequest(String.valueOf(page), today, today, context, apiClient, jsonResponseCallback, 4);
    }
}
