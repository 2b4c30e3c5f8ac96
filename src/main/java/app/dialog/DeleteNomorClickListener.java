/*
 * Deletes one number from the kolektif list when the user confirms the delete prompt. The delete
 * request is sent with a callback that ignores its result, and the fragment is asked to reload its
 * kolektif list. The number is then taken out of the dialog's shared list at once, whatever the
 * server replies, and the adapter is refreshed on the UI thread.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

import app.request.MiscApiRequest;
import app.transaksi.KolektifCountCallback;
import app.transaksi.KolektifNumberFragment;

public final class DeleteNomorClickListener implements DialogInterface.OnClickListener {
    public final KolektifAdapterCallback callback;
    public final KolektifListNomorModel nomor;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request reports to EmptyResponseListener, so neither success nor failure of the
        // delete changes anything here.
        MiscApiRequest apiRequest = new MiscApiRequest(this.nomor.getId(), callback.setup.dialog.context, callback.apiClient, new EmptyResponseListener(), 16);
        // The dialog's listener is the KolektifCountCallback that opened the list, and its chain
        // leads to the fragment that owns the kolektif list.
        KolektifNumberFragment fragment = ((KolektifCountCallback)callback.setup.dialog.listener).callback.outer.fragment;
        int defaultCount = KolektifNumberFragment.DEFAULT_COUNT;
        fragment.loadKolektifList();
        // List.remove(Object) drops the first element equal to this.nomor and leaves the list
        // unchanged if there is none.
        callback.setup.dialog.nomors.remove(this.nomor);
        // The adapter and the dialog share one list object, so the removal above is already
        // visible to both.
        callback.setup.dialog.adapter.models = callback.setup.dialog.nomors;
        callback.setup.dialog.adapter.loading = Boolean.FALSE;

        ((Activity)callback.setup.dialog.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.setup.dialog.adapter.notifyDataSetChanged();
            }
        });
    }

    public DeleteNomorClickListener(KolektifAdapterCallback callback, KolektifListNomorModel nomor) {
        super();
        this.callback = callback;
        this.nomor = nomor;
    }
}
