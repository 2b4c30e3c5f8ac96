/*
 * Builds and shows the add/edit bottom sheet for a KolektifEditDialog, and wires its buttons.
 * Callers post it with runOnUiThread, because every view call here must run on the UI thread. OK
 * sends an add or a rename request, depending on addMode. Both replies go to
 * KolektifEditDialog.handleUpdateResponse. Cancel just closes the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.callback.JsonResponseCallback;
import com.android.volley.VolleyError;
import app.request.AccountApiRequest;
import app.request.ServiceLocator;
import app.util.TextInputUtils;

import org.json.JSONObject;

public final class KolektifEditDialogSetup implements Runnable {
    public final KolektifEditDialog owner;

    public KolektifEditDialogSetup(KolektifEditDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Filling the owner's view fields here is what later lets handleUpdateResponse dismiss the
        // dialog.
        this.owner.dialog = new BottomSheetDialog(this.owner.context, R.style.BottomSheetDialog);
        this.owner.dialog.setContentView(R.layout.dialog_kolekitf_list_edit);
        this.owner.titleView = this.owner.dialog.findViewById(R.id.text_title);
        this.owner.inputLayout = this.owner.dialog.findViewById(R.id.input_nama);
        this.owner.okButton = this.owner.dialog.findViewById(R.id.dialog_ok);
        this.owner.cancelButton = this.owner.dialog.findViewById(R.id.dialog_cancel);
        // Only add mode changes the title; edit mode keeps the layout's own title.
        if (this.owner.addMode) {
            this.owner.titleView.setText(this.owner.context.getString(R.string.tambah_nomor));
        }

        // The hint is set on both the EditText and its TextInputLayout, so it shows whichever of
        // the two draws it.
        this.owner.inputLayout.getEditText().setHint(this.owner.context.getString(R.string.nomor));
        this.owner.inputLayout.setHint(this.owner.context.getString(R.string.nomor));
        ThemeColors.applyInputTheme(this.owner.context, this.owner.inputLayout);
        ThemeColors.applyButtonTheme(this.owner.context, this.owner.okButton);
        // The field is prefilled with the current name and the cursor goes to its end. In add mode
        // the model is ("-1", ""), so the text is empty and the selection is 0.
        this.owner.inputLayout.getEditText().setText(this.owner.nomor.getNama());
        this.owner.inputLayout.getEditText().setSelection(this.owner.nomor.getNama().length());
        this.owner.inputLayout.getEditText().requestFocus();
        this.owner.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The button is disabled while a request is in flight, so repeated taps do not
                // send duplicates. Only the error callbacks turn it back on.
                owner.okButton.setEnabled(false);
                if (owner.addMode) {
                    // Add mode sends the kolektif id and the typed text.
                    AccountApiRequest apiRequest = new AccountApiRequest(owner.kolektif.getId(), TextInputUtils.getText(owner.inputLayout), owner.context, ServiceLocator.get(owner.context).apiClient, new JsonResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            KolektifEditDialog.handleUpdateResponse(owner, response);
                        }

                        @Override
                        public Boolean onError(VolleyError err) {
                            err.printStackTrace();
                            owner.okButton.setEnabled(true);
                            return null;
                        }
                    }, 0);
                } else {
                    // Edit mode also sends the id of the number being renamed, ahead of the
                    // kolektif id.
                    AccountApiRequest apiRequest = new AccountApiRequest(owner.nomor.getId(), owner.kolektif.getId(), TextInputUtils.getText(owner.inputLayout), owner.context, ServiceLocator.get(owner.context).apiClient, new JsonResponseCallback() {
                        @Override
                        public void onResponse(JSONObject response) {
                            KolektifEditDialog.handleUpdateResponse(owner, response);
                        }

                        @Override
                        public Boolean onError(VolleyError err) {
                            // Re-enabling the button lets the user retry after a network error.
                            owner.okButton.setEnabled(true);
                            return null;
                        }
                    }, 20);
                }

            }
        });
        // Cancel closes the sheet without sending anything.
        this.owner.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                owner.dialog.dismiss();
            }
        });
        // The views are built either way, but the sheet is shown only while the activity is still
        // alive.
        if (this.owner.context != null && !((Activity) this.owner.context).isDestroyed()) {
            // Color 0 makes the window background fully transparent, so only the layout's own
            // background is drawn.
            this.owner.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.owner.dialog.show();
        }
    }
}
