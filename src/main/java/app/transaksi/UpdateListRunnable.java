/*
 * Replaces the kolektif spinner adapter's entries with a given list. The fragment and
 * KolektifSelectionCallback post it to the UI thread.
 */
package app.transaksi;

import java.util.ArrayList;

public final class UpdateListRunnable implements Runnable
{
    public final KolektifNumberFragment fragment;
    public final ArrayList items;

    public void run()
    {
        // A null list leaves the spinner's current entries in place.
        if(items != null)
        {
            fragment.kolektifAdapter.clear();
            fragment.kolektifAdapter.addAll(items);
            fragment.kolektifAdapter.notifyDataSetChanged();
        }
    }

    public UpdateListRunnable(KolektifNumberFragment kolektifnumberfragment, ArrayList arraylist)
    {
        fragment = kolektifnumberfragment;
        items = arraylist;
    }
}
