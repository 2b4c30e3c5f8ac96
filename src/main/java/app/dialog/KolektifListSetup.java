/*
 * Builds and shows the number-list sheet for a KolektifListDialog2, then loads its numbers. The
 * add button opens a KolektifEditDialog in add mode. Its updated list replaces nomors, updates the
 * count callback and refreshes the adapter. Rows get a KolektifAdapterCallback that points back to
 * this setup, so edit and delete reach the same dialog state. The list request is sent before the
 * sheet is shown, and its reply fills the adapter on the UI thread.
 */
package app.dialog;

import android.app.Activity;
import com.m23.iendipulsarelod.utils.Helpers;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;
import com.m23.iendipulsarelod.models.responses.GetKolektifListNomorResponse;

import app.adapter.KolektifListAdapter;
import app.callback.JsonResponseCallback;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import app.request.CommandRequest;
import app.request.ServiceLocator;
import app.transaksi.KolektifCountCallback;

import java.util.ArrayList;

import org.json.JSONObject;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class KolektifListSetup implements Runnable {
    public final KolektifListDialog2 dialog;

    public KolektifListSetup(KolektifListDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // This must run on the UI thread, because it creates views.
        this.dialog.dialog = new BottomSheetDialog(this.dialog.context, R.style.BottomSheetDialog);
        this.dialog.dialog.setContentView(R.layout.dialog_kolektif_list);

        // One RequestQueue is shared by the adapter callback and the list request below.
        RequestQueue apiClient = ServiceLocator.get(this.dialog.context).apiClient;
        this.dialog.recyclerView = this.dialog.dialog.findViewById(R.id.recyclerview_payment_items);
        this.dialog.titleView = this.dialog.dialog.findViewById(R.id.text_title);
        this.dialog.addButton = this.dialog.dialog.findViewById(R.id.button_add);
        // The title is a fixed string joined by a space to the kolektif's name.
        this.dialog.titleView.setText(this.dialog.context.getString(R.string.nomor_di_menu) + " " + this.dialog.kolektif.getNama());
        this.dialog.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A placeholder number with id "-1" and an empty name stands in for the entry
                // being created, so the edit sheet opens with an empty field.
                KolektifEditDialog editDialog = new KolektifEditDialog(true, dialog.context, new KolektifListNomorModel("-1", ""), dialog.kolektif, new KolektifEditDialog.UpdateListener() {
                    @Override
                    public void onUpdated(ArrayList<KolektifListNomorModel> nomors) {
                        // The returned list replaces the local one outright; it is not merged.
                        dialog.nomors = nomors;
                        ((KolektifCountCallback) dialog.listener).onCountChanged(dialog.kolektif, nomors);
                        // The adapter is pointed at the same list object as nomors and leaves its
                        // loading state.
                        dialog.adapter.models = dialog.nomors;
                        dialog.adapter.loading = Boolean.FALSE;
                        ((Activity)dialog.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the recycled pool drops cached row views, so every row
                                // is bound again from the new list.
                                dialog.recyclerView.getRecycledViewPool().clear();
                                dialog.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                // The sheet is posted only while the activity is alive.
                if (editDialog.context != null && !((Activity) editDialog.context).isDestroyed()) {
                    ((Activity) editDialog.context).runOnUiThread(new KolektifEditDialogSetup(editDialog));
                }
            }
        });


        // The adapter's callback holds this setup, which is how edit and delete find the dialog,
        // its list and the RequestQueue.
        this.dialog.adapter = new KolektifListAdapter(new KolektifAdapterCallback(this, apiClient));
        Helpers.setLinearLayout(1, this.dialog.recyclerView);
        this.dialog.recyclerView.setAdapter(this.dialog.adapter);
        // Any row views cached from earlier use of the pool are dropped before the list loads.
        this.dialog.recyclerView.getRecycledViewPool().clear();

        // Fetches the numbers of this kolektif by its id.
        new CommandRequest(this.dialog.kolektif.getId(), this.dialog.context, apiClient, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    GetKolektifListNomorResponse listResponse = new GetKolektifListNomorResponse(response, dialog.context);
                    // When success is false, nothing is changed and the adapter stays in its
                    // loading state.
                    if ((Boolean) listResponse.success) {
                        // The adapter and dialog.nomors share one list object, so later in-place
                        // removals show in both.
                        dialog.adapter.models = listResponse.nomorList;
                        dialog.adapter.loading = Boolean.FALSE;
                        dialog.nomors = listResponse.nomorList;
                        ((Activity)dialog.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.recyclerView.getRecycledViewPool().clear();
                                dialog.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse failure is recorded and the list is left as it was.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Network errors are ignored, so the list stays empty and loading.
            @Override
            public Boolean onError(VolleyError err) {
                return null;
            }
        }, 4);

        // The list request above is sent either way; only showing the sheet depends on the
        // activity being alive.
        if (this.dialog.context != null && !((Activity) this.dialog.context).isDestroyed()) {
            this.dialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.dialog.dialog.show();
        }
    }
}
