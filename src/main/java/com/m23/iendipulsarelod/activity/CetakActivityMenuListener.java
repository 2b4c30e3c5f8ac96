/*
 * Handles the receipt screen's toolbar menu. The edit-price item opens a PriceDialog for the admin
 * fee with a CetakStatusListener. The options item places a StrukSettingsFragment over the
 * activity content, with CetakActionListener as its host. The handler returns true for every item,
 * so the menu click is treated as consumed.
 */
package com.m23.iendipulsarelod.activity;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.m23.iendipulsarelod.R;

import app.dialog.PriceDialog;
import app.fragment.login.StrukSettingsFragment;

public final class CetakActivityMenuListener implements Toolbar.OnMenuItemClickListener {
    public final CetakActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_editharga) {
            CetakActivity cetakActivity = this.activity;
            new PriceDialog(cetakActivity, cetakActivity.getString(R.string.admin), this.activity.getString(R.string.admin_struk_msg), new CetakStatusListener(this));
        } else if (itemId == R.id.menu_opsi) {
            CetakActionListener hostListener = new CetakActionListener(this);
            StrukSettingsFragment strukSettingsFragment = new StrukSettingsFragment();
            strukSettingsFragment.host = hostListener;
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The fragment is added over the whole content view and put on the back stack as
            // "cetak", so Back removes it and shows the receipt again.
            transaction.add(android.R.id.content, strukSettingsFragment);
            transaction.addToBackStack("cetak");
            transaction.commit();
        }
        return true;
    }

    public CetakActivityMenuListener(CetakActivity activity) {
        this.activity = activity;
    }
}
