/*
 * Shows two permission prompts whose message depends on the request code, 20 for Bluetooth and 21
 * for storage. In the rationale dialog, OK requests the permission again. In the settings dialog,
 * OK opens this app's page in system settings. Both cast the Permission to PermissionRequest only
 * when OK is tapped, so any other subtype throws at that point.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.m23.iendipulsarelod.R;

public final class PermissionDialogs {
	public static void showPermissionRationale(Context context, Permission permission, int requestCode) {
		// Any other request code leaves the message empty.
		String msg = "";
		
		switch (requestCode) {
			case 20:
				msg = "Izin Penggunaan Bluetooth Dibutuhkan.";
				break;
			case 21:
				msg = "Izin Penggunaan Penyimpanan Dibutuhkan Untuk Menyimpan Gambar.";
				break;
			default:
				break;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, (dialog, id) -> {
			PermissionRequest request = (PermissionRequest) permission;
			// Uses the codes and permissions stored in the request; the requestCode parameter only
			// picks the message.
			request.requester.request(request.permissions, request.requestCode);
		});
		builder.setNegativeButton(R.string.batal, null);
		builder.show();
	}
	
	public static void showPermissionSettingsDialog(Context context, Permission permission, int requestCode) {
		String msg = "";
		
		switch (requestCode) {
			case 20:
				msg = "Izin Penggunaan Bluetooth Dibutuhkan. Buka Pengaturan?";
				break;
			case 21:
				msg = "Izin Penggunaan Penyimpanan Dibutuhkan. Buka Pengaturan?";
				break;
			default:
				break;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, (dialog, id) -> {
			PermissionRequest request = (PermissionRequest) permission;
			// Open this app's system settings page
			Intent intent = new Intent();
			// This action with a "package:" URI opens the app details page for that package.
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setData(Uri.parse("package:" + request.activity.getPackageName()));
			// NEW_TASK starts settings in its own task; NO_HISTORY and EXCLUDE_FROM_RECENTS keep
			// it from staying in the back stack or recents after the user leaves.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			request.activity.startActivity(intent);
		});
		builder.setNegativeButton(R.string.batal, null);
		builder.show();
	}
}
