/*
 * Reads an optional jumlah string from the reply's data object and keeps the caller's type
 * alongside it.
 */
package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.TopupActivity;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;


/** Represents topup deposit amount response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class TopupAmountResponse extends BaseResponse {
	public final int type;
	public String amount;

	public TopupAmountResponse(final JSONObject result, final TopupActivity context, final int type) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);
		this.type = type;

		// Both branches read the same field and ignore success. A missing data object throws
		// JSONException, and a missing jumlah leaves amount null.
		switch ( type ) {
			case 1:
				if ( this.response.getJSONObject("data").has("jumlah") )
					amount = this.response.getJSONObject("data").getString("jumlah");

				break;
			default:
				if ( this.response.getJSONObject("data").has("jumlah") )
					amount = this.response.getJSONObject("data").getString("jumlah");
		}
	}
}
