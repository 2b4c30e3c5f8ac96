/*
 * Reads an optional integer status from the reply's data object, whatever the success flag.
 */
package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.TransferSaldoActivity;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;


/** Represents balance transfer response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class TransferSaldoResponse extends BaseResponse {
	public int status;

	public TransferSaldoResponse(final JSONObject result, final TransferSaldoActivity context) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		// A missing data object throws JSONException, and a missing status leaves status at 0.
		JSONObject obj = response.getJSONObject("data");

		if ( obj.has("status") )
			status = obj.getInt("status");
	}
}
