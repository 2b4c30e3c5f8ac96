/*
 * Extracts a payment code whose source depends on type. Type 1 reads tujuan from the top-level
 * reply, and any other type reads data.payment_code.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents payment code response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class PaymentCodeResponse extends BaseResponse {
	public String paymentCode;

	public PaymentCodeResponse(final JSONObject result, final Context context, final int type) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		switch( type ) {
			case 1:

				// This branch ignores success. Without tujuan, paymentCode stays null.
				if ( !response.has("tujuan") )
					break;

				this.paymentCode = response.getString("tujuan");

				break;

			default:
				try {
					// Parsing errors here are recorded to Crashlytics and leave paymentCode null.
					if ( success && !response.isNull("data") )
						paymentCode = response.getJSONObject("data").getString("payment_code");

				} catch ( Exception e ) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
		}
	}
}
