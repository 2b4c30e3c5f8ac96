/*
 * Lists KolektifListModel entries by name, and each row offers three actions that all go through
 * the KolektifListCallback the adapter is built with. Tapping a row opens a KolektifListDialog2
 * for that list, using the fragment reached through the callback's dialog state, and then
 * dismisses the current dialog. The edit button opens an edit dialog wired to a
 * KolektifListChangeCallback. The delete button asks for confirmation before handing the list to
 * KolektifDeleteListener. While loading is true the list shows six shimmer rows and every tap is
 * ignored.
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
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import app.dialog.DismissClickListener2;
import app.dialog.KolektifDeleteListener;
import app.dialog.KolektifListCallback;
import app.dialog.KolektifListChangeCallback;
import app.dialog.KolektifListDialog2;
import app.dialog.KolektifListEditDialog;
import app.dialog.KolektifListSetup;
import app.dialog.KolektifListState;
import app.dialog.KolektifSelectDialogState;
import app.transaksi.KolektifCountCallback;
import app.transaksi.KolektifSelectionCallback;
import app.transaksi.KolektifNumberFragment;

import java.util.ArrayList;

public final class KolektifAdapter extends RecyclerView.Adapter {

    /**
     * This interface has no methods, so the handlers cast the listener to KolektifListCallback
     * before using it.
     */
    public interface KolektifClickListener {}

    public ArrayList<KolektifListModel> lists;
    public KolektifClickListener listener;
    /**
     * When true, getItemCount reports six placeholder rows and all three click handlers return
     * without acting.
     */
    public Boolean loading;

    public final class KolektifViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmer;
        public TextView nameText;
        public ImageButton editButton;
        public ImageButton deleteButton;

        public KolektifViewHolder(View view) {
            super(view);

            shimmer = view.findViewById(R.id.shimmer_frame);
            nameText = view.findViewById(R.id.text_nama);
            editButton = view.findViewById(R.id.button_edit);
            deleteButton = view.findViewById(R.id.button_hapus);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    // The NO_POSITION check covers a row that is removed before its tap is
                    // handled. Only then are a listener and loading false required.
                    if (position != RecyclerView.NO_POSITION) {

                        if (listener != null && !loading) {
                            KolektifListModel model = lists.get(position);
                            // The state's listener must be a KolektifSelectionCallback.
                            // The fragment reached through it supplies the context and the menu
                            // for the dialog.
                            KolektifListCallback callback = (KolektifListCallback) listener;
                            KolektifSelectionCallback selectionCallback = (KolektifSelectionCallback) callback.dialog.holder.listener;
                            KolektifNumberFragment fragment = selectionCallback.outer.fragment;
                            Context fragmentContext = fragment.context;
                            // The new dialog gets a KolektifCountCallback built around the
                            // selection callback, so its results go back through that callback.
                            KolektifListDialog2 listDialog = new KolektifListDialog2(model, fragmentContext, fragment.menu,
                                    new KolektifCountCallback(selectionCallback));
                            // The dialog is set up only when the fragment's context exists and its
                            // activity is not destroyed, and the setup runs on the UI thread
                            // through KolektifListSetup. The dialog holds the same context, and it
                            // is cast to Activity.
                            if (fragmentContext != null && !((Activity) fragmentContext).isDestroyed()) {
                                ((Activity) listDialog.context).runOnUiThread(new KolektifListSetup(listDialog));
                            }
                            // The current dialog is dismissed whether or not the new one was set
                            // up.
                            callback.dialog.holder.dialog.dismiss();
                        }
                    }
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (listener != null && !loading) {
                            KolektifListModel model = lists.get(position);
                            KolektifListCallback callback = (KolektifListCallback) listener;
                            KolektifListState state = callback.dialog.holder;
                            // The edit dialog reuses the current dialog state's context and
                            // kategori, and wraps the same callback in a
                            // KolektifListChangeCallback.
                            KolektifSelectDialogState editDialog = new KolektifSelectDialogState(false, state.context, state.kategori, model,
                                    new KolektifListChangeCallback(callback));
                            Context editContext = editDialog.context;
                            // As with a row tap, nothing opens once the activity is destroyed.
                            // Otherwise KolektifListEditDialog runs on the UI thread.
                            if (editContext != null && !((Activity) editContext).isDestroyed()) {
                                ((Activity) editDialog.context).runOnUiThread(new KolektifListEditDialog(editDialog));
                            }
                        }
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (listener != null && !loading) {
                            KolektifListModel model = lists.get(position);
                            KolektifListCallback callback = (KolektifListCallback) listener;
                            // The confirmation uses the dialog state's context. The negative
                            // button only dismisses through DismissClickListener2, and only the
                            // positive button runs KolektifDeleteListener with the callback and
                            // this model, so no list is deleted without confirmation.
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(callback.dialog.holder.context);
                            dialogBuilder.setTitle("Hapus");
                            dialogBuilder.setMessage("Yakin Ingin Menghapus List " + model.getNama());
                            dialogBuilder.setNegativeButton("Tidak", new DismissClickListener2());
                            dialogBuilder.setPositiveButton("Ya", new KolektifDeleteListener(callback, model));
                            dialogBuilder.show();
                        }
                    }
                }
            });
        }

    }

    /**
     * The list reference is kept as given and loading starts false, so real rows show at once.
     */
    public KolektifAdapter(ArrayList mList, KolektifListCallback listener) {
        lists = mList;
        KolektifAdapter.this.listener = listener;
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_kolektif_list, parent, false);
        return new KolektifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KolektifViewHolder vh = (KolektifViewHolder) holder;
        if (loading) {
            // Placeholder rows only start the shimmer; the name is left unset.
            vh.shimmer.startShimmer();
        } else {
            vh.shimmer.stopShimmer();
            // Stopping the shimmer and removing its settings lets the real name show plainly.
            vh.shimmer.setShimmer(null);
            KolektifListModel kolektifListModel = lists.get(position);
            vh.nameText.setText(String.valueOf(kolektifListModel.getNama()));
        }
    }

    @Override
    public int getItemCount() {
        // Example: loading gives 6 rows, a null list gives 0, and five lists give 5.
        return loading ? 6 : (lists == null ? 0 : lists.size());
    }
}
