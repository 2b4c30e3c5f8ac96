package app.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.responses.UpdateKolektifListResponse;
import com.m23.iendipulsarelod.utils.ThemeColors;

import app.request.CommandRequest;
import app.util.TextInputUtils;
import app.callback.JsonResponseCallback;
import app.request.ServiceLocator;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/**
 * Bottom sheet that adds a kolektif entry when addMode is set, or renames one otherwise. Both paths
 * pass the server's updated list to the selection listener when the server accepts the change.
 */
public final class KolektifListEditDialog implements Runnable {
  public final KolektifSelectDialogState holder;

  @Override
  public final void run() {
    holder.dialog = new BottomSheetDialog(holder.context, R.style.BottomSheetDialog);
    holder.dialog.setContentView(R.layout.dialog_kolekitf_list_edit);
    holder.titleView = holder.dialog.findViewById(R.id.text_title);
    holder.inputLayout = holder.dialog.findViewById(R.id.input_nama);
    holder.okButton = holder.dialog.findViewById(R.id.dialog_ok);
    holder.cancelButton = holder.dialog.findViewById(R.id.dialog_cancel);
    // The title is set only in add mode. Rename mode keeps the layout's title.
    if (holder.addMode) {
      holder.titleView.setText(holder.context.getString(R.string.tambah_list));
    }
    ThemeColors.applyInputTheme(holder.context, holder.inputLayout);
    ThemeColors.applyButtonTheme(holder.context, holder.okButton);
    holder.inputLayout.getEditText().setText(holder.kolektif.getNama());
    // This puts the cursor after the current name, which is empty in add mode. getNama must not
    // return null, or length() throws.
    holder.inputLayout.getEditText().setSelection(holder.kolektif.getNama().length());
    holder.inputLayout.getEditText().requestFocus();
    holder.okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View view) {
        // The button is disabled while the request is out to stop duplicate submits. onError
        // re-enables it; success closes the sheet.
        holder.okButton.setEnabled(false);
        // Add and rename are answered alike: the updated list, or a refusal.
        JsonResponseCallback callback = new JsonResponseCallback() {

          @Override
          public final Boolean onError(VolleyError error) {
            holder.okButton.setEnabled(true);
            return null;
          }

          @Override
          public final void onResponse(JSONObject resp) {
            // A parse or listener error is recorded and OK is enabled again.
            try {
              UpdateKolektifListResponse updateResp =
                  new UpdateKolektifListResponse(resp, holder.context);
              // Dismiss comes before onSelected, whose handler replaces the held list and
              // posts the redraw. A refusal is shown and the sheet stays open.
              if ((Boolean) updateResp.success) {
                holder.dialog.dismiss();
                holder.listener.onSelected(updateResp.lists);
              } else {
                new SimpleDialog(holder.context, R.drawable.alert_image,
                    holder.context.getString(R.string.gagal), updateResp.message);
                holder.okButton.setEnabled(true);
              }
            } catch (Exception e) {
              FirebaseCrashlytics.getInstance().recordException(e);
              holder.okButton.setEnabled(true);
            }
          }
        };
        if (holder.addMode) {
          // Add sends the category id and name with no entry id. The trailing code differs from
          // the rename call's, so keep each with its own argument list.
          new CommandRequest(
              String.valueOf(holder.kategori.getId()),
              TextInputUtils.text(holder.inputLayout),
              holder.context,
              ServiceLocator.get(holder.context).apiClient,
              callback,
              0);
        } else {
          // Rename also sends the entry id, so it needs a real model id, unlike the "-1"
          // placeholder used in add mode.
          new CommandRequest(
              String.valueOf(holder.kategori.getId()),
              holder.kolektif.getId(),
              TextInputUtils.text(holder.inputLayout),
              holder.context,
              ServiceLocator.get(holder.context).apiClient,
              callback,
              21);
        }
      }
    });
    holder.cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View v) {
        holder.dialog.dismiss();
      }
    });
    // The sheet is shown only while the activity is alive, with a transparent window background.
    if (holder.context != null && !((Activity) holder.context).isDestroyed()) {
      holder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      holder.dialog.show();
    }
  }

  public KolektifListEditDialog(KolektifSelectDialogState holder) {
    this.holder = holder;
  }
}
