/*
 * Installs a freshly loaded list of saved numbers in every holder: the same ArrayList becomes the
 * dialog holder's nomorList, the edit text's resellerNumbers and the data of both adapters. It
 * then clears both loading flags and posts a refresh for each adapter to the UI thread. Because
 * one list object is shared, later edits to it are seen by all of them.
 */
package app.dialog;

import android.app.Activity;

import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;
import com.m23.iendipulsarelod.widgets.edittext.AdapterRefreshRunnable;
import com.m23.iendipulsarelod.widgets.edittext.TujuanLoadHelper;
import com.m23.iendipulsarelod.widgets.edittext.TujuanViewHolder;

import java.util.ArrayList;

public final class ResellerListCallback implements ResellerNomorEditState.ResellerNomorEditListener {
    public final SavedNomorCallback parent;

    public final void onListLoaded(ArrayList<ResellerNomorTujuanModel> result) {
        parent.dialog.holder.nomorList = result;
        // Same cast as in the delete path: the holder's listener must be a TujuanViewHolder.
        TujuanViewHolder holder = (TujuanViewHolder) parent.dialog.holder.listener;
        TujuanLoadHelper loader = holder.clickListener.showButtonRunnable.loadHelper;
        loader.editText.resellerNumbers = result;
        loader.editText.adapter.nomorList = result;
        loader.editText.adapter.isLoading = false;
        ((Activity) loader.context).runOnUiThread(new AdapterRefreshRunnable(holder));
        parent.dialog.holder.adapter.items = parent.dialog.holder.nomorList;
        parent.dialog.holder.adapter.loading = false;
        ((Activity) parent.dialog.holder.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                parent.dialog.holder.adapter.notifyDataSetChanged();
            }
        });
    }

    public ResellerListCallback(SavedNomorCallback savedNomorCallback) {
        this.parent = savedNomorCallback;
    }
}
