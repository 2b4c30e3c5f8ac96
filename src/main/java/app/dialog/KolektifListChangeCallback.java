/*
 * Selection listener that installs a new kolektif list. It stores the list in the shared state,
 * hands it to the listener, points the adapter at it and posts a redraw.
 */
package app.dialog;

import android.app.Activity;

import app.transaksi.KolektifSelectionCallback;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

public final class KolektifListChangeCallback
    implements KolektifSelectDialogState.SelectionListener {
  public final KolektifListCallback callback;

  public KolektifListChangeCallback(KolektifListCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onSelected(ArrayList<KolektifListModel> selected) {
    // The held listener must be a KolektifSelectionCallback, or the cast below throws
    // ClassCastException.
    callback.dialog.holder.list = selected;
    ((KolektifSelectionCallback) callback.dialog.holder.listener)
        .updateKolektifList(selected);
    callback.dialog.holder.adapter.lists = callback.dialog.holder.list;
    callback.dialog.holder.adapter.loading = false;
    ((Activity) callback.dialog.holder.context)
        .runOnUiThread(
            new Runnable() {

              @Override
              public final void run() {
                // Runs on the UI thread, whichever thread called onSelected. This needs the
                // context to be an Activity for the cast above.
                callback.dialog.holder.adapter.notifyDataSetChanged();
              }
            });
  }
}
