package com.m23.iendipulsarelod.network;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.TransaksiDetailActivity;
import com.m23.iendipulsarelod.models.common.App;

import java.util.Random;

import collection.SimpleMap;
import compat.NotificationBuilder;
import compat.NotifyManager;
import app.dialog.SimpleDialog2;
import app.util.BundleHolder;

/**
 * Handles incoming push messages. Data-only messages become an in-app dialog. Messages with a
 * notification part become system notifications, routed by the "tipe" data field.
 */
public class FirebaseCloudMessagingService extends FirebaseMessagingService {
	@Override
	public final void d(BundleHolder bundle) {
		try {
			// A data-only message is shown only while an activity is in the foreground. Otherwise
			// it is dropped.
			if (((SimpleMap) bundle.getData()).size > 0 && bundle.getNotification() == null && ((App) getApplicationContext()).currentActivity != null) {
				((App) getApplicationContext()).currentActivity.runOnUiThread(() -> new SimpleDialog2(((App) getApplicationContext()).currentActivity, (String) ((SimpleMap) bundle.getData()).getOrDefault("imgurl", null), (String) ((SimpleMap) bundle.getData()).getOrDefault("title", null), (String) ((SimpleMap) bundle.getData()).getOrDefault("body", null)));
			}
			// Everything below reads its title and body from the notification part.
			if (bundle.getNotification() == null) {
				return;
			}
			NotifyManager notificationManager = new NotifyManager(this);
			int data = (((SimpleMap) bundle.getData()).size > 0) ? 1 : 0;
			int NOTIF_ID = 1;
			Notification notification = null;
			// With no data fields the message goes to the "Semua" channel under a random id below
			// 1000, so successive messages rarely replace each other.
			if (data == 0) {
				CharSequence channelId = "Semua";
				int NORMAL_NOTIF_ID = new Random().nextInt(1000);
				NotificationBuilder mBuilder = new NotificationBuilder(this, channelId.toString());
				mBuilder.notification.icon = R.drawable.main_logo_light;
				mBuilder.contentTitle = NotificationBuilder.limitLength(bundle.getNotification().title);
				mBuilder.contentText = NotificationBuilder.limitLength(bundle.getNotification().body);
				mBuilder.priority = 1;
				mBuilder.category = "promo";
				notification = mBuilder.build();
				notificationManager.notify(NORMAL_NOTIF_ID, notification);
				return;
			}
			String tipe = (String) ((SimpleMap) bundle.getData()).getOrDefault("tipe", null);
			// A tipe value other than these two leaves notification null, so nothing is posted.
			switch (tipe) {
				case "transaksi": {
					CharSequence channelId = "Transaksi";
					try {
						// The transaction id is both the notification id and the PendingIntent
						// request code, so a later message for the same transaction replaces the
						// earlier one. A missing or non-numeric id falls back to a random id below
						// 1000.
						NOTIF_ID = Integer.parseInt((String) ((SimpleMap) bundle.getData()).getOrDefault("idtrx", null));
					} catch (Exception e) {
						NOTIF_ID = (new Random()).nextInt(1000);
					}
					Intent intent = new Intent(getApplicationContext(), TransaksiDetailActivity.class);
					intent.putExtra("idtrx", (String) ((SimpleMap) bundle.getData()).getOrDefault("idtrx", null));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// FLAG_CANCEL_CURRENT replaces any pending intent with the same request code,
					// so tapping opens the detail screen with the newest idtrx extra.
					PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIF_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					NotificationBuilder mBuilder = new NotificationBuilder(this, channelId.toString());
					mBuilder.notification.defaults = Notification.DEFAULT_ALL;
					mBuilder.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					mBuilder.notification.icon = R.drawable.main_logo_light;
					mBuilder.contentTitle = NotificationBuilder.limitLength(bundle.getNotification().title);
					mBuilder.contentText = NotificationBuilder.limitLength(bundle.getNotification().body);
					mBuilder.priority = 2;
					mBuilder.category = "msg";
					mBuilder.contentIntent = contentIntent;
					mBuilder.visibility = 1;
					notification = mBuilder.build();
					break;
				}
				case "notif": {
					CharSequence channelId = "Login";
					NotificationBuilder mBuilder = new NotificationBuilder(this, channelId.toString());
					mBuilder.notification.icon = R.drawable.main_logo_light;
					mBuilder.contentTitle = NotificationBuilder.limitLength(bundle.getNotification().title);
					mBuilder.contentText = NotificationBuilder.limitLength(bundle.getNotification().body);
					mBuilder.priority = 1;
					mBuilder.category = "msg";
					notification = mBuilder.build();
					break;
				}
				default: {
					break;
				}
			}
			if (notification != null) {
				notificationManager.notify(NOTIF_ID, notification);
			}
		} catch (Exception ignored) {
		}
	}
	
	@Override
	public final void e() {
	}
}
