package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.common.App;

/**
 * Builds the image dialog. App.counter counts the open dialogs of this kind, and a new one is
 * shown only while it is below 1.
 */
public final class SimpleDialogSetup implements Runnable {
    public final SimpleDialog2 owner;

    public SimpleDialogSetup(SimpleDialog2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The activity may have been destroyed since the constructor posted this; Glide and show
        // would then throw, show after the counter was taken.
        if (((Activity) this.owner.context).isDestroyed()) {
            return;
        }
        this.owner.dialog = new Dialog(this.owner.context);
        this.owner.dialog.setContentView(R.layout.dialog_simple);
        this.owner.logoView = this.owner.dialog.findViewById(R.id.dialog_logo);
        this.owner.messageView = this.owner.dialog.findViewById(R.id.dialog_pesan);
        this.owner.titleView = this.owner.dialog.findViewById(R.id.dialog_title);
        this.owner.okButton = this.owner.dialog.findViewById(R.id.dialog_ok);
        this.owner.messageView.setText(this.owner.message);
        this.owner.titleView.setText(this.owner.title);
        // Load the dialog image into the logo view, using info_image as fallback drawable.
        Glide.with(this.owner.dialog.getContext()).load(this.owner.imageUrl)
                .placeholder(R.drawable.info_image).error(R.drawable.info_image).into(this.owner.logoView);
        this.owner.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                owner.dialog.dismiss();
            }
        });
        this.owner.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // Every dismiss decrements the counter. Only a shown dialog can be dismissed, so
                // this balances the increment below.
                App app = (App)owner.context.getApplicationContext();
                app.counter = app.counter - 1;
            }
        });
        // Only show the dialog when no other simple dialog is currently open.
        if (this.owner.context != null && !((Boolean)(((App)this.owner.context.getApplicationContext()).counter < 1)).equals(false)) {
            // The counter is incremented only here, just before show. A dialog skipped because
            // another is open is dropped, not queued.
            App app = (App)this.owner.context.getApplicationContext();
            app.counter = app.counter + 1;
            this.owner.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.owner.dialog.show();
        }
    }
}
