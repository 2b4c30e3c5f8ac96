/*
 * Reads two theme colours from a successful reply's data object and trims each to its first seven
 * characters. Any error is recorded to Crashlytics rather than thrown, so the colours stay null.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents color theme response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class ColorThemeResponse extends BaseResponse {
	public String primaryColor,
				  secondaryColor;

	public ColorThemeResponse(final JSONObject result, final Context context) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		try {
			if ( success ) {
				JSONObject obj = response.getJSONObject("data");

				// A value shorter than seven characters throws here and is caught below. For
				// example, "#1A2B3CFF" becomes "#1A2B3C".
				primaryColor = obj.getString("primarycolor").substring(0, 7);
				secondaryColor = obj.getString("secondarycolor").substring(0, 7);
			}

		} catch ( Exception e ) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
