/*
 * Builds the price dialog on the UI thread, with a numeric input, message, title and two tabs that
 * decide what OK does with the entered text. Tab position 0 replaces the CetakActivity's total and
 * redraws the receipt; position 1 stores a service fee, applies it and redraws. Both paths reach
 * the activity by casting the listener to CetakStatusListener and following owner.activity. OK and
 * cancel both end by dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CetakActivity;
import com.m23.iendipulsarelod.activity.CetakStatusListener;

public final class ShowPriceDialog implements Runnable {
    public final PriceDialog priceDialog;

    @Override
    public final void run() {
        priceDialog.dialog = new Dialog(priceDialog.context);
        priceDialog.dialog.setContentView(R.layout.dialog_struk_harga);
        priceDialog.messageView = priceDialog.dialog.findViewById(R.id.dialog_pesan);
        priceDialog.titleView = priceDialog.dialog.findViewById(R.id.dialog_title);
        priceDialog.inputField = priceDialog.dialog.findViewById(R.id.dialog_input);
        priceDialog.okButton = priceDialog.dialog.findViewById(R.id.btn_ok);
        priceDialog.cancelButton = priceDialog.dialog.findViewById(R.id.btn_batal);
        priceDialog.tabLayout = priceDialog.dialog.findViewById(R.id.tab_hargastruk);
        priceDialog.messageView.setText(priceDialog.message);
        priceDialog.titleView.setText(priceDialog.title);
        // The input is still read as a String on OK, and it can be empty.
        priceDialog.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceDialog.inputField.requestFocus();
        // Tab order matters: the edit-price tab is added first and so sits at position 0, which
        // the OK handler tests; swapping these blocks would swap the two actions.
        TabLayout.Tab tab = priceDialog.tabLayout.newTab();
        tab.setText(priceDialog.context.getString(R.string.edit_harga));
        tab.setIcon(ContextCompat.getDrawable(priceDialog.context, R.drawable.ic_cash_register));
        priceDialog.tabLayout.addTab(tab);
        tab = priceDialog.tabLayout.newTab();
        tab.setText(priceDialog.context.getString(R.string.jasa_loket));
        tab.setIcon(ContextCompat.getDrawable(priceDialog.context, R.drawable.ic_calculation));
        priceDialog.tabLayout.addTab(tab);
        priceDialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A null listener skips both actions, so OK then only dismisses.
                if(priceDialog.listener != null) {
                    // First tab edits the printed price, second tab sets the counter service fee
                    if(priceDialog.tabLayout.getSelectedTabPosition() == 0) {
                        String hargaStruk = priceDialog.inputField.getText().toString();
                        CetakStatusListener statusListener = (CetakStatusListener) priceDialog.listener;
                        // An empty price leaves the receipt unchanged.
                        if(hargaStruk != null && !hargaStruk.equals("")) {
                            CetakActivity activity = statusListener.owner.activity;
                            activity.total = hargaStruk;
                            activity.showStruk();
                        }
                    } else {
                        String jasaLoket = priceDialog.inputField.getText().toString();
                        CetakStatusListener statusListener = (CetakStatusListener) priceDialog.listener;
                        // Empty input becomes "0", so clearing the field and pressing OK sets a
                        // zero fee, while on the price tab empty input changes nothing.
                        statusListener.owner.activity.adminFee = jasaLoket == null || jasaLoket.equals("") ? "0" : jasaLoket;
                        // The fee is applied before the receipt is redrawn, so showStruk shows
                        // it.
                        statusListener.owner.activity.addAdminFee();
                        statusListener.owner.activity.showStruk();
                    }
                }
                priceDialog.dialog.dismiss();
            }
        });
        priceDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                priceDialog.dialog.dismiss();
            }
        });
        // Checked again because the Activity can be destroyed between the post and this run.
        if(priceDialog.context != null) {
            if(!((Activity) priceDialog.context).isDestroyed()) {
                priceDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                priceDialog.dialog.show();
            }
        }
    }

    public ShowPriceDialog(PriceDialog priceDialog) {
        this.priceDialog = priceDialog;
    }
}
