/*
 * Dialog OK listener that does nothing when the button is pressed.
 */
package app.transaction;

import app.dialog.SimpleDialog;

public final class NoOpDialogAction implements SimpleDialog.SimpleDialogListener {
    @Override
    public void onOk() {
    }
}
