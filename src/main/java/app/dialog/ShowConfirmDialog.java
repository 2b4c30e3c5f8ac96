/*
 * Builds the ConfirmDialog's window on the UI thread: it inflates the layout, stores each view
 * back into the ConfirmDialog, fills text and icon, and wires both buttons. It shows the dialog
 * only if the Activity is still alive.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.m23.iendipulsarelod.R;

public final class ShowConfirmDialog implements Runnable {
    public final ConfirmDialog confirm;

    @Override
    public final void run() {
        confirm.dialog = new Dialog(confirm.context);
        confirm.dialog.setContentView(R.layout.dialog_confirmation);
        confirm.logoView = confirm.dialog.findViewById(R.id.dialog_logo);
        confirm.messageView = confirm.dialog.findViewById(R.id.dialog_pesan);
        confirm.titleView = confirm.dialog.findViewById(R.id.dialog_title);
        confirm.okButton = confirm.dialog.findViewById(R.id.btn_ok);
        confirm.cancelButton = confirm.dialog.findViewById(R.id.btn_batal);
        confirm.messageView.setText(confirm.message);
        confirm.titleView.setText(confirm.title);
        confirm.logoView.setImageDrawable(confirm.icon);
        // Each button calls its listener method first and dismisses afterwards, so the listener
        // runs while the dialog is still up; with a null listener the button only dismisses.
        confirm.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(confirm.listener != null) confirm.listener.onConfirm();
                confirm.dialog.dismiss();
            }
        });
        confirm.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(confirm.listener != null) confirm.listener.onCancel();
                confirm.dialog.dismiss();
            }
        });
        // Checked again because the Activity can be destroyed between the post and this run.
        if(confirm.context != null) {
            if(!((Activity) confirm.context).isDestroyed()) {
                // Replaces the default window background with a transparent one, so only the
                // layout's own drawing shows.
                confirm.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                confirm.dialog.show();
            }
        }
    }

    public ShowConfirmDialog(ConfirmDialog confirmDialog) {
        this.confirm = confirmDialog;
    }
}
