/*
 * Bottom-sheet list of items whose building and showing are split: the constructor posts
 * ShowItemCheckDialog to build the dialog, adapter and list on the UI thread without showing it,
 * and show() displays it later.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemCheckAdapter;

import com.m23.iendipulsarelod.models.objects.ItemCheckModel;

import java.util.ArrayList;

public final class ItemCheckDialog {
    public Context context;
    public String title;
    public Dialog dialog;
    /**
     * Set by the caller after construction; the builder's dismiss handler reads it only at
     * dismissal and skips it while null.
     */
    public DismissListener listener = null;
    public TextView titleView;
    public RecyclerView itemList;
    public ArrayList<ItemCheckModel> items;
    public ItemCheckAdapter adapter;

    public ItemCheckDialog(Context context, String title, ArrayList<ItemCheckModel> items) {
        this.context = context;
        this.items = items;
        this.title = title;
        if (this.context != null) {
            if (!((Activity) this.context).isDestroyed()) {
                ((Activity) this.context).runOnUiThread(new ShowItemCheckDialog(this));
            }
        }
    }

    /**
     * Needs the posted build to have run first, since dialog is null until then; a null context or
     * destroyed Activity makes this a no-op.
     */
    public final void show() {
        if (this.context != null) {
            if (!((Activity) this.context).isDestroyed()) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
