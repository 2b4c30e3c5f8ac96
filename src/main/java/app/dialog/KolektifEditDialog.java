/*
 * Holds the state of the bottom sheet used to add a number to a kolektif or rename an existing
 * one. The constructor only stores its inputs. KolektifEditDialogSetup later builds the views into
 * the public fields on the UI thread and sends the request. handleUpdateResponse then reads the
 * server reply: it closes the sheet and passes the new list to the listener, or it shows a failure
 * alert. The dialog field is set only by that setup, so it must run before a response is handled.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;
import com.m23.iendipulsarelod.models.responses.UpdateKolektifListNomorResponse;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONObject;

public final class KolektifEditDialog {
    public Context context;
    public KolektifListModel kolektif;
    public KolektifListNomorModel nomor;
    /**
     * When true, the sheet creates a new number under kolektif; when false, it renames nomor.
     */
    public boolean addMode;
    public Dialog dialog;
    public TextView titleView;
    public TextInputLayout inputLayout;
    public MaterialButton okButton;
    public MaterialButton cancelButton;
    public UpdateListener listener;

    public KolektifEditDialog(boolean addMode, Context context, KolektifListNomorModel nomor, KolektifListModel kolektif, UpdateListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.nomor = nomor;
        this.addMode = addMode;
        this.kolektif = kolektif;
    }

    /**
     * On success the sheet is closed before onUpdated runs, so the listener refreshes a list that
     * is no longer covered. On failure the server message is shown in an alert, and its OK button
     * closes the sheet through DismissAlertListener.
     */
    public static void handleUpdateResponse(KolektifEditDialog editDialog, JSONObject response) {
        try {
            UpdateKolektifListNomorResponse model = new UpdateKolektifListNomorResponse(response, editDialog.context);
            // The cast unboxes success, so a null value throws and goes to the catch below.
            if ((Boolean) model.success) {
                editDialog.dialog.dismiss();
                editDialog.listener.onUpdated(model.nomors);
            } else {
                new SimpleDialog(editDialog.context, R.drawable.alert_image, editDialog.context.getString(R.string.gagal), (String) model.message, new DismissAlertListener(editDialog));
            }
        } catch (Exception exception) {
            // Any parse or listener failure is recorded and then rethrown wrapped in a
            // RuntimeException, so it is not swallowed.
            FirebaseCrashlytics.getInstance().recordException(exception);
            throw (new RuntimeException(exception));
        }
    }

    /**
     * Receives the whole updated number list of the kolektif, not just the changed entry.
     */
    public interface UpdateListener {
        void onUpdated(ArrayList<KolektifListNomorModel> nomors);
    }
}
