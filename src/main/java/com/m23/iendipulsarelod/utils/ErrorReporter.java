/*
 * Sends an exception's message and stack trace to the server as a command request tagged with
 * belongsTo, ignoring the response and any network error. If building the request throws, that
 * failure goes to Crashlytics, so exceptions from reporting do not reach the caller.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;

import java.util.Arrays;

import org.json.JSONObject;

import app.callback.JsonResponseCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.android.volley.VolleyError;

import app.request.CommandRequest;

import app.request.ServiceLocator;

public final class ErrorReporter {
	public static void reportError(Context context, String belongsTo, Exception e) {
		try {
			String errorMsg = e.getMessage();
			// Arrays.toString joins every frame into one bracketed, comma-separated line.
			String stackTrace = Arrays.toString(e.getStackTrace());
			new CommandRequest(belongsTo, errorMsg + "\n" + stackTrace, context, ServiceLocator.getInstance(context).apiClient, new JsonResponseCallback() {
				@Override
				public final Boolean onError(VolleyError error) {
					return false;
				}
				
				@Override
				public final void onResponse(JSONObject respond) {
				}
			}, 1);
		} catch (Exception e1) {
			FirebaseCrashlytics.getInstance().recordException(e1);
		}
	}
}
