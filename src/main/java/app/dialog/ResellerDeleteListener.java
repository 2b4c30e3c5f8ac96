package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;
import com.m23.iendipulsarelod.widgets.edittext.AdapterRefreshTask;
import com.m23.iendipulsarelod.widgets.edittext.TujuanLoadHelper;
import com.m23.iendipulsarelod.widgets.edittext.TujuanViewHolder;

import app.request.CommandRequest;

/**
 * Confirm handler that deletes a saved number. It sends the delete command, then removes the model
 * locally without waiting for a reply.
 */
public final class ResellerDeleteListener implements DialogInterface.OnClickListener {
    public final SavedNomorCallback parent;
    public final ResellerNomorTujuanModel model;

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // ResellerCallback ignores the response, so the local lists change whatever the command's
        // outcome.
        new CommandRequest(model.getId(), parent.outer0.state.context, parent.activity, new ResellerCallback(), 16);
        TujuanViewHolder holder = (TujuanViewHolder) parent.outer0.state.listener;
        // Removal relies on the model's equals. When these lists are one shared instance, the
        // later remove from state.nomorList finds nothing more to remove.
        holder.outer3.outer2.outer1.outer0.resellerNumbers.remove(model);
        // Hides the saved list once the last number is gone.
        if (holder.outer3.outer2.outer1.outer0.resellerNumbers.size() == 0) {
            holder.outer3.outer2.outer1.savedListView.setVisibility(View.GONE);
        }
        TujuanLoadHelper loader = holder.outer3.outer2.outer1;
        loader.outer0.adapter.nomorList = loader.outer0.resellerNumbers;
        // The loading flag is cleared before the refresh is posted.
        loader.outer0.adapter.isLoading = false;
        ((Activity) loader.activity).runOnUiThread(new AdapterRefreshTask(holder));
        parent.outer0.state.nomorList.remove(model);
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

    public ResellerDeleteListener(SavedNomorCallback savedNomorCallback, ResellerNomorTujuanModel model) {
        this.parent = savedNomorCallback;
        this.model = model;
    }
}
