/*
 * Shows transaction history as a list mixing date header rows (view type 0) and transaction cards
 * (view type 1), on top of BaseListAdapter, which supplies items, loading, context and
 * itemListener. Each entry carries a header string, its own loading flag and an item that for
 * cards is a HistoryTransaksiModel. A card shows a shimmer placeholder while the adapter or that
 * entry is loading, and otherwise fills in product, destination, status, time and price. Tapping a
 * card passes its entry to the item listener.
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
import com.m23.iendipulsarelod.models.objects.HistoryTransaksiModel;

import java.util.HashMap;

import app.util.CurrencyFormatter;
import app.callback.ItemClickListener;

public final class HistoryAdapter<T> extends BaseListAdapter<T> {

    /**
     * Maps status codes, as strings, to the status text shown on each card. It is filled once per
     * adapter from HistoryTransaksiModel.
     */
    public final HashMap<String, String> statusMap = HistoryTransaksiModel.getStatusTransaksi();

    public static final class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateHeaderViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tanggal);
        }
    }

    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmer;
        public MaterialTextView product;
        public MaterialTextView destination;
        public MaterialTextView status;
        public MaterialTextView time;
        public MaterialTextView price;
        public MaterialTextView currency;

        public HistoryViewHolder(View view) {
            super(view);

            shimmer = view.findViewById(R.id.shimmer_frame);
            product = view.findViewById(R.id.transaksi_produk);
            destination = view.findViewById(R.id.transaksi_tujuan);
            status = view.findViewById(R.id.transaksi_status);
            time = view.findViewById(R.id.transaksi_waktu);
            price = view.findViewById(R.id.transaksi_harga);
            currency = view.findViewById(R.id.price_currency);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while the whole adapter is loading, but an entry's own
                    // loading flag does not block them. The NO_POSITION check stops a tap on a row
                    // that is being removed from indexing items with -1.
                    if (itemListener != null && !loading) {
                        int position = getAdapterPosition();
                        // The listener receives the whole list entry, not its inner item.
                        if (position != RecyclerView.NO_POSITION) itemListener.onItemClick(items.get(position));
                    }
                }
            });
        }
    }

    public HistoryAdapter(Context context, ItemClickListener<T> listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 0:
                // Type 0 inflates the date header row and type 1 the transaction card.
                view = inflater.inflate(R.layout.list_tanggal_header, parent, false);
                viewHolder = new DateHeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.list_transaksi_card, parent, false);
                viewHolder = new HistoryViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                DateHeaderViewHolder vh = (DateHeaderViewHolder) holder;
                // While loading, the header keeps whatever text it already has.
                if (!loading) {
                    String date = items.get(position).header;
                    vh.dateText.setText(date);
                }
                break;
            }
            case 1: {
                HistoryViewHolder vh = (HistoryViewHolder) holder;
                int imageVisibility = View.VISIBLE;
                // The card is a placeholder if the whole adapter is loading or if only this entry
                // is, so a single pending entry can sit inside a loaded list.
                if (loading || items.get(position).loading) {
                    vh.shimmer.startShimmer();
                    vh.shimmer.showShimmer(true);
                    vh.product.setText(null);
                    // Grey backgrounds stand in for the product, destination and price text. The
                    // else branch clears them with setBackground(null), which is needed because a
                    // holder can be reused for a placeholder and then for a real row.
                    vh.product.setBackgroundResource(R.color.shimmerBackground);
                    vh.destination.setText(null);
                    vh.destination.setBackgroundResource(R.color.shimmerBackground);
                    vh.status.setText(null);
                    vh.time.setText(null);
                    vh.price.setText(null);
                    vh.price.setBackgroundResource(R.color.shimmerBackground);
                    imageVisibility = View.INVISIBLE;
                } else {
                    vh.shimmer.stopShimmer();
                    vh.shimmer.hideShimmer();
                    // For a type 1 entry the item has to be a HistoryTransaksiModel, or this cast
                    // throws.
                    HistoryTransaksiModel transaksiModel = (HistoryTransaksiModel) items.get(position).item;
                    vh.product.setText(transaksiModel.getNamaproduk());
                    vh.product.setBackground(null);
                    vh.destination.setText(transaksiModel.getTujuan());
                    vh.destination.setBackground(null);
                    // The status is turned into a string key, so status "1" looks up
                    // statusMap.get("1"). A code missing from the map gives null, which leaves the
                    // text empty.
                    vh.status.setText(statusMap.get(String.valueOf(transaksiModel.getStatus())));
                    // Every branch sets a colour, so a reused card never keeps the previous row's
                    // colour: "1" is green, "2" red, and any other code the default text colour.
                    if (transaksiModel.getStatus().equals("1")) {
                        vh.status.setTextColor(context.getColor(R.color.greenbackground));
                    } else if (transaksiModel.getStatus().equals("2")) {
                        vh.status.setTextColor(context.getColor(R.color.redbackground));
                    } else {
                        vh.status.setTextColor(context.getColor(R.color.text));
                    }
                    vh.time.setText(transaksiModel.getJam());
                    vh.price.setText(CurrencyFormatter.formatPrice(transaksiModel.getHarga()));
                    vh.price.setBackground(null);
                }
                // The currency mark is hidden on placeholders and shown on real cards. Both
                // branches only set the local value, so this single call covers both.
                vh.currency.setVisibility(imageVisibility);
                break;
            }
        }
    }

}
