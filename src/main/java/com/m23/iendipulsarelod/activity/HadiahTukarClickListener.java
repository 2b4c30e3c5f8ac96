/*
 * Redeems one reward after the user confirms a dialog. The confirmation closes, a progress dialog
 * is created, and an AccountApiRequest is sent with the reward's id. A success answer shows the
 * server's message and finishes the activity on OK. A refusal shows the message but keeps the
 * activity open. An unparseable answer is reported and shows a generic error, which also finishes
 * the activity on OK.
 */
package com.m23.iendipulsarelod.activity;

import android.content.DialogInterface;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HadiahModel;
import com.m23.iendipulsarelod.models.responses.BasicResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import app.dialog.ProgressDialog;
import app.dialog.SimpleDialog;

import app.callback.JsonResponseCallback;

import org.json.JSONObject;

import app.request.AccountApiRequest;

import com.m23.iendipulsarelod.models.responses.BaseResponse;

import com.android.volley.VolleyError;

public final class HadiahTukarClickListener implements DialogInterface.OnClickListener
{
    /**
     * Gives access to the activity whose apiService sends the request and which shows the result
     * dialogs.
     */
    public final RewardListener owner;

    public final HadiahModel hadiah;

    public HadiahTukarClickListener(RewardListener owner, HadiahModel hadiah)
    {
        this.owner = owner;
        this.hadiah = hadiah;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The confirmation dialog is closed before the request starts, so it is gone while the
        // answer is awaited.
        dialog.dismiss();

        final ProgressDialog progressDialog = new ProgressDialog(owner.activity,
                R.drawable.main_logo_light_small, "", "");

        new AccountApiRequest(hadiah.getId(), owner.activity, owner.activity.apiService,
                new JsonResponseCallback()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // Closed before parsing, so it also disappears when parsing throws.
                        progressDialog.dismiss();

                        try
                        {
                            BaseResponse result = new BasicResponse(response, owner.activity);
                            if ((Boolean) result.success)
                            {
                                new SimpleDialog(owner.activity, R.drawable.ic_sand_clock,
                                        owner.activity.getString(R.string.penukaran_berhasil), (String) result.message,
                                        new SimpleDialog.SimpleDialogListener()
                                        {
                                            @Override
                                            public void onOk()
                                            {
                                                // Leaves the screen once the user acknowledges a
                                                // successful redemption.
                                                owner.activity.finish();
                                            }
                                        });
                            }
                            else
                            {
                                // This dialog has no listener, so the activity stays open after a
                                // refusal.
                                new SimpleDialog(owner.activity, R.drawable.alert_image,
                                        owner.activity.getString(R.string.penukaran_gagal), (String) result.message);
                            }
                        }
                        catch (Exception e)
                        {
                            // The exception is reported under a fixed tag before the user sees the
                            // generic request error.
                            ErrorReporter.reportError(owner.activity, "HadiahActivity TukarHadiahRequest()", e);
                            new SimpleDialog(owner.activity, R.drawable.alert_image,
                                    owner.activity.getString(R.string.terjadi_kesalahan),
                                    owner.activity.getString(R.string.request_exception),
                                    new SimpleDialog.SimpleDialogListener()
                                    {
                                        @Override
                                        public void onOk()
                                        {
                                            owner.activity.finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public Boolean onError(VolleyError error)
                    {
                        // A network error only closes the progress dialog and returns false to the
                        // callback's caller.
                        progressDialog.dismiss();
                        return false;
                    }
                }, 19);
    }
}
