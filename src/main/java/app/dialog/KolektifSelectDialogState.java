/*
 * Holds the state of a sheet for choosing or adding a kolektif within a kategori. The constructor
 * stores the mode, context, kategori, current kolektif and listener. The dialog and view fields
 * start null and are meant to be filled when the sheet is built. The listener receives the
 * resulting kolektif list.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

public final class KolektifSelectDialogState {
    public Dialog dialog;
    public Context context;
    /**
     * Chooses between adding a new kolektif and working on the given one.
     */
    public boolean addMode;
    public TextView titleView;
    public TextInputLayout inputLayout;
    public MaterialButton okButton;
    public MaterialButton cancelButton;
    public SelectionListener listener;
    public KolektifListModel kolektif;
    public KategoriMenuModel kategori;

    public KolektifSelectDialogState(boolean addMode, Context ctx, KategoriMenuModel kategori, KolektifListModel kolektif, SelectionListener listener) {
        super();
        this.context = ctx;
        this.listener = listener;
        this.kolektif = kolektif;
        this.kategori = kategori;
        this.addMode = addMode;
    }

    /**
     * Receives the full kolektif list after a change, not a single selected item.
     */
    public interface SelectionListener {
        public void onSelected(ArrayList<KolektifListModel> kolektifList);
    }
}
