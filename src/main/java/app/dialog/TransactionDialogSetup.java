/*
 * Builds and shows a TransactionDoneDialog on the UI thread. Its fields are filled from the
 * owner's text and icon. OK and cancel each first call the optional listener, then close the
 * dialog. The owner's constructor posts this runnable, and it fills the owner's view fields.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.m23.iendipulsarelod.R;

public final class TransactionDialogSetup implements Runnable {
    public final TransactionDoneDialog owner;

    public TransactionDialogSetup(TransactionDoneDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.dialog = new Dialog(this.owner.context);
        this.owner.dialog.setContentView(R.layout.dialog_transaksi_selesai);
        this.owner.logoView = this.owner.dialog.findViewById(R.id.dialog_logo);
        this.owner.messageView = this.owner.dialog.findViewById(R.id.dialog_pesan);
        this.owner.titleView = this.owner.dialog.findViewById(R.id.dialog_title);
        this.owner.okButton = this.owner.dialog.findViewById(R.id.btn_ok);
        this.owner.cancelButton = this.owner.dialog.findViewById(R.id.btn_batal);
        this.owner.messageView.setText(this.owner.message);
        this.owner.titleView.setText(this.owner.title);
        // icon was resolved in the owner's constructor; a null drawable just leaves the image view
        // empty.
        this.owner.logoView.setImageDrawable(this.owner.icon);
        this.owner.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is optional, and the dialog closes even without one.
                if (owner.listener != null) {
                    TransactionDoneDialog.ActionListener listener = owner.listener;
                    listener.onConfirm();
                }

                // Dismiss comes after the callback, so the listener runs while the dialog is still
                // on screen.
                owner.dialog.dismiss();
            }
        });
        this.owner.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (owner.listener != null) {
                    TransactionDoneDialog.ActionListener listener = owner.listener;
                    listener.onCancel();
                }

                // Cancel closes the dialog the same way after notifying the listener.
                owner.dialog.dismiss();
            }
        });
        this.owner.dialog.setOnDismissListener(new NoOpDismissListener());
        // The activity is checked again because it may have been destroyed between posting and
        // running.
        if (this.owner.context != null && !((Activity) this.owner.context).isDestroyed()) {
            this.owner.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.owner.dialog.show();
        }
    }
}
