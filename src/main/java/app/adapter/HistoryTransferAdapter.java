/*
 * Shows transfer history as date header rows (view type 0) and transfer cards (view type 1) on top
 * of BaseListAdapter, reading its items, loading flag and itemListener. onCreateViewHolder
 * inflates the matching layout. onBindViewHolder either fills a card with time, name, downline id
 * and formatted amount from the item's HistoryTransferModel, or shows shimmering grey blocks while
 * the list or that item is loading. A tapped card is handed to itemListener once loading is over.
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
import com.m23.iendipulsarelod.models.objects.HistoryTransferModel;

import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.util.CurrencyFormatter;

public final class HistoryTransferAdapter<T> extends BaseListAdapter<T> {

    /**
     * Each branch writes every view it uses, because a recycled holder still carries the text,
     * background and label visibility of its previous row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // view type stored in the holder
        switch (holder.getItemViewType()) {
            // The holder's view type is the one it was created with, so each cast matches what
            // onCreateViewHolder built for that type.
            case 0:
                TanggalHeaderViewHolder tanggalHeaderViewHolder = (TanggalHeaderViewHolder) holder;

                // Headers are left untouched during loading, so items is not read for them then.
                if (!loading) {
                    String tanggal = items.get(position).header;
                    tanggalHeaderViewHolder.tanggalText.setText(tanggal);
                }

                break;
            case 1:
                TransferViewHolder transferViewHolder = (TransferViewHolder) holder;

                // A card becomes a placeholder when the whole list is loading, or when only its
                // own item is.
                if (loading || items.get(position).loading) {
                    transferViewHolder.shimmerFrame.startShimmer();
                    transferViewHolder.shimmerFrame.showShimmer(true);

                    // Emptying the text and setting the grey background gives the shimmer solid
                    // blocks and hides values from the previous row.
                    transferViewHolder.waktuText.setText(null);
                    transferViewHolder.waktuText.setBackgroundResource(R.color.shimmerBackground);
                    transferViewHolder.namaText.setText(null);
                    transferViewHolder.namaText.setBackgroundResource(R.color.shimmerBackground);
                    transferViewHolder.idrsText.setText(null);
                    transferViewHolder.idrsText.setBackgroundResource(R.color.shimmerBackground);
                    transferViewHolder.jumlahText.setText(null);
                    transferViewHolder.jumlahText.setBackgroundResource(R.color.shimmerBackground);
                    // The currency label is hidden with INVISIBLE, which keeps its space, and is
                    // shown again only in the data branch.
                    transferViewHolder.currencyLabel.setVisibility(View.INVISIBLE);
                } else {
                    transferViewHolder.shimmerFrame.stopShimmer();
                    transferViewHolder.shimmerFrame.setShimmer(null);
                    // Card entries carry their HistoryTransferModel in data; any other type there
                    // throws ClassCastException.
                    HistoryTransferModel item = (HistoryTransferModel) items.get(position).data;

                    String waktu = String.valueOf(item.getJam());
                    transferViewHolder.waktuText.setText(waktu);
                    // Clearing the background removes the grey placeholder set when this holder
                    // last showed a loading row.
                    transferViewHolder.waktuText.setBackground(null);
                    transferViewHolder.namaText.setText(item.getNama());
                    transferViewHolder.namaText.setBackground(null);
                    transferViewHolder.idrsText.setText(item.getIddownline());
                    transferViewHolder.idrsText.setBackground(null);
                    transferViewHolder.jumlahText.setText(CurrencyFormatter.formatJumlah(item.getJumlah()));
                    transferViewHolder.jumlahText.setBackground(null);
                    transferViewHolder.currencyLabel.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * The listener goes straight to the base class as itemListener, which the card click handler
     * calls.
     */
    public HistoryTransferAdapter(Context context, ItemClickListener<T> callback) {
        super(context, callback);
    }

    /**
     * Non-static so that its click handler can read the adapter's loading flag, items and
     * itemListener.
     */
    public final class TransferViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmerFrame;
        public MaterialTextView waktuText;
        public MaterialTextView namaText;
        public MaterialTextView idrsText;
        public MaterialTextView jumlahText;
        public MaterialTextView currencyLabel;

        public TransferViewHolder(View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);
            waktuText = itemView.findViewById(R.id.text_waktu);
            namaText = itemView.findViewById(R.id.text_nama);
            idrsText = itemView.findViewById(R.id.text_idrs);
            jumlahText = itemView.findViewById(R.id.text_jumlah);
            currencyLabel = itemView.findViewById(R.id.label_currency);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No click is reported while loading, so placeholder cards are not passed on.
                    if (itemListener != null && !loading) {
                        int position = getAdapterPosition();
                        // -1 (NO_POSITION) comes back while the holder is being removed or before
                        // a data change is laid out, and it cannot index items.
                        if (position != -1) {
                            itemListener.onItemClick((ListItem) items.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, since it needs no adapter state.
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

        // Type 0 inflates the date header and type 1 the transfer card.
        switch (viewType) {
            case 0:
                View headerView = inflater.inflate(R.layout.list_tanggal_header, parent, false);
                viewHolder = new HistoryTransferAdapter.TanggalHeaderViewHolder(headerView);

                break;
            case 1:
                View transferView = inflater.inflate(R.layout.list_transfer_card, parent, false);
                viewHolder = new HistoryTransferAdapter.TransferViewHolder(transferView);
        }

        return viewHolder;
    }
}
