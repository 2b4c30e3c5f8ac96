/*
 * Holds the data and views of a simple image/title/message dialog. The constructor stores the
 * texts and the image URL, then posts SimpleDialogSetup to the activity's UI thread to build and
 * show it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class SimpleDialog2 {
    public Context context;
    public String imageUrl, title, message;
    public Dialog dialog;
    public ImageView logoView;
    public TextView titleView, messageView;
    public MaterialButton okButton;

    /**
     * image is a URL that SimpleDialogSetup loads into the logo view.
     */
    public SimpleDialog2(Activity ctx, String image, String title, String message) {
        super();
        this.context = ctx;
        this.message = message;
        this.title = title;
        this.imageUrl = image;
        // The view fields stay null when the activity is null or destroyed, because the setup is
        // then never posted.
        if (ctx != null && !ctx.isDestroyed()) {
            ((Activity)this.context).runOnUiThread(new SimpleDialogSetup(this));
        }
    }
}
