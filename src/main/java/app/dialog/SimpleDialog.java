/*
 * Shows a one-button alert with an icon, a title and a message. Each constructor fills those
 * fields and then calls show() at once, so creating one displays it. show() finds an Activity,
 * posts the dialog's creation to its UI thread, and shows the dialog only when the application's
 * counter is below 1, so a second alert is skipped while one is open. The OK button calls the
 * optional listener and then dismisses, and the dismissal decrements the counter again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.common.App;

public final class SimpleDialog {
  public Activity activity;
  public Context context;
  public SimpleDialogListener listener;
  public Dialog dialog;
  public Drawable icon;
  public String message;
  public MaterialButton okButton;
  public TextView titleView;
  public ImageView logoView;
  public TextView messageView;

  public String title;

  /**
   * The title and message come from string resources, the icon is always the alert image, and no
   * listener is set.
   */
  public SimpleDialog(Context context, int titleRes, int messageRes) {
    this.listener = null;
    this.context = context;
    this.message = context.getString(messageRes);
    this.title = context.getString(titleRes);
    this.icon = ContextCompat.getDrawable(context, R.drawable.alert_image);
    show();
  }

  public SimpleDialog(
      Context context, int iconRes, String title, String message, SimpleDialogListener listener) {
    this.context = context;
    this.message = message;
    this.listener = listener;
    this.title = title;
    this.icon = ContextCompat.getDrawable(context, iconRes);
    show();
  }

  /**
   * Preset dialog: the title, message and alert icon come from fixed resources, and only the
   * listener comes from the caller.
   */
  public SimpleDialog(
      Context context, SimpleDialogListener listener) {
    this.listener = null;
    this.context = context;
    this.message = context.getString(R.string.transaksi_tidak_ditemukan);
    this.listener = listener;
    this.title = context.getString(R.string.tidak_menemukan_transaksi);
    this.icon = ContextCompat.getDrawable(context, R.drawable.alert_image);
    show();
  }

  public SimpleDialog(Context context, int iconRes, String title, String message) {
    this.listener = null;
    this.context = context;
    this.message = message;
    this.title = title;
    this.icon = ContextCompat.getDrawable(context, iconRes);
    show();
  }

  public final void show() {
    // A context that is not an Activity must be the App instance, whose currentActivity is used;
    // otherwise the cast throws.
    this.activity = (this.context instanceof Activity)
        ? (Activity) this.context
        : ((App)this.context).currentActivity;
    // With no usable Activity the method returns, so nothing is shown or counted.
    if (this.context == null || this.activity == null || this.activity.isDestroyed()) { return; }
    this.activity.runOnUiThread(new Runnable() {

      @Override
      public final void run() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_simple);

        logoView = dialog.findViewById(R.id.dialog_logo);
        messageView = dialog.findViewById(R.id.dialog_pesan);
        titleView = dialog.findViewById(R.id.dialog_title);
        okButton = dialog.findViewById(R.id.dialog_ok);
        messageView.setText(message);
        titleView.setText(title);
        logoView.setImageDrawable(icon);
        okButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public final void onClick(View v) {
            // The listener is called before dismiss, so the counter has not yet been decremented
            // when onOk runs.
            if (listener != null) {
              listener.onOk();
            }
            dialog.dismiss();
          }
        });
        // Every simple dialog shares the counter on App. With the counter at 0 this dialog shows
        // and sets it to 1. A second dialog built meanwhile finds 1 and is skipped, and this
        // dialog's dismissal brings the counter back to 0.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

          @Override
          public final void onDismiss(DialogInterface dialog) {
            ((App) context.getApplicationContext()).counter--;
          }
        });
        // show only while no other simple dialog is open
        if (context != null
            && !activity.isDestroyed()
            && Boolean.valueOf(
                ((App) context.getApplicationContext()).counter < 1)) {
          ((App) context.getApplicationContext()).counter++;
          // ColorDrawable(0) makes the window background fully transparent.
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
          dialog.show();
        }
      }
    });
  }

  public interface SimpleDialogListener {
    void onOk();
  }
}
