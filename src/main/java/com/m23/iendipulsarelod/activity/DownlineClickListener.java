package com.m23.iendipulsarelod.activity;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DownlineAdapter;

import com.m23.iendipulsarelod.models.objects.UserModel;

/**
 * Keeps a reference to the list activity; a row tap opens the downline options dialog.
 */
public final class DownlineClickListener implements DownlineAdapter.DownlineListener {

    public final DownlineListActivity activity;

    public DownlineClickListener(DownlineListActivity actv) {
        activity = actv;
    }

    @Override
    public void onOptionsClick(UserModel user) {
        // Items in the order DownlineStatusClickListener handles them: 0 edit, 1 transfer, 2 status.
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{"Edit", "Transfer Saldo", user.getAktif() ? "Nonaktifkan" : "Aktifkan"},
                        new DownlineStatusClickListener(this, user))
                .show();
    }

}
