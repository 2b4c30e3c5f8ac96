/*
 * Parses the data object of a reply into one Parcelable result whose model depends on type. Type 1
 * gives a StrukModel, type 2 a HistoryTransaksiModel, type 3 a PaymentModel from data.transaksi,
 * and any other type a PaymentDetailModel. In that last case, the payment method id then picks the
 * concrete model for the nested detail object. Type 2 and the default record errors to
 * Crashlytics, while types 1 and 3 let JSON errors reach the caller.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;
import android.os.Parcelable;

import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.models.objects.PaymentDetailModel;
import com.m23.iendipulsarelod.models.objects.PaymentModel;
import com.m23.iendipulsarelod.models.objects.StrukModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.MandiriDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.PermataDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.QrisDetailModel;
import com.m23.iendipulsarelod.models.objects.paymentdetails.StandardBankDetailModel;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents transaction response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class TransactionResponse extends BaseResponse {
	public Parcelable result;

	public TransactionResponse(final JSONObject result, final Context context, final int type) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		switch ( type ) {
			case 1:
				if ( success ) {
					JSONObject obj = response.getJSONObject("data");
					this.result = new com.google.gson.Gson().fromJson(obj.toString(), StrukModel.class);
				}

				break;

			case 2:
				try {
					if ( success ) {
						JSONObject obj = response.getJSONObject("data");
						this.result = new com.google.gson.Gson().fromJson(obj.toString(), HistoryTransaksiModel.class);
					}

				} catch ( Exception e ) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}

				break;

			case 3:
				// This lookup runs before the success check, so a reply without data.transaksi
				// throws JSONException even when it is not a success.
				JSONObject obj = response.getJSONObject("data").getJSONObject("transaksi");
				if ( success ) {
					this.result = new com.google.gson.Gson().fromJson(obj.toString(), PaymentModel.class);
				}

				break;

			default:
				try {
					if ( success ) {
						// data holds data.detail, and the method-specific payload is a further
						// detail object nested inside it.
						JSONObject data = response.getJSONObject("data").getJSONObject("detail");

						com.google.gson.Gson gson = new com.google.gson.Gson();
						this.result = gson.fromJson(data.toString(), PaymentDetailModel.class);

						// the payment method id selects the model of the nested detail object
						switch( ((PaymentDetailModel) this.result).getMethod().getId() ) {
							// Ids 1 to 3 share StandardBankDetailModel, and id "5", for example,
							// selects PermataDetailModel. An id outside 1 to 6 leaves the detail
							// as the generic parse set it. A null method or id throws here and is
							// recorded below.
							case "1":
							case "2":
							case "3":
								((PaymentDetailModel) this.result).setDetail(gson.fromJson(data.getJSONObject("detail").toString(), StandardBankDetailModel.class));
								break;

							case "4":
								((PaymentDetailModel) this.result).setDetail(gson.fromJson(data.getJSONObject("detail").toString(), MandiriDetailModel.class));
								break;

							case "5":
								((PaymentDetailModel) this.result).setDetail(gson.fromJson(data.getJSONObject("detail").toString(), PermataDetailModel.class));
								break;

							case "6":
								((PaymentDetailModel) this.result).setDetail(gson.fromJson(data.getJSONObject("detail").toString(), QrisDetailModel.class));
								break;
						}
					}

				} catch ( Exception e ) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
		}
	}
}
