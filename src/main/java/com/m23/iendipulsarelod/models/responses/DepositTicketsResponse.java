package com.m23.iendipulsarelod.models.responses;

import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.models.objects.TiketDepositModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/** Represents deposit tickets response object
 **/

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class DepositTicketsResponse extends BaseResponse {
	public ArrayList<TiketDepositModel> tickets = new ArrayList<>();

	public DepositTicketsResponse(final JSONObject result, final TopupActivity context) throws IOException, GeneralSecurityException, JSONException {
		super(result, context);

		// On success the list is replaced by one built from "data" with the GetTiketsResponse$1 type.
		// Otherwise it stays the empty list it was initialised with.
		if ( success ) {
			JSONArray obj = this.response.getJSONArray("data");

			com.google.gson.Gson gson = new com.google.gson.Gson();
			Type listType = new GetTiketsResponse$1().getType();
			tickets = gson.fromJson(obj.toString(), listType);
		}
	}
}
