/*
 * Turns a reply's data array into the items list, and the kind of element depends on the
 * constructor and type. Type 1 yields plain wording strings. Other types yield a flat list of
 * ListItem entries, where a header entry comes before each run of products from one operator. The
 * HadiahActivity constructor replaces items with a list parsed through a Gson type token.
 */
package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.HadiahActivity;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.m23.iendipulsarelod.models.common.ListItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Represents product list response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class ProductListResponse extends BaseResponse {
	public ArrayList items = new ArrayList();

	public ProductListResponse(final JSONObject result, final androidx.appcompat.app.AppCompatActivity context, final int type) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		switch ( type ) {
			case 1:
				try {
					if ( success && !response.isNull("data") ) {
						JSONArray list = response.getJSONArray("data");

						for ( int i = 0; i < list.length(); i++ )
							items.add(list.getJSONObject(i).getString("wording"));
					}

				} catch ( Exception e ) {
					// An error during type 1 is recorded, and any wording strings added before it
					// stay in items.
					FirebaseCrashlytics.getInstance().recordException(e);
				}

				break;

			default:
				if ( success ) {
					JSONArray obj = response.getJSONArray("data");

					com.google.gson.Gson gson = new com.google.gson.Gson();
					// Each idoperator is compared only with the previous one, so ids A, A, B give
					// header A, two products, header B, one product. Because the starting value is
					// "0", the first item gets a header unless its id is "0".
					String previousId = "0";

					for ( int i = 0; i < obj.length(); i++ ) {
						JSONObject itemObject = obj.getJSONObject(i);

						// a header item starts each new operator group
						if ( !previousId.equals(itemObject.getString("idoperator")) )
							items.add(new ListItem(itemObject.getString("namaoperator")));

						previousId = itemObject.getString("idoperator");

						ProductModel obj2 = gson.fromJson(itemObject.toString(), ProductModel.class);
						items.add(new ListItem(obj2));
					}
				}
		}
	}

	public ProductListResponse(final JSONObject result, final HadiahActivity context) throws IOException,
			GeneralSecurityException, JSONException {
		super(result, context);

		if ( success ) {
			JSONArray obj = response.getJSONArray("data");

			com.google.gson.Gson gson = new com.google.gson.Gson();
			Type listType = new GetRewardsResponse$1().getType();
			items = gson.fromJson(obj.toString(), listType);
		}
	}
}
