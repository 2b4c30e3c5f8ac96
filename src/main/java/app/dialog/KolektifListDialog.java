/*
 * Builds and shows the bottom sheet that lists a category's kolektif entries, filling the
 * KolektifListState holder with the dialog, its views and the adapter. The adapter gets a
 * KolektifListCallback that carries this dialog and the request queue, so row handlers reach the
 * same holder. The add button opens KolektifListEditDialog in add mode. Its selection handler
 * replaces holder.list, reports the list to the listener, repoints the adapter and posts a redraw.
 * holder.context is cast to Activity throughout, so it must be one.
 */
package app.dialog;

import android.app.Activity;
import com.m23.iendipulsarelod.utils.Helpers;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.adapter.KolektifAdapter;
import com.android.volley.RequestQueue;
import app.request.ServiceLocator;
import app.transaksi.KolektifSelectionCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

public final class KolektifListDialog implements Runnable {
  public final KolektifListState holder;

  @Override
  public final void run() {
    holder.dialog = new BottomSheetDialog(holder.context, R.style.BottomSheetDialog);
    holder.dialog.setContentView(R.layout.dialog_kolektif_list);
    // The queue is fetched once and shared with the adapter's callback, which uses it for delete
    // requests.
    final RequestQueue apiClient = ServiceLocator.get(holder.context).apiClient;
    holder.recyclerView = holder.dialog.findViewById(R.id.recyclerview_payment_items);
    holder.titleView = holder.dialog.findViewById(R.id.text_title);
    holder.addButton = holder.dialog.findViewById(R.id.button_add);

    // The title is the string resource, a space, then the category name.
    holder
        .titleView
        .setText(
            holder.context.getString(R.string.list_nomor_di_menu)
                + " "
                + holder.kategori.getNama());

    holder
        .addButton
        .setOnClickListener(
            new View.OnClickListener() {

              @Override
              public final void onClick(View view) {
                // addMode is true and a fresh placeholder model is passed. The edit sheet prefills
                // its input from that model's name, and after a successful add it passes the
                // server's list to the listener below.
                KolektifSelectDialogState dialogState = new KolektifSelectDialogState(
                    true,
                    holder.context,
                    holder.kategori,
                    new KolektifListModel("-1", "", 0),
                    new KolektifSelectDialogState.SelectionListener() {

                      @Override
                      public final void onSelected(ArrayList<KolektifListModel> selected) {
                        holder.list = selected;
                        ((KolektifSelectionCallback) holder.listener).updateKolektifList(selected);
                        holder.adapter.lists = holder.list;
                        holder.adapter.loading = false;
                        ((Activity) holder.context)
                            .runOnUiThread(
                                new Runnable() {

                                  @Override
                                  public final void run() {
                                    holder.adapter.notifyDataSetChanged();
                                  }
                                });
                      }
                    });
                // The edit sheet is posted only when its context is a live Activity; otherwise the
                // tap on add does nothing.
                if (dialogState.context != null
                    && !((Activity) dialogState.context).isDestroyed()) {
                  ((Activity) dialogState.context)
                      .runOnUiThread(
                          new KolektifListEditDialog(dialogState));
                }
              }
            });

    holder.adapter = new KolektifAdapter(holder.list, new KolektifListCallback(this, apiClient));
    // prepares the list before the adapter is attached
    Helpers.setLinearLayout(1, holder.recyclerView);
    holder.recyclerView.setAdapter(holder.adapter);
    // With a null or destroyed Activity the sheet is built but never shown. ColorDrawable(0) makes
    // the window background fully transparent.
    if (holder.context != null && !((Activity) holder.context).isDestroyed()) {
      holder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      holder.dialog.show();
    }
  }

  public KolektifListDialog(KolektifListState holder) {
    this.holder = holder;
  }
}
