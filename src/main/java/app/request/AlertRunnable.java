/*
 * Runnable that shows the authentication alert dialog in the owning socket request's context,
 * posted to the UI thread when building the auth token fails.
 */
package app.request;

import com.m23.iendipulsarelod.R;

import app.dialog.SimpleDialog;

public final class AlertRunnable implements Runnable {
    public final BaseSocketRequest owner;

    public AlertRunnable(BaseSocketRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new SimpleDialog(
                owner.context, R.drawable.alert_image, "Terjadi Kesalahan",
                "Kesahalan Saat Autentikasi");
    }
}
