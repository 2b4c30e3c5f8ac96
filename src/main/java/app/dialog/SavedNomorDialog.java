/*
 * Builds and shows a bottom sheet that lists one category's saved destination numbers, filling its
 * SavedNomorState holder with the dialog, views and adapter. The adapter's SavedNomorCallback gets
 * this dialog and the request queue, and the close button only dismisses the sheet. Nothing is
 * shown when the context is null or a destroyed Activity.
 */
package app.dialog;

import android.app.Activity;
import com.m23.iendipulsarelod.utils.Helpers;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.adapter.SavedNumberAdapter;
import com.android.volley.RequestQueue;
import app.request.ServiceLocator;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;

public final class SavedNomorDialog implements Runnable {
  public final SavedNomorState holder;

  @Override
  public final void run() {
    holder.dialog = new BottomSheetDialog(holder.context, 0);
    holder.dialog.setContentView(R.layout.dialog_saved_nomor);
    RequestQueue apiClient = ServiceLocator.get(holder.context).apiClient;
    // This local holder and holder3 below both refer to this.holder, so every view and the adapter
    // end up in the same state object.
    SavedNomorState holder = this.holder;
    holder.recyclerView = holder.dialog.findViewById(R.id.recyclerview_payment_items);
    holder.titleView = holder.dialog.findViewById(R.id.text_title);
    holder.closeButton = holder.dialog.findViewById(R.id.button_close);
    // The prefix and the category name are joined with no separator, unlike the kolektif list
    // title.
    holder
        .titleView
        .setText(
            new StringBuilder()
                .append(holder.context.getString(R.string.nomor_tersimpan_untuk_menu))
                .append(holder.kategori.getNama())
                .toString());
    holder.adapter =
        new SavedNumberAdapter(holder.nomorList, new SavedNomorCallback(this, apiClient));
    // prepares the list before the adapter is attached
    Helpers.setLinearLayout(1, holder.recyclerView);
    SavedNomorState holder3 = this.holder;
    holder3.recyclerView.setAdapter(holder3.adapter);
    holder.closeButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public final void onClick(View view) {
            SavedNomorDialog.this.holder.dialog.dismiss();
          }
        });
    if (holder.context != null && !((Activity) holder.context).isDestroyed()) {
      holder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      holder.dialog.show();
    }
  }

  public SavedNomorDialog(SavedNomorState holder) {
    this.holder = holder;
  }
}
