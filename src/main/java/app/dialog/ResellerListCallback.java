package app.dialog;

import android.app.Activity;

import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;
import com.m23.iendipulsarelod.widgets.edittext.AdapterRefreshRunnable;
import com.m23.iendipulsarelod.widgets.edittext.TujuanLoadHelper;
import com.m23.iendipulsarelod.widgets.edittext.TujuanViewHolder;

import java.util.ArrayList;

/**
 * Pushes a freshly loaded number list into two adapters: the one reached through the
 * TujuanViewHolder listener and the dialog state's own adapter.
 */
public final class ResellerListCallback implements ResellerLoader.ResellerLoadListener {
    public final SavedNomorCallback parent;

    public final void onListLoaded(ArrayList<ResellerNomorTujuanModel> result) {
        // The same list instance is assigned to every holder here, so later removals through one
        // are seen by all.
        parent.outer0.state.nomorList = result;
        // state.listener must be a TujuanViewHolder, otherwise this cast throws.
        TujuanViewHolder holder = (TujuanViewHolder) parent.outer0.state.listener;
        TujuanLoadHelper loader = holder.outer3.outer2.outer1;
        loader.outer0.resellerNumbers = result;
        loader.outer0.adapter.nomorList = result;
        // The loading flag is cleared before the refresh is posted, so the posted refresh sees the
        // finished state.
        loader.outer0.adapter.isLoading = false;
        ((Activity) loader.activity).runOnUiThread(new AdapterRefreshRunnable(holder));
        parent.outer0.state.adapter.items = parent.outer0.state.nomorList;
        parent.outer0.state.adapter.loading = false;
        ((Activity) parent.outer0.state.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Runs on the UI thread, where adapter changes must happen.
                parent.outer0.state.adapter.notifyDataSetChanged();
            }
        });
    }

    public ResellerListCallback(SavedNomorCallback savedNomorCallback) {
        this.parent = savedNomorCallback;
    }
}
