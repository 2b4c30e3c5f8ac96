/*
 * Shows a bottom sheet for editing one reseller destination-number entry, prefilled from
 * holder.nomorModel, and sends the typed name to the server when OK is tapped.
 * ResellerNomorEditState supplies the context, category, entry and listener, and run() fills it
 * with the dialog and views. When the server accepts, the sheet closes and the listener gets the
 * server's updated number list. When it refuses, a SimpleDialog is shown and the sheet stays open.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.UpdateResellerNomorTujuanResponse;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.MiscApiRequest;
import app.util.TextInputUtils;
import app.callback.JsonResponseCallback;
import app.request.ServiceLocator;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public final class ResellerNomorEditDialog implements Runnable {
  public final ResellerNomorEditState holder;

  @Override
  public final void run() {
    // Theme 0 makes BottomSheetDialog take its theme from the context instead of a fixed style.
    holder.dialog = new BottomSheetDialog(holder.context, 0);
    holder.dialog.setContentView(R.layout.dialog_reseller_nomor_tujuan_edit);
    holder.dialog.findViewById(R.id.text_title);
    // The layout must contain these ids. A missing one leaves a null, which the theme and prefill
    // calls below dereference.
    holder.nameInput = holder.dialog.findViewById(R.id.input_nama);
    holder.numberInput = holder.dialog.findViewById(R.id.input_nomor);
    holder.okButton = holder.dialog.findViewById(R.id.dialog_ok);
    holder.cancelButton = holder.dialog.findViewById(R.id.dialog_cancel);
    ThemeColors.applyInputTheme(holder.context, holder.nameInput);
    ThemeColors.applyInputTheme(holder.context, holder.numberInput);
    ThemeColors.applyButtonTheme(holder.context, holder.okButton);
    // Both fields start from the entry. The cursor goes after the last character of the name, for
    // example index 5 for a five-character name, so typing appends to it.
    holder.nameInput.getEditText().setText(holder.nomorModel.getNama());
    holder.numberInput.getEditText().setText(holder.nomorModel.getNomor());
    holder.nameInput.getEditText().setSelection(holder.nomorModel.getNama().length());
    holder.nameInput.getEditText().requestFocus();
    holder.okButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public final void onClick(View v) {
            // The button is disabled while the request is out so repeated taps send no duplicates.
            // onError re-enables it; on success the sheet closes instead.
            holder.okButton.setEnabled(false);
            // The request carries the category id, the entry id and the typed name, with 22 as the
            // final argument. The reply arrives in the callback below.
            new MiscApiRequest(
                String.valueOf(holder.kategori.getId()),
                holder.nomorModel.getId(),
                TextInputUtils.text(holder.nameInput),
                holder.context,
                ServiceLocator.get(holder.context).apiClient,
                new JsonResponseCallback() {

                  @Override
                  public final Boolean onError(VolleyError error) {
                    holder.okButton.setEnabled(true);
                    return null;
                  }

                  @Override
                  public final void onResponse(JSONObject response) {
                    // A parse or listener error is recorded and the button is enabled again.
                    try {
                      UpdateResellerNomorTujuanResponse updateResp =
                          new UpdateResellerNomorTujuanResponse(response, holder.context);
                      // The sheet is dismissed before the listener gets the server's updated list.
                      // A refusal is shown and the sheet stays open.
                      if ((Boolean) updateResp.success) {
                        // The listener must be a ResellerListCallback. The state's constructor
                        // only accepts that type, so the cast holds unless the field is
                        // reassigned.
                        holder.dialog.dismiss();
                        ((ResellerListCallback)
                                holder.listener)
                            .onListLoaded(updateResp.nomors);
                      } else {
                        // SimpleDialog shows itself on construction, titled with the failure
                        // string and showing the server's message. It stays hidden if another
                        // simple dialog is already open.
                        new SimpleDialog(holder.context, R.drawable.alert_image,
                            holder.context.getString(R.string.gagal), updateResp.message);
                        holder.okButton.setEnabled(true);
                      }
                    } catch (Exception e) {
                      FirebaseCrashlytics.getInstance().recordException(e);
                      holder.okButton.setEnabled(true);
                    }
                  }
                },
                22);
          }
        });
    // Cancel only closes the sheet. No request is sent and the entry is left unchanged.
    holder.cancelButton.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public final void onClick(View v) {
            holder.dialog.dismiss();
          }
        });
    // A null or destroyed Activity leaves the sheet unshown. The context must be an Activity for
    // this cast.
    if (holder.context != null && !((Activity) holder.context).isDestroyed()) {
      holder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      holder.dialog.show();
    }
  }

  public ResellerNomorEditDialog(ResellerNomorEditState holder) {
    this.holder = holder;
  }
}
