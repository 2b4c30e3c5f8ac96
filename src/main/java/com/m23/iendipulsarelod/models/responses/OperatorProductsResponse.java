/*
 * Parses one of two kinds of reply into the shared data field, and the constructor decides which.
 * The first fills a caller-supplied list of operators with products. It clears every operator's
 * products, then attaches each product in the data array to each operator whose id matches the
 * product's operator field. The second parses a user and stores it on the App instance. If the
 * reply is not a success, it clears that user, saves an empty token and unsubscribes from the
 * loggedin topic.
 */
package com.m23.iendipulsarelod.models.responses;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/** Represents operator products or user response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class OperatorProductsResponse extends BaseResponse {

	@SuppressWarnings("unchecked")
	public OperatorProductsResponse(final JSONObject result, final Context context, final ArrayList operators) throws IOException, GeneralSecurityException, JSONException {
		super(result, context);
		// Without success, data stays this empty list. With success it becomes the operators
		// argument itself, so the caller's operator objects are changed in place.
		this.data = new ArrayList<OperatorModel>();

		if ( success ) {
			JSONArray obj = this.response.getJSONArray("data");

			this.data = operators;

			for (int i = 0; i < ((ArrayList<OperatorModel>) data).size(); i++)
				((ArrayList<OperatorModel>)data).get(i).emptyProduct();

			for (int i = 0; i < obj.length(); i++) {
				JSONObject itemObject = obj.getJSONObject(i);

				for (int j = 0; j < ((ArrayList<OperatorModel>) data).size(); j++) {
					// A product whose operator matches no entry is dropped. When the fields are
					// absent, promo defaults to false and hargapromo to harga.
					if ( ((ArrayList<OperatorModel>)data).get(j).getOperatorid().equals(itemObject.getString("operator")) ) {
						((ArrayList<OperatorModel>)data).get(j).addProduct(new ProductModel(itemObject.getString("kodeproduk"),
								itemObject.getString("nama"),
								itemObject.getString("deskripsi"),
								itemObject.getInt("harga"),
								itemObject.getInt("poin"),
								itemObject.getBoolean("gangguan"),
								itemObject.getBoolean("kosong"),
								itemObject.has("promo") && itemObject.getBoolean("promo"),
								itemObject.has("hargapromo") ? itemObject.getInt("hargapromo") : itemObject.getInt("harga"),
								1)
								.setOperatorid(((ArrayList<OperatorModel>)data).get(j).getOperatorid()));
					}
				}
			}
		}
	}

	public OperatorProductsResponse(final JSONObject result, final ContextWrapper context) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		if ( success ) {
			data = new com.google.gson.Gson().fromJson(response.getJSONObject("data").toString(), UserModel.class);
			((App) context.getApplicationContext()).user = (UserModel) data;

		} else {
			// no valid user: clear the stored user and session
			data = null;
			((App) context.getApplicationContext()).user = null;
			SecurePrefs.saveToken(context.getApplicationContext(), "");
			FirebaseMessaging.getInstance().unsubscribeFromTopic("loggedin");
		}
	}

	// Holds a list of OperatorModel from the first constructor, or a UserModel or null from the
	// second, so callers must cast it.
	public Object data;
}
