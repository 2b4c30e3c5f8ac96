/*
 * Receives the edited kolektif list from the list dialog. It stores the list on the fragment,
 * shows it in the spinner at once on the UI thread, and then reloads from the server, whose answer
 * replaces the spinner's contents again.
 */
package app.transaksi;

import android.app.Activity;

import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

import app.dialog.KolektifListState;

public final class KolektifSelectionCallback implements KolektifListState.KolektifListListener
{
    public final KolektifAddClickListener outer;

    public void updateKolektifList(ArrayList<KolektifListModel> kolektifList)
    {
        outer.fragment.kolektifList = kolektifList;
        ((Activity)outer.fragment.context).runOnUiThread(new UpdateListRunnable(outer.fragment, kolektifList));
        outer.fragment.loadKolektifList();
    }

    public KolektifSelectionCallback(KolektifAddClickListener kolektifaddclicklistener)
    {
        outer = kolektifaddclicklistener;
    }
}
