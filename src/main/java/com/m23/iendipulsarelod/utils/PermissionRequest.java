/*
 * A builder collects the activity, the permissions and both callbacks; request(code) builds a
 * PermissionRequest and calls start. start reports success at once if every permission is held,
 * hands over to the rationale callback if any of them needs explaining, and otherwise launches the
 * system dialog through a launcher registered for this one request. The dialog's answer goes to
 * onResult, which reports granted, the settings case when the system will no longer explain, or a
 * plain denial.
 */
package com.m23.iendipulsarelod.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Requests runtime permissions and reports the outcome to its callbacks: granted, denied, a
 * rationale to show first, or the settings page once the permission is refused for good.
 */
public final class PermissionRequest implements Permission {
	public final Activity activity;
	public final String[] permissions;
	public final int requestCode;
	public final Requester requester;
	public final PermissionCallbacks callbacks;
	public final PermissionCallback rationaleCallback;
	
	public interface Requester {
		void request(String[] permissions, int requestCode);
	}
	
	PermissionRequest(PermissionRequestBuilder builder, int requestCode) {
		this.activity = builder.activity;
		this.permissions = builder.permissions;
		this.requestCode = requestCode;
		this.callbacks = builder.permissionCallbacks;
		this.rationaleCallback = builder.permissionCallback;
		this.requester = (perms, code) -> {
			// The one-slot array lets the result lambda reach the launcher it belongs to; a
			// launcher registered by key without a lifecycle owner has to be unregistered by hand,
			// which the lambda does first when the answer arrives.
			ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
			// The activity must be a ComponentActivity or the cast throws; the key "permission_"
			// plus the code keeps requests with different codes in separate registrations.
			launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
					"permission_" + code, new ActivityResultContracts.RequestMultiplePermissions(),
					result -> {
						launcher[0].unregister();
						onResult(result);
					});
			launcher[0].launch(perms);
		};
	}
	
	void start() {
		if (allGranted()) {
			callbacks.onPermissionGranted(requestCode);
		} else if (needsRationale()) {
			rationaleCallback.onRationaleAccepted(this, requestCode);
		} else {
			requester.request(permissions, requestCode);
		}
	}
	
	void onResult(Map<String, Boolean> result) {
		// An empty result, as a cancelled dialog gives, is not counted as granted.
		if (!result.containsValue(false) && !result.isEmpty()) {
			callbacks.onPermissionGranted(requestCode);
		} else if (!needsRationale()) {
			rationaleCallback.onRationaleDenied(this, requestCode);
		} else {
			callbacks.onPermissionDenied(requestCode);
		}
	}
	
	boolean allGranted() {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}
	
	boolean needsRationale() {
		for (String permission : permissions) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
		}
		return false;
	}
	
	public static final class PermissionRequestBuilder {
		final Activity activity;
		public String[] permissions;
		public PermissionCallbacks permissionCallbacks;
		public PermissionCallback permissionCallback;
		
		public PermissionRequestBuilder(Activity activity) {
			this.activity = activity;
		}
		
		public PermissionRequestBuilder(Fragment fragment) {
			this.activity = fragment.requireActivity();
		}
		
		public void request(int requestCode) {
			new PermissionRequest(this, requestCode).start();
		}
	}
}
