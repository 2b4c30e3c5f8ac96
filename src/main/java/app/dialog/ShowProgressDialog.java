/*
 * Builds and shows the progress dialog on the UI thread, storing its views back into
 * ProgressDialog. Back press and outside touches cannot close it, so only ProgressDialog.dismiss()
 * removes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AnimationUtils;

import com.m23.iendipulsarelod.R;

public final class ShowProgressDialog implements Runnable {
    public final ProgressDialog progress;

    @Override
    public final void run() {
        progress.dialog = new Dialog(progress.context);
        progress.dialog.setCancelable(false);
        progress.dialog.setCanceledOnTouchOutside(false);
        progress.dialog.setContentView(R.layout.dialog_proses);
        progress.logoView = progress.dialog.findViewById(R.id.dialog_logo);
        progress.messageView = progress.dialog.findViewById(R.id.dialog_pesan);
        progress.titleView = progress.dialog.findViewById(R.id.dialog_title);
        progress.messageView.setText(progress.message);
        progress.titleView.setText(progress.title);
        progress.logoView.setImageDrawable(progress.icon);
        // The logo gets the fadeloop animation, loaded from resources each time the dialog is
        // built.
        progress.logoView.setAnimation(AnimationUtils.loadAnimation(progress.context, R.anim.fadeloop));
        // Checked again because the Activity can be destroyed between the post and this run;
        // otherwise the built dialog is never shown.
        if(progress.context != null) {
            if(!((Activity) progress.context).isDestroyed()) {
                progress.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.dialog.show();
            }
        }
    }

    public ShowProgressDialog(ProgressDialog progressDialog) {
        this.progress = progressDialog;
    }
}
