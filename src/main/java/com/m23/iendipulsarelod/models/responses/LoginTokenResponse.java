/*
 * Takes a login token and an optional centre number from the data object of a successful reply.
 * Without success, both stay null.
 */
package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.LoginActivity;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;


/** Represents login token response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class LoginTokenResponse extends BaseResponse {
	public String token;
	public String centerNumber;

	public LoginTokenResponse(final JSONObject result, final LoginActivity context) throws IOException, GeneralSecurityException, JSONException {
		super(result, context);

		if ( success ) {
			JSONObject obj = response.getJSONObject("data");

			// token is required, so if it is missing a JSONException reaches the caller.
			// nomorcenter is optional, and centerNumber stays null when it is absent.
			token = obj.getString("token");
			if ( obj.has("nomorcenter") )
				centerNumber = obj.getString("nomorcenter");
		}
	}
}
