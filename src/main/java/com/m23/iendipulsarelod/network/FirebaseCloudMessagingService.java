/*
 * Handles incoming Firebase Cloud Messaging pushes. A data-only message (data entries, no
 * notification block) opens an in-app dialog on the activity recorded in the App object, if there
 * is one. A message with a notification block goes to the system tray. Without data it is posted
 * on the "Semua" channel under a random id. With data, the "tipe" value picks the "Transaksi" or
 * "Login" channel. Any exception on these paths is swallowed, so a malformed message posts nothing
 * rather than crashing the service.
 */
package com.m23.iendipulsarelod.network;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.models.common.App;

import java.util.Random;

import app.dialog.SimpleDialog2;

public class FirebaseCloudMessagingService extends FirebaseMessagingService {
	@Override
	public final void onMessageReceived(RemoteMessage bundle) {
		try {
			// The dialog needs an Activity context and must be built on the UI thread, because
			// this callback does not run on it; currentActivity is read again inside the lambda,
			// so it may differ by then.
			if (bundle.getData().size() > 0 && bundle.getNotification() == null && ((App) getApplicationContext()).currentActivity != null) {
				((App) getApplicationContext()).currentActivity.runOnUiThread(() -> new SimpleDialog2(((App) getApplicationContext()).currentActivity, (String) bundle.getData().getOrDefault("imgurl", null), (String) bundle.getData().getOrDefault("title", null), (String) bundle.getData().getOrDefault("body", null)));
			}
			// Data-only messages stop here, since everything below takes its title and body from
			// the notification block.
			if (bundle.getNotification() == null) {
				return;
			}
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
			int data = (bundle.getData().size() > 0) ? 1 : 0;
			// The "notif" branch keeps this fixed id, so each new login notification replaces the
			// previous one.
			int NOTIF_ID = 1;
			Notification notification = null;
			if (data == 0) {
				CharSequence channelId = "Semua";
				// A random id in 0..999 lets several plain notifications stand side by side; a
				// repeated id replaces the earlier one.
				int NORMAL_NOTIF_ID = new Random().nextInt(1000);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId.toString());
				mBuilder.setSmallIcon(R.drawable.main_logo_light);
				mBuilder.setContentTitle(bundle.getNotification().getTitle());
				mBuilder.setContentText(bundle.getNotification().getBody());
				mBuilder.setPriority(1);
				mBuilder.setCategory("promo");
				notification = mBuilder.build();
				notificationManager.notify(NORMAL_NOTIF_ID, notification);
				return;
			}
			String tipe = (String) bundle.getData().getOrDefault("tipe", null);
			// A missing "tipe" leaves tipe null, and switching on null throws, ending in the outer
			// catch; an unknown value reaches default and posts nothing.
			switch (tipe) {
				case "transaksi": {
					CharSequence channelId = "Transaksi";
					try {
						// Using the transaction id as the notification id makes a repeat push for
						// the same transaction replace its notification; a missing or non-numeric
						// id falls back to a random one.
						NOTIF_ID = Integer.parseInt((String) bundle.getData().getOrDefault("idtrx", null));
					} catch (Exception e) {
						NOTIF_ID = (new Random()).nextInt(1000);
					}
					Intent intent = new Intent(getApplicationContext(), TransaksiDetailActivity.class);
					intent.putExtra("idtrx", (String) bundle.getData().getOrDefault("idtrx", null));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The id doubles as the request code so each transaction keeps its own pending
					// intent; FLAG_CANCEL_CURRENT replaces an earlier one with the same code so
					// the idtrx extra is current.
					PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIF_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId.toString());
					mBuilder.setDefaults(Notification.DEFAULT_ALL);
					mBuilder.setSmallIcon(R.drawable.main_logo_light);
					mBuilder.setContentTitle(bundle.getNotification().getTitle());
					mBuilder.setContentText(bundle.getNotification().getBody());
					mBuilder.setPriority(2);
					mBuilder.setCategory("msg");
					mBuilder.setContentIntent(contentIntent);
					mBuilder.setVisibility(1);
					notification = mBuilder.build();
					break;
				}
				case "notif": {
					CharSequence channelId = "Login";
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId.toString());
					mBuilder.setSmallIcon(R.drawable.main_logo_light);
					mBuilder.setContentTitle(bundle.getNotification().getTitle());
					mBuilder.setContentText(bundle.getNotification().getBody());
					mBuilder.setPriority(1);
					mBuilder.setCategory("msg");
					notification = mBuilder.build();
					break;
				}
				default: {
					break;
				}
			}
			// notification is still null only after the default branch.
			if (notification != null) {
				notificationManager.notify(NOTIF_ID, notification);
			}
		} catch (Exception ignored) {
		}
	}
}
