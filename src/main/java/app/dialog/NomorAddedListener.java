/*
 * Applies a list returned by an edit in the number-list sheet. The list replaces the dialog's
 * nomors, the count callback is told the new list, and the adapter is pointed at the same list
 * object. The view refresh is then posted to the UI thread.
 */
package app.dialog;

import android.app.Activity;

import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

import app.transaksi.KolektifCountCallback;

import java.util.ArrayList;

public final class NomorAddedListener implements KolektifEditDialog.UpdateListener {
    public final KolektifAdapterCallback callback;

    public NomorAddedListener(KolektifAdapterCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onUpdated(ArrayList<KolektifListNomorModel> nomors) {
        // The new list replaces the old one outright, so numbers missing from the reply disappear
        // from the sheet.
        this.callback.setup.dialog.nomors = nomors;
        ((KolektifCountCallback) this.callback.setup.dialog.listener).onCountChanged(this.callback.setup.dialog.kolektif, nomors);
        // The adapter shares the dialog's list object, and leaving the loading state makes it draw
        // rows.
        this.callback.setup.dialog.adapter.models = this.callback.setup.dialog.nomors;
        this.callback.setup.dialog.adapter.loading = Boolean.FALSE;
        ((Activity)this.callback.setup.dialog.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the recycled pool forces every row to be bound again, so renamed
                // entries are not drawn from stale views.
                NomorAddedListener.this.callback.setup.dialog.recyclerView.getRecycledViewPool().clear();
                NomorAddedListener.this.callback.setup.dialog.adapter.notifyDataSetChanged();
            }
        });
    }
}
