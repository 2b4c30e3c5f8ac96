/*
 * Keeps app-wide state shared by activities, namely the current activity, the signed-in user and a
 * counter. At startup on Android 8.0 and later, it registers three notification channels: a
 * high-importance "Transaksi" channel for transaction status, and default-importance "Semua" and
 * "Login" channels. All three are visible on the lock screen and vibrate.
 */
package com.m23.iendipulsarelod.models.common;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;


import com.m23.iendipulsarelod.models.objects.UserModel;

public class App extends Application {
    public Activity currentActivity = null;
    public UserModel user;

    public int counter = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        Handler handler = new Handler(Looper.getMainLooper());
        NotificationManager manager;
        NotificationChannel channel;

        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /* transaction */
            channel = new NotificationChannel("Transaksi", "Pemberitahuan Transaksi", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Notifikasi Untuk Status Transaksi");

            // setAllowBubbles exists only from API 29, hence the extra check inside the API 26
            // block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) channel.setAllowBubbles(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(true);

            /* all */
            NotificationChannel channel2 = new NotificationChannel("Semua", "Pemberitahuan Umum", NotificationManager.IMPORTANCE_DEFAULT);
            channel2.setDescription("Pemberitahuan Ke Semua");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) channel2.setAllowBubbles(true);
            channel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel2.enableVibration(true);

            /* user */
            NotificationChannel channel3 = new NotificationChannel("Login", "Pemberitahuan Pengguna", NotificationManager.IMPORTANCE_DEFAULT);
            channel3.setDescription("Pemberitahuan Ke Pengguna");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) channel3.setAllowBubbles(true);
            channel3.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel3.enableVibration(true);

            /* create notification channels */
            manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            manager.createNotificationChannel(channel2);
            manager.createNotificationChannel(channel3);
        }
    }
}
