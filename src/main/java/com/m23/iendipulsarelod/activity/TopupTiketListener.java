/*
 * Handles the response to a ticket request made from a TicketClickListener's activity. On success
 * it hides the soft keyboard and passes the server message and the ticket detail to
 * showMessageFragment. A refusal shows the server message in an alert, and a parse failure is
 * reported and shows a generic error. The loading dialog closes in every response and error path.
 */
package com.m23.iendipulsarelod.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.TopupAmountResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import com.android.volley.VolleyError;

public final class TopupTiketListener implements JsonResponseCallback
{
	public final TicketClickListener owner;
	public final ProgressDialog loading;

	public TopupTiketListener(TicketClickListener owner, ProgressDialog loading)
	{
		this.owner = owner;
		this.loading = loading;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		// Dismissed before parsing, so the loading dialog does not stay open after a parse error.
		loading.dismiss();

		try
		{
			TopupAmountResponse result = new TopupAmountResponse(response, owner.activity, 0);
			if ((Boolean) result.success)
			{
				// Hide the soft keyboard before showing the ticket
				View view = owner.activity.getCurrentFocus();
				// Without a focused view there is no window token, so the keyboard step is
				// skipped.
				if (view != null)
				{
					InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				// Every response type carries the ticket detail in the same field
				String detail;
				switch (result.type)
				{
					case 0:
						detail = result.amount;
						break;
					default:
						detail = result.amount;
						break;
				}
				owner.activity.showMessageFragment((String) result.message, detail);
			}
			else
			{
				new SimpleDialog(owner.activity, R.drawable.alert_image,
						owner.activity.getString(R.string.gagal_mengambil_tiket), (String) result.message);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(owner.activity,
					"TopupActivity GetTiketRequest()", e);
			new SimpleDialog(owner.activity, R.drawable.alert_image,
					owner.activity.getString(R.string.terjadi_kesalahan),
					owner.activity.getString(R.string.request_exception));
		}
	}

	@Override
	public Boolean onError(VolleyError error)
	{
		loading.dismiss();
		// Network errors only close the loading dialog; no message is shown here.
		return false;
	}
}
