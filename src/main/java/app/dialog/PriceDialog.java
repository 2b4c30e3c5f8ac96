/*
 * Carries the title, message and listener for a numeric entry dialog with two tabs; the
 * constructor posts ShowPriceDialog on a live CetakActivity, which builds the views into these
 * fields and, on OK, writes the entered value into that activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.m23.iendipulsarelod.activity.CetakActivity;
import com.m23.iendipulsarelod.activity.CetakStatusListener;

public final class PriceDialog {
    public Context context;
    public Dialog dialog;
    public String message, title;
    public TextInputEditText inputField;
    public PriceListener listener;
    public TextView messageView, titleView;
    public MaterialButton okButton, cancelButton;
    public TabLayout tabLayout;

    /**
     * A CetakStatusListener is stored in a PriceListener field, so it must implement
     * PriceListener; ShowPriceDialog casts it back to reach the activity.
     */
    public PriceDialog(final CetakActivity context, String title, String message, final CetakStatusListener listener) {
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.title = title;
        if(context != null) {
            if(!context.isDestroyed()) {
                ((Activity) this.context).runOnUiThread(new ShowPriceDialog(this));
            }
        }
    }

    public interface PriceListener {
    }
}
