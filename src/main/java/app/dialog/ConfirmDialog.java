/*
 * Holds the inputs and, once built, the views of a two-button confirmation dialog. The constructor
 * stores its arguments and, if the context is a live Activity, posts ShowConfirmDialog to the UI
 * thread, which fills the view fields and shows the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class ConfirmDialog {
    public Context context;
    public String message, title;
    public Drawable icon;
    public ConfirmListener listener;
    public Dialog dialog;
    public ImageView logoView;
    public TextView messageView, titleView;
    public MaterialButton okButton, cancelButton;

    public ConfirmDialog(final Context context, Drawable icon, String message, String title, ConfirmListener listener) {
        this.context = context;
        this.icon = icon;
        this.message = message;
        this.title = title;
        this.listener = listener;
        // A null context skips the post, so no dialog is built and every view field stays null; a
        // non-null context must be an Activity or the cast throws.
        if(this.context != null) {
            if(!((Activity) this.context).isDestroyed()) {
                ((Activity) this.context).runOnUiThread(new ShowConfirmDialog(this));
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
