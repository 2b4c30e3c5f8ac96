/*
 * Shows the results of a collective transaction as cards with destination, status and message, and
 * lets them be filtered by text. transaksiList holds every transaction and filteredList holds the
 * ones shown. The Filter copies matches from the first into the second and notifies the adapter,
 * so data placed only in transaksiList appears after a filter pass, for example filter("") which
 * copies all of it. While loading is true, six shimmering placeholders are shown instead.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;
import com.m23.iendipulsarelod.models.objects.KolektifTransaksiModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TransaksiKolektifAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * The full list of transactions; the filter reads it but never changes it.
     */
    public ArrayList<KolektifTransaksiModel> transaksiList = new ArrayList<>();
    /**
     * The rows shown when not loading; publishResults rewrites it in place.
     */
    public ArrayList<KolektifTransaksiModel> filteredList = new ArrayList<>();
    public Boolean loading;
    public Context context;

    public TransaksiKolektifAdapter(Context ctx) {
        context = ctx;
        loading = true;
    }

    public static final class TransaksiViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmerFrame;
        public MaterialTextView tujuanText;
        public MaterialTextView statusText;
        public MaterialTextView pesanText;
        public RelativeLayout itemLayout;

        public TransaksiViewHolder(View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);
            tujuanText = itemView.findViewById(R.id.transaksi_tujuan);
            statusText = itemView.findViewById(R.id.transaksi_status);
            pesanText = itemView.findViewById(R.id.transaksi_pesan);
            itemLayout = itemView.findViewById(R.id.recycler_view_item);
        }
    }

    @Override
    public int getItemCount() {
        // Counts filteredList, not transaksiList, so only filtered rows are laid out.
        return loading ? 6 : filteredList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaksi_kolektif_card, parent, false);
        return new TransaksiKolektifAdapter.TransaksiViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransaksiKolektifAdapter.TransaksiViewHolder transaksiViewHolder = (TransaksiKolektifAdapter.TransaksiViewHolder) holder;

        if (loading) {
            transaksiViewHolder.shimmerFrame.startShimmer();
        } else {
            transaksiViewHolder.shimmerFrame.stopShimmer();
            transaksiViewHolder.shimmerFrame.setShimmer(null);
            KolektifTransaksiModel item = filteredList.get(position);

            // The raw status is kept as a fallback, and it is shown unchanged if the lookup below
            // throws.
            String statusTemp = item.getStatus();
            try {
                // The raw status, converted with String.valueOf, is the key for its display label.
                statusTemp = HistoryTransaksiModel.getStatusTransaksi().get(String.valueOf(item.getStatus()));
            } catch (Exception e) {

            }

            transaksiViewHolder.tujuanText.setText(String.valueOf(item.getTujuan()));
            transaksiViewHolder.tujuanText.setBackground(null);
            transaksiViewHolder.statusText.setText(statusTemp);
            transaksiViewHolder.statusText.setBackground(null);
            transaksiViewHolder.pesanText.setText(item.getPesan());
            transaksiViewHolder.pesanText.setBackground(null);
            transaksiViewHolder.itemLayout.setBackground(null);

            // The colour follows the label after lookup: "Gagal" gives red, "Pending" yellow, and
            // any other value green. Objects.equals accepts a null label without throwing.
            if (Objects.equals(statusTemp, "Gagal")) {
                transaksiViewHolder.statusText.setTextColor(context.getColor(R.color.redbackground));
            } else if (Objects.equals(statusTemp, "Pending")) {
                transaksiViewHolder.statusText.setTextColor(context.getColor(R.color.yellowtext));
            } else {
                transaksiViewHolder.statusText.setTextColor(context.getColor(R.color.greenbackground));
            }
        }
    }

    /**
     * An anonymous subclass of the empty TransaksiFilter. Filter runs performFiltering on a worker
     * thread and publishResults on the UI thread.
     */
    public TransaksiKolektifAdapter.TransaksiFilter filter = new TransaksiKolektifAdapter.TransaksiFilter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            ArrayList<KolektifTransaksiModel> list = new ArrayList<>();

            // A null or empty query keeps every transaction.
            if (constraint == null || constraint.length() == 0) {
                list.addAll(transaksiList);
            } else {
                // Matching is a case-insensitive substring test. The query and each field are
                // lowercased and trimmed, and an item matches if its tujuan, pesan or status
                // contains the query, so the query " SUKSES" matches the message "Transaksi
                // sukses".
                String query = constraint.toString().toLowerCase().trim();
                for (KolektifTransaksiModel item : transaksiList) {
                    if (
                            item.getTujuan().toLowerCase().trim().contains(query) ||
                                    item.getPesan().toLowerCase().trim().contains(query) ||
                                    item.getStatus().toLowerCase().trim().contains(query)
                    ) {
                        list.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = list;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared and refilled in place, and notifyDataSetChanged makes
            // RecyclerView rebind every row.
            filteredList.clear();
            filteredList.addAll((List<KolektifTransaksiModel>) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Empty abstract type that gives the filter field its own declared type.
     */
    abstract class TransaksiFilter extends Filter {}
}
