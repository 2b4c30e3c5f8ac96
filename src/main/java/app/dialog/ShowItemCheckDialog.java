/*
 * Builds, but does not show, the bottom sheet for ItemCheckDialog: it inflates the layout, sets
 * the title, attaches an ItemCheckAdapter over the given items to a vertical list, and forwards
 * dismissal to the optional listener. ItemCheckDialog.show() does the showing.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ItemCheckAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;

public final class ShowItemCheckDialog implements Runnable {
    public final ItemCheckDialog itemCheck;

    @Override
    public final void run() {
        itemCheck.dialog = new BottomSheetDialog(itemCheck.context, 0);
        itemCheck.dialog.setContentView(R.layout.dialog_item_check);
        itemCheck.titleView = itemCheck.dialog.findViewById(R.id.text_title);
        itemCheck.itemList = itemCheck.dialog.findViewById(R.id.recyclerview_item);
        itemCheck.titleView.setText(itemCheck.title);
        itemCheck.adapter = new ItemCheckAdapter(itemCheck.items);
        itemCheck.itemList.setLayoutManager(new LinearLayoutManager(itemCheck.context, LinearLayoutManager.VERTICAL,
                false));
        itemCheck.itemList.setAdapter(itemCheck.adapter);
        itemCheck.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // The listener field is read at dismissal, not while building, so one assigned
                // after construction is still called.
                if (itemCheck.listener != null) itemCheck.listener.onDismiss();
            }
        });
    }

    public ShowItemCheckDialog(ItemCheckDialog dialog) {
        itemCheck = dialog;
    }
}
