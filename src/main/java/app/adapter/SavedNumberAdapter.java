/*
 * Lists saved destination numbers with their names and lets the user pick, edit or delete one.
 * Unlike the shimmer lists, it starts with loading off and takes its items in the constructor.
 * Each of the three click handlers casts the stored listener to SavedNomorCallback and reaches the
 * dialog through callback.dialog.holder. A row tap writes the number into the destination field
 * and closes the dialog. The edit button opens an edit dialog for the entry, and the delete button
 * asks for confirmation first.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;
import com.m23.iendipulsarelod.widgets.edittext.TujuanViewHolder;
import app.dialog.DismissClickListener;
import app.dialog.ResellerDeleteListener;
import app.dialog.ResellerListCallback;
import app.dialog.ResellerNomorEditDialog;
import app.dialog.SavedNomorCallback;
import app.dialog.ResellerNomorEditState;
import app.dialog.SavedNomorState;

import java.util.ArrayList;

public final class SavedNumberAdapter extends RecyclerView.Adapter {

    /**
     * Typed as the empty SavedNumberListener, but every click casts it to SavedNomorCallback,
     * which the constructor passes in.
     */
    public SavedNumberListener listener;

    public ArrayList<ResellerNomorTujuanModel> items;
    public Boolean loading;

    public SavedNumberAdapter(ArrayList<ResellerNomorTujuanModel> items, SavedNomorCallback listener) {
        this.items = items;
        this.listener = listener;
        // Loading starts off, so the given list is counted at once and must be non-null.
        this.loading = false;
    }

    public interface SavedNumberListener {
    }

    @Override
    public int getItemCount() {
        // If loading is switched on, six shimmer rows replace the list.
        return loading ? 6 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SavedNumberViewHolder viewHolder = (SavedNumberViewHolder) holder;
        if (loading) {
            viewHolder.shimmerFrame.startShimmer();
        } else {
            viewHolder.shimmerFrame.stopShimmer();
            viewHolder.shimmerFrame.setShimmer(null);

            // Only name and number are bound. The three click handlers are wired once per holder
            // and look up the model by position at tap time.
            ResellerNomorTujuanModel nnm = items.get(position);

            viewHolder.nameText.setText(String.valueOf(nnm.getNama()));
            viewHolder.numberText.setText(String.valueOf(nnm.getNomor()));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_saved_nomor_nama, parent, false);
        SavedNumberViewHolder vholder = new SavedNumberViewHolder(view);
        return vholder;
    }

    public final class SavedNumberViewHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmerFrame;
        public TextView nameText;
        public TextView numberText;
        public ImageButton editButton, deleteButton;

        public SavedNumberViewHolder(View v) {
            super(v);

            shimmerFrame = v.findViewById(R.id.shimmer_frame);
            nameText = v.findViewById(R.id.text_nama);
            numberText = v.findViewById(R.id.text_nomor);
            editButton = v.findViewById(R.id.button_edit);
            deleteButton = v.findViewById(R.id.button_hapus);

            v.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Reading the position at tap time makes a row that moved after binding still
                    // map to its current model.
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION){
                        if(listener != null ){
                            String nomor = items.get(pos).getNomor();
                            SavedNomorCallback callback = (SavedNomorCallback) listener;

                            // Put the chosen number into the destination field and close the dialog
                            TujuanViewHolder tujuan = (TujuanViewHolder) callback.dialog.holder.listener;
                            // The destination text field is reached through the dialog's listener,
                            // which must be a TujuanViewHolder, and its chain of nested fields.
                            tujuan.clickListener.showButtonRunnable.loadHelper.editText.setText(nomor);
                            // Puts the cursor at the end of the inserted number, after the tenth
                            // character for a ten-digit number.
                            tujuan.clickListener.showButtonRunnable.loadHelper.editText.setSelection(nomor.length());
                            // The dialog closes only after the field is filled.
                            callback.dialog.holder.dialog.dismiss();
                        }
                    }
                }
            });

            // The edit dialog receives the model and the dialog's kategori, plus a callback
            // built from the same listener.
            editButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION){
                        if(listener != null ){
                            ResellerNomorTujuanModel model = items.get(pos);
                            SavedNomorCallback callback = (SavedNomorCallback) listener;
                            SavedNomorState savedDialog = callback.dialog.holder;
                            Context dialogContext = savedDialog.context;
                            // The state object is created even when the check below then skips
                            // showing the dialog.
                            ResellerNomorEditState editDialog = new ResellerNomorEditState(dialogContext, savedDialog.kategori, model, new ResellerListCallback(callback));
                            // The dialog context must be an Activity. The edit dialog is posted to
                            // the UI thread only while that activity is not destroyed, so no
                            // window is opened for a finished screen.
                            if (dialogContext != null && !((Activity) dialogContext).isDestroyed()) {
                                ((Activity) editDialog.context).runOnUiThread(new ResellerNomorEditDialog(editDialog));
                            }
                        }
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION){
                        if(listener != null ){
                            ResellerNomorTujuanModel model = items.get(pos);
                            SavedNomorCallback callback = (SavedNomorCallback) listener;

                            // Ask for confirmation before deleting the saved number
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(callback.dialog.holder.context);
                            builder.setTitle("Hapus");
                            // The confirmation names the entry: "Yakin Ingin Menghapus Nomor "
                            // followed by the saved name.
                            builder.setMessage("Yakin Ingin Menghapus Nomor " + model.getNama());
                            builder.setNegativeButton("Tidak", new DismissClickListener());
                            // Only the "Ya" button hands the callback and the tapped model to
                            // ResellerDeleteListener.
                            builder.setPositiveButton("Ya", new ResellerDeleteListener(callback, model));
                            builder.show();
                        }
                    }
                }
            });
        }
    }
}
