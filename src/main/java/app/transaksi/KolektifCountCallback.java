/*
 * After a list dialog reports its numbers, sets the matching kolektif entry's count to the number
 * of items, then reloads the whole list from the server.
 */
package app.transaksi;

import com.m23.iendipulsarelod.models.objects.KolektifListModel;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

import java.util.ArrayList;

import app.dialog.KolektifListDialog2;

public final class KolektifCountCallback implements KolektifListDialog2.KolektifListDialogListener
{
    public final KolektifSelectionCallback callback;

    public void onCountChanged(KolektifListModel model, ArrayList<KolektifListNomorModel> items)
    {
        try
        {
            ArrayList<KolektifListModel> kolektifList = callback.outer.fragment.kolektifList;
            // indexOf depends on KolektifListModel equality. If the model is absent, index is -1
            // and get throws. The empty catch absorbs that, and the reload below still runs.
            int index = kolektifList.indexOf(model);
            kolektifList.get(index).setCount(items.size());
        }
        catch(Exception e) { }

        callback.outer.fragment.loadKolektifList();
    }

    public KolektifCountCallback(KolektifSelectionCallback kolektifselectioncallback)
    {
        callback = kolektifselectioncallback;
    }
}
