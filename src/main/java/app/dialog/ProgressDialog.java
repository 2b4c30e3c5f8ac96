/*
 * Non-cancelable busy indicator: the constructor resolves the icon resource and posts
 * ShowProgressDialog to build and show it on the UI thread, and dismiss() closes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class ProgressDialog {
    public Context context;
    public String message, title;
    public ImageView logoView;
    public Dialog dialog;
    public TextView messageView, titleView;
    public Drawable icon;

    public ProgressDialog(Context context, int icon, String title, String message) {
        this.context = context;
        this.message = message;
        this.title = title;
        // The drawable is resolved before the null check below runs, so this call already uses the
        // context.
        this.icon = ContextCompat.getDrawable(context, icon);
        if(this.context != null) {
            if(!((Activity) this.context).isDestroyed()) {
                ((Activity) this.context).runOnUiThread(new ShowProgressDialog(this));
            }
        }
    }

    /**
     * dialog is set only by the posted builder, so it is null if that has not run yet or the
     * context was null.
     */
    public final void dismiss() {
        this.dialog.dismiss();
    }
}
