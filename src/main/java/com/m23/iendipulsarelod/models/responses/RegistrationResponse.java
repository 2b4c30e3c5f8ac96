/*
 * Reads the outcome of a registration check. On success it takes auth, authkey and registered from
 * data, plus an optional user. On failure it only records the server's try count.
 */
package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.LoginActivity;
import com.m23.iendipulsarelod.models.objects.UserModel;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents registration response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class RegistrationResponse extends BaseResponse {
	public UserModel user;
	public Boolean registered;
	public String auth, authKey;

	public int tryCount;

	public RegistrationResponse(final JSONObject result, final LoginActivity context) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		if ( success ) {
			JSONObject obj = response.getJSONObject("data");

			// The value is discarded, so this call only makes a missing hp field throw
			// JSONException.
			obj.getString("hp");
			auth = obj.getString("auth");
			authKey = obj.getString("authkey");
			registered = obj.getBoolean("registered");

			if ( obj.has("user") ) {
				try {
					user = new com.google.gson.Gson().fromJson(obj.getJSONObject("user").toString(), UserModel.class);

				} catch ( Exception e ) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}

		} else {
			try {
				// A missing data object or try field sets tryCount to 0 instead of throwing.
				tryCount = response.getJSONObject("data").getInt("try");
			} catch ( Exception e ) {
				tryCount = 0;
			}
		}
	}

	// Returns null here, whatever the reply carries.
	@Override public final String getMessage() {
		return null;
	}
}
