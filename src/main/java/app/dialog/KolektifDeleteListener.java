/*
 * Confirm-button handler that deletes one kolektif entry. It sends a request naming the entry and
 * its category, then removes the entry from the held list and redraws at once, without waiting for
 * a reply, because EmptyResponseCallback ignores both outcomes.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.request.AccountApiRequest;
import app.transaksi.KolektifSelectionCallback;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

public final class KolektifDeleteListener implements DialogInterface.OnClickListener {
  public final KolektifListCallback callback;
  public final KolektifListModel model;

  public KolektifDeleteListener(KolektifListCallback callback, KolektifListModel model) {
    this.callback = callback;
    this.model = model;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The request uses EmptyResponseCallback, so success and failure leave the local list alone,
    // and the removal below happens either way.
    new AccountApiRequest(
        model.getId(),
        String.valueOf(callback.dialog.holder.kategori.getId()),
        callback.dialog.holder.context,
        callback.apiClient,
        new EmptyResponseCallback(),
        16);
    ((KolektifSelectionCallback) callback.dialog.holder.listener)
        .outer
        .fragment
        .loadKolektifList();
    // ArrayList.remove matches with equals. If the model is not in the list, nothing is removed,
    // but the listener update and the redraw still run.
    callback.dialog.holder.list.remove(model);
    ((KolektifSelectionCallback)
            callback.dialog.holder.listener)
        .updateKolektifList(callback.dialog.holder.list);
    callback.dialog.holder.adapter.lists = callback.dialog.holder.list;
    callback.dialog.holder.adapter.loading = false;
    ((Activity) callback.dialog.holder.context)
        .runOnUiThread(
            new Runnable() {

              @Override
              public final void run() {
                callback.dialog.holder.adapter.notifyDataSetChanged();
              }
            });
  }
}
