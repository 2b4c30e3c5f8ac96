/*
 * Holds the state of the dialog shown when a transaction finishes: context, icon, title, message
 * and an optional action listener. The constructor resolves the icon and posts
 * TransactionDialogSetup to the UI thread, which builds the views into these fields and shows the
 * dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;

public final class TransactionDoneDialog {
    public Context context;
    public Dialog dialog;
    public Drawable icon;
    public ImageView logoView;
    public String title;
    public TextView titleView;
    public TextView messageView;
    public String message;
    public MaterialButton okButton;
    public MaterialButton cancelButton;
    public ActionListener listener;

    public TransactionDoneDialog(Context ctx, int drawable, String title, String message, ActionListener listener) {
        super();
        this.context = ctx;
        this.message = message;
        this.listener = listener;
        this.title = title;
        // The drawable resource is resolved right away; with a null context the icon is null.
        this.icon = ctx != null ? ContextCompat.getDrawable(ctx, drawable) : null;
        // The context is cast to Activity here, so a non-Activity context throws a
        // ClassCastException.
        if (this.context != null && !((Activity) this.context).isDestroyed()) {
            ((Activity) this.context).runOnUiThread(new TransactionDialogSetup(this));
        }
    }

    /**
     * onConfirm is called for OK and onCancel for the cancel button, each right before the dialog
     * closes.
     */
    public interface ActionListener {
        public void onConfirm();

        public void onCancel();
    }
}
