/*
 * Reads a transaction's outcome from the reply's data object. On success it sets the transaction
 * id, message, status and balance. When a nested data object is present, it also sets the product
 * and operator it names.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;

import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents transaction status response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class TransactionStatusResponse extends BaseResponse {
	public String transactionId;
	public String balance;
	public ProductModel product;
	public OperatorModel operator;
	public int status;

	public TransactionStatusResponse(final JSONObject result, final Context context) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		// This is read before the success check, so a reply without data throws JSONException
		// either way.
		JSONObject obj = response.getJSONObject("data");

		if ( success ) {
			transactionId = obj.has("idtrx") ? obj.getString("idtrx") : "";
			// Replaces the inherited message with the pesan text.
			message = obj.getString("pesan");
			status = obj.getInt("status");
			// saldo is read with getInt and kept as its decimal string, so 15000 becomes "15000".
			balance = String.valueOf(obj.getInt("saldo"));

			if ( obj.has("data") ) {
				try {
					com.google.gson.Gson gson = new com.google.gson.Gson();

					product = gson.fromJson(obj.getJSONObject("data").getJSONObject("produk").toString(), ProductModel.class);
					operator = gson.fromJson(obj.getJSONObject("data").getJSONObject("operator").toString(), OperatorModel.class);

				} catch ( Exception e ) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}
	}
}
