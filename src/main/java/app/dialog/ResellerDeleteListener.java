/*
 * Handles confirming a saved-number deletion: it sends a CommandRequest with the model's id and
 * the value 16, then removes the model from the edit text's resellerNumbers and the dialog
 * holder's nomorList and refreshes both adapters on the UI thread. The request's outcome goes to
 * ResellerCallback, which ignores it, so the local lists shrink before and regardless of any
 * server reply.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;
import com.m23.iendipulsarelod.widgets.edittext.AdapterRefreshTask;
import com.m23.iendipulsarelod.widgets.edittext.TujuanLoadHelper;
import com.m23.iendipulsarelod.widgets.edittext.TujuanViewHolder;

import app.request.CommandRequest;

public final class ResellerDeleteListener implements DialogInterface.OnClickListener {
    public final SavedNomorCallback parent;
    public final ResellerNomorTujuanModel model;

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        new CommandRequest(model.getId(), parent.dialog.holder.context, parent.apiClient, new ResellerCallback(), 16);
        // The dialog holder's listener is cast to TujuanViewHolder to reach the load helper behind
        // the input field; any other listener type throws ClassCastException.
        TujuanViewHolder holder = (TujuanViewHolder) parent.dialog.holder.listener;
        holder.clickListener.showButtonRunnable.loadHelper.editText.resellerNumbers.remove(model);
        // Once the last number is removed, the load helper's button is hidden.
        if (holder.clickListener.showButtonRunnable.loadHelper.editText.resellerNumbers.size() == 0) {
            holder.clickListener.showButtonRunnable.loadHelper.button.setVisibility(View.GONE);
        }
        TujuanLoadHelper loader = holder.clickListener.showButtonRunnable.loadHelper;
        // The adapter is pointed at the list just edited before the refresh is posted to the UI
        // thread.
        loader.editText.adapter.nomorList = loader.editText.resellerNumbers;
        loader.editText.adapter.isLoading = false;
        ((Activity) loader.context).runOnUiThread(new AdapterRefreshTask(holder));
        // The dialog's own list and adapter get the same treatment, with notifyDataSetChanged run
        // on the UI thread.
        parent.dialog.holder.nomorList.remove(model);
        parent.dialog.holder.adapter.items = parent.dialog.holder.nomorList;
        parent.dialog.holder.adapter.loading = false;
        ((Activity) parent.dialog.holder.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                parent.dialog.holder.adapter.notifyDataSetChanged();
            }
        });
    }

    public ResellerDeleteListener(SavedNomorCallback savedNomorCallback, ResellerNomorTujuanModel model) {
        this.parent = savedNomorCallback;
        this.model = model;
    }
}
