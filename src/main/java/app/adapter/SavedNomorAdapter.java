/*
 * Lists a reseller's saved destination entries and reports the chosen one's number through
 * NomorSelectionListener. Each row shows the entry's name, while a tap passes its number. Unlike
 * the other lists, loading shows no placeholder rows: the count stays zero until isLoading is set
 * to false and nomorList is assigned.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;

import java.util.ArrayList;

public final class SavedNomorAdapter extends RecyclerView.Adapter {

    /**
     * Starts true; while it is true the list is empty, so nomorList may still be unset.
     */
    public Boolean isLoading;
    public ArrayList<ResellerNomorTujuanModel> nomorList;
    public NomorSelectionListener listener;

    public SavedNomorAdapter(NomorSelectionListener listener) {
        this.listener = listener;
        isLoading = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_saved_nomor, parent, false);
        return new SavedNomorHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SavedNomorHolder savedHolder = (SavedNomorHolder) holder;
        if(isLoading) {
            savedHolder.shimmer.startShimmer();
        } else {
            savedHolder.shimmer.stopShimmer();
            savedHolder.shimmer.setShimmer(null);

            ResellerNomorTujuanModel model = nomorList.get(position);
            // The row displays the entry's name; the number is only read when the row is tapped.
            savedHolder.nomorText.setText(String.valueOf(model.getNama()));
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while loading, so nothing is shown until data arrives.
        return isLoading ? 0 : nomorList.size();
    }

    public interface NomorSelectionListener {
        void nomorOnSelect(String nomor);
    }

    public final class SavedNomorHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmer;
        public TextView nomorText;

        public SavedNomorHolder(@NonNull View itemView) {
            super(itemView);

            shimmer = itemView.findViewById(R.id.shimmer_frame);
            nomorText = itemView.findViewById(R.id.text_nomor);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION) {

                        if(listener != null) {
                            // The position indexes nomorList, and the listener receives that
                            // entry's number, not the name shown in the row.
                            String nomor = nomorList.get(pos).getNomor();
                            listener.nomorOnSelect(nomor);
                        }
                    }
                }
            });
        }
    }
}
