/*
 * Dismisses the owning edit sheet when the OK button of the failure alert from
 * handleUpdateResponse is pressed.
 */
package app.dialog;

public final class DismissAlertListener implements SimpleDialog.SimpleDialogListener {
    public final KolektifEditDialog editDialog;

    public DismissAlertListener(KolektifEditDialog editDialog) {
        super();
        this.editDialog = editDialog;
    }

    @Override
    public void onOk() {
        this.editDialog.dialog.dismiss();
    }
}
