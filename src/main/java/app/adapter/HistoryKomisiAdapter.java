/*
 * Shows commission history as a list that mixes date header rows (view type 0) and commission
 * cards (view type 1), built on BaseListAdapter, whose items, loading flag and itemListener it
 * reads. onCreateViewHolder inflates the layout for each type. onBindViewHolder fills a card from
 * the item's HistoryKomisiModel, or paints grey placeholder blocks under a running shimmer while
 * the whole list or that one item is loading. A tapped card hands its list entry to itemListener,
 * but only once loading is over.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryKomisiModel;

import app.history.EmptyKomisiCallback;
import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.util.CurrencyFormatter;

public final class HistoryKomisiAdapter<T> extends BaseListAdapter<T> {

    /**
     * Holders are recycled between rows, so each branch sets every view it touches. Otherwise a
     * row would keep the text, grey background or label visibility of the row it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // view type stored in the holder
        switch (holder.getItemViewType()) {
            // A holder reports the view type it was created with in onCreateViewHolder, so the
            // cast in each case matches the class built for that type.
            case 0:
                TanggalHeaderViewHolder tanggalHeaderViewHolder = (TanggalHeaderViewHolder) holder;

                // While the whole list is loading, the header is left as it is and items is not
                // read for it.
                if (!loading) {
                    String tanggal = items.get(position).header;
                    tanggalHeaderViewHolder.tanggalText.setText(tanggal);
                }

                break;
            case 1:
                KomisiViewHolder komisiViewHolder = (KomisiViewHolder) holder;

                // Either the adapter-wide flag or the item's own loading flag turns the card into
                // a placeholder, so one pending item can shimmer among real ones.
                if (loading || items.get(position).loading) {
                    komisiViewHolder.shimmerFrame.startShimmer();
                    komisiViewHolder.shimmerFrame.showShimmer(true);

                    // Text is cleared and the grey background set, so the shimmer sweeps over
                    // solid blocks instead of values from a previous row.
                    komisiViewHolder.waktuText.setText(null);
                    komisiViewHolder.waktuText.setBackgroundResource(R.color.shimmerBackground);
                    komisiViewHolder.keteranganText.setText(null);
                    komisiViewHolder.keteranganText.setBackgroundResource(R.color.shimmerBackground);
                    komisiViewHolder.jumlahText.setText(null);
                    komisiViewHolder.jumlahText.setBackgroundResource(R.color.shimmerBackground);
                    // INVISIBLE rather than GONE keeps the label's space in the card while it is
                    // hidden.
                    komisiViewHolder.redeemedLabel.setVisibility(View.INVISIBLE);
                } else {
                    komisiViewHolder.shimmerFrame.stopShimmer();
                    komisiViewHolder.shimmerFrame.setShimmer(null);
                    // Card entries carry their HistoryKomisiModel in data; any other type there
                    // throws ClassCastException.
                    HistoryKomisiModel item = (HistoryKomisiModel) items.get(position).data;

                    String waktu = String.valueOf(item.getJam());
                    komisiViewHolder.waktuText.setText(waktu);
                    // Clearing the background removes the grey placeholder left behind if this
                    // holder was last bound while loading.
                    komisiViewHolder.waktuText.setBackground(null);
                    komisiViewHolder.keteranganText.setText(item.getKeterangan());
                    komisiViewHolder.keteranganText.setBackground(null);
                    komisiViewHolder.jumlahText.setText(CurrencyFormatter.formatMutasi(item.getMutasi()));
                    komisiViewHolder.jumlahText.setBackground(null);
                    // Visibility is set in both directions because a recycled holder may still
                    // show the label from an earlier redeemed row.
                    if (item.getRedeemed()) komisiViewHolder.redeemedLabel.setVisibility(View.VISIBLE);
                    else komisiViewHolder.redeemedLabel.setVisibility(View.INVISIBLE);
                }
        }
    }

    /**
     * The callback reaches the base class as an ItemClickListener, so the object given must
     * implement that interface as well, or the cast throws ClassCastException.
     */
    public HistoryKomisiAdapter(Context context, EmptyKomisiCallback callback) {
        super(context, (ItemClickListener<T>) callback);
    }

    /**
     * Non-static so that its click handler can read the adapter's items, loading flag and
     * itemListener.
     */
    public final class KomisiViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmerFrame;
        public MaterialTextView waktuText;
        public MaterialTextView keteranganText;
        public MaterialTextView jumlahText;
        public MaterialTextView redeemedLabel;

        public KomisiViewHolder(View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);
            waktuText = itemView.findViewById(R.id.text_waktu);
            keteranganText = itemView.findViewById(R.id.text_keterangan);
            jumlahText = itemView.findViewById(R.id.text_jumlah);
            redeemedLabel = itemView.findViewById(R.id.label_redeemed);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No click is reported while loading, so placeholder cards are never passed
                    // on.
                    if (itemListener != null && !loading) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns -1 (NO_POSITION) while the holder is being
                        // removed or before a data change has been laid out, and -1 cannot index
                        // items.
                        if (position != -1) {
                            itemListener.onItemClick((ListItem) items.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, since it holds only the date TextView and needs no adapter state.
     */
    public static final class TanggalHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tanggalText;

        public TanggalHeaderViewHolder(View itemView) {
            super(itemView);

            tanggalText = itemView.findViewById(R.id.tanggal);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 0 inflates the date header layout and type 1 the commission card layout.
        switch (viewType) {
            case 0:
                View headerView = inflater.inflate(R.layout.list_tanggal_header, parent, false);
                viewHolder = new HistoryKomisiAdapter.TanggalHeaderViewHolder(headerView);

                break;
            case 1:
                View komisiView = inflater.inflate(R.layout.list_komisi_card, parent, false);
                viewHolder = new HistoryKomisiAdapter.KomisiViewHolder(komisiView);
        }

        return viewHolder;
    }
}
