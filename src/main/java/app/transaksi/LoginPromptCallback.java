/*
 * Answers the login prompt. Confirming starts LoginActivity and finishes the current activity, and
 * cancelling does nothing.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Intent;

import com.m23.iendipulsarelod.activity.LoginActivity;

import app.dialog.ConfirmDialog;

public final class LoginPromptCallback implements ConfirmDialog.ConfirmListener
{
    public final KolektifAddClickListener outer;

    public void onConfirm()
    {
        // The fragment's context must be an Activity, because finish is called on it through a
        // cast.
        outer.fragment.context.startActivity(new Intent(outer.fragment.context, LoginActivity.class));
        ((Activity)outer.fragment.context).finish();
    }

    public void onCancel()
    {
    }

    public LoginPromptCallback(KolektifAddClickListener kolektifaddclicklistener)
    {
        outer = kolektifaddclicklistener;
    }
}
