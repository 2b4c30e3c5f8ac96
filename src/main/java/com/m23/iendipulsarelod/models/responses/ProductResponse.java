/*
 * Parses the data object of a successful reply into one Parcelable model: a HistoryTransaksiModel
 * for type 1 and a ProductModel for any other type. Only type 1 catches and records errors, so for
 * other types JSON errors reach the caller. Without success, result stays null.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents product response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class ProductResponse extends BaseResponse {
	public Parcelable result;

	public ProductResponse(final JSONObject result, final Context context, final int type) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		switch ( type ) {
			case 1:
				try {
					if ( success ) {
						JSONObject obj = response.getJSONObject("data");
						// A failure here is recorded to Crashlytics and leaves result null.
						this.result = new com.google.gson.Gson().fromJson(obj.toString(), HistoryTransaksiModel.class);
					}

				} catch ( Exception e ) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}

				break;

			default:
				if ( success ) {
					JSONObject obj = response.getJSONObject("data");
					this.result = new com.google.gson.Gson().fromJson(obj.toString(), ProductModel.class);
				}
		}
	}
}
