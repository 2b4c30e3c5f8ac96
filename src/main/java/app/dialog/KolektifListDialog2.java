/*
 * Holds the state of the bottom sheet that lists the numbers of one kolektif. The constructor
 * stores the context, the kolektif and its count callback. KolektifListSetup fills the view
 * fields, the adapter and nomors when it runs on the UI thread. Other listeners reach this object
 * through that setup.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

import app.adapter.KolektifListAdapter;
import app.transaksi.KolektifCountCallback;

import java.util.ArrayList;

public final class KolektifListDialog2 {
    public Context context;
    public KolektifListModel kolektif;
    public Dialog dialog;
    public RecyclerView recyclerView;
    public TextView titleView;
    public ImageButton addButton;
    /**
     * Always the KolektifCountCallback passed to the constructor; users cast it back to that type.
     */
    public KolektifListDialogListener listener;
    public KolektifListAdapter adapter;
    /**
     * Null until the list request succeeds or an add/edit returns a list. After that it is the
     * same object as adapter.models.
     */
    public ArrayList<KolektifListNomorModel> nomors;

    public KolektifListDialog2(KolektifListModel kolektif, Context ctx, KategoriMenuModel cat, KolektifCountCallback callback) {
        super();
        this.context = ctx;
        this.kolektif = kolektif;
        this.listener = callback;
    }

    // Marker type; callers cast the listener to its concrete callback to use it.
    public interface KolektifListDialogListener {
    }
}
