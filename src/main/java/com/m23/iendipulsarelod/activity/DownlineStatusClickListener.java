/*
 * Handles a dialog click about one downline user, using the clicked index. Index 0 opens
 * EditDownlineActivity and index 1 opens TransferSaldoActivity, each with the user as the "user"
 * extra. Index 2 sends a request that flips the user's active flag. Any other index does nothing.
 * All work goes through the owner's activity and its client.
 */
package com.m23.iendipulsarelod.activity;

import android.content.DialogInterface;
import android.content.Intent;

import app.callback.DownlineCallback;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import app.request.CommandRequest;
import app.request.MiscApiRequest;

import com.m23.iendipulsarelod.models.responses.BaseResponse;

import com.android.volley.VolleyError;

public final class DownlineStatusClickListener implements DialogInterface.OnClickListener
{
	public final DownlineClickListener owner;
	public final UserModel user;

	public DownlineStatusClickListener(DownlineClickListener owner, UserModel user)
	{
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent i;
		switch (which)
		{
			case 0:
				i = new Intent(owner.activity, EditDownlineActivity.class);
				i.putExtra("user", user);
				owner.activity.startActivity(i);
				break;

			case 1:
				i = new Intent(owner.activity, TransferSaldoActivity.class);
				i.putExtra("user", user);
				owner.activity.startActivity(i);
				break;

			case 2:
				// Toggle the downline's active status
				final ProgressDialog progressDialog = new ProgressDialog(owner.activity,
						R.drawable.main_logo_light_small, "", "");

				// Sends the opposite of the current flag: an active user yields 0 and an inactive
				// one yields 1.
				new MiscApiRequest(user.getId(), user.getAktif() ? 0 : 1, owner.activity,
						owner.activity.client, new JsonResponseCallback()
				{
					@Override
					public void onResponse(JSONObject response)
					{
						// Dismissed first, so the progress dialog closes whether the parse below
						// succeeds or throws.
						progressDialog.dismiss();

						try
						{
							BaseResponse result = new BaseResponse(response, owner.activity);
							if ((Boolean) result.success)
							{
								new SimpleDialog(owner.activity, R.drawable.ic_check,
										owner.activity.getString(R.string.berhasil), (String) result.message, new SimpleDialog.SimpleDialogListener()
								{
									@Override
									public void onOk()
									{
										// A CommandRequest is issued only after the user confirms
										// the success dialog, and a DownlineCallback handles its
										// response.
										new CommandRequest(owner.activity, owner.activity.client, new DownlineCallback(owner.activity),
												3);
									}
								});
							}
							else
							{
								new SimpleDialog(owner.activity, R.drawable.alert_image,
										owner.activity.getString(R.string.gagal), (String) result.message);
							}
						}
						catch (Exception e)
						{
							// A malformed response is only reported; no dialog is shown to the
							// user.
							ErrorReporter.reportError(owner.activity,
									"DownlineListActivity UpdateDownlineStatusRequest()", e);
						}
					}

					@Override
					public Boolean onError(VolleyError error)
					{
						// On a network error the progress dialog closes and no message is shown
						// here.
						progressDialog.dismiss();
						return null;
					}
				}, 21);
		}
	}
}
