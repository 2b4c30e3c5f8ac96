package app.dialog;

import android.app.Activity;

import app.adapter.KolektifListAdapter;
import com.android.volley.RequestQueue;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

/**
 * The adapter's action handler. It carries the setup, which reaches the dialog, and the RequestQueue
 * used by the delete listener.
 */
public final class KolektifAdapterCallback implements KolektifListAdapter.ListActionListener {
    public final KolektifListSetup setup;
    public final RequestQueue apiClient;

    public KolektifAdapterCallback(KolektifListSetup setup, RequestQueue apiClient) {
        super();
        this.setup = setup;
        this.apiClient = apiClient;
    }

    /**
     * Opens the edit sheet for one nomor of the list; the returned list goes to NomorAddedListener.
     */
    public void onEdit(KolektifListNomorModel nomor) {
        KolektifEditDialog editDialog = new KolektifEditDialog(false, setup.dialog.context, nomor, setup.dialog.kolektif, new NomorAddedListener(this));
        if (editDialog.context != null && !((Activity) editDialog.context).isDestroyed()) {
            ((Activity) editDialog.context).runOnUiThread(new KolektifEditDialogSetup(editDialog));
        }
    }

    /**
     * Asks before deleting one nomor; "Ya" hands it to DeleteNomorClickListener.
     */
    public void onDelete(KolektifListNomorModel nomor) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(setup.dialog.context);
        dialogBuilder.setTitle("Hapus");
        dialogBuilder.setMessage("Yakin Ingin Menghapus Nomor " + nomor.getNama());
        dialogBuilder.setNegativeButton("Tidak", new DismissClickListener2());
        dialogBuilder.setPositiveButton("Ya", new DeleteNomorClickListener(this, nomor));
        dialogBuilder.show();
    }
}
