/*
 * Dismiss listener that does nothing; installing it means closing the dialog runs no extra code.
 */
package app.dialog;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
    public NoOpDismissListener() {
        super();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
