/*
 * Lists collective-number entries by name, each row with edit and delete buttons whose taps hand
 * the row's model to the KolektifAdapterCallback given to the constructor. It starts in loading
 * mode and shows six shimmering rows. It reads models only once loading is false, so models must
 * be set before the flag is cleared and the adapter is notified.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KolektifListNomorModel;

import app.dialog.KolektifAdapterCallback;

import java.util.ArrayList;

public final class KolektifListAdapter extends RecyclerView.Adapter {

    public ArrayList<KolektifListNomorModel> models;
    public Boolean loading;

    public KolektifListAdapter(KolektifAdapterCallback list) {
        // This assignment compiles only because KolektifAdapterCallback is a subtype of
        // ListActionListener; the click handlers cast it back to reach onEdit and onDelete.
        listener = list;
        loading = true;
    }

    /**
     * Empty type that serves only as the declared type of listener.
     */
    public interface ListActionListener {}

    public ListActionListener listener;

    public final class ListViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmerFrame;
        public TextView namaText;
        public ImageButton editButton;
        public ImageButton deleteButton;

        public ListViewHolder(View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);
            namaText = itemView.findViewById(R.id.text_nama);
            editButton = itemView.findViewById(R.id.button_edit);
            deleteButton = itemView.findViewById(R.id.button_hapus);

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means the holder currently has no adapter position, so the tap is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == -1) return;

                    // The null check on models keeps a tap made before any data arrives from
                    // indexing a missing list.
                    if (listener != null && models != null) {
                        KolektifListNomorModel item = models.get(position);
                        ((KolektifAdapterCallback) listener).onEdit(item);
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == -1) return;

                    if (listener != null && models != null) {
                        KolektifListNomorModel item = models.get(position);
                        ((KolektifAdapterCallback) listener).onDelete(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Six placeholder rows while loading; after that the count follows models, which must then
        // be non-null.
        return loading ? 6 : models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_kolektif_list, parent, false);
        return new KolektifListAdapter.ListViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KolektifListAdapter.ListViewHolder listViewHolder = (KolektifListAdapter.ListViewHolder) holder;
        // Placeholder rows only start the shimmer, and the name is written once real data is
        // bound.
        if (loading) {
            listViewHolder.shimmerFrame.startShimmer();
        } else {
            listViewHolder.shimmerFrame.stopShimmer();
            listViewHolder.shimmerFrame.setShimmer(null);
            KolektifListNomorModel item = models.get(position);

            listViewHolder.namaText.setText(String.valueOf(item.getNama()));
        }
    }
}
