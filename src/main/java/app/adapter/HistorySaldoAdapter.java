/*
 * Shows balance-history rows grouped under date headers, using BaseListAdapter's items, loading
 * flag and click listener. getItemViewType returns 0 for a date header, whose ListItem text holds
 * the date, and 1 for a card, whose data holds a HistorySaldoModel. onCreateViewHolder and
 * onBindViewHolder must use the same two codes. While loading, and for placeholder items from
 * showLoading, cards show shimmer blocks; otherwise they show time, description, amount and
 * remaining balance.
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
import com.m23.iendipulsarelod.models.objects.HistorySaldoModel;
import app.callback.ItemClickListener;
import app.util.CurrencyFormatter;

public final class HistorySaldoAdapter<T> extends BaseListAdapter<T> {

    /**
     * Inherits the initial loading state. The list therefore first shows six shimmer cards,
     * because an empty items list makes getItemViewType return 1.
     */
    public HistorySaldoAdapter(Context context, ItemClickListener<T> listener) {
        super(context, listener);
    }

    // Inner class Date Header view holder
    public static final class HistoryDateHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public HistoryDateHeaderViewHolder(View v) {
            super(v);

            dateText = v.findViewById(R.id.tanggal);
        }
    }

    // Inner class item view holder
    public final class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmerFrame;
        public MaterialTextView timeText;
        public MaterialTextView descriptionText;
        public MaterialTextView amountText, currency1Label;
        public MaterialTextView balanceText, currency2Label;

        public HistoryItemViewHolder(View v) {
            super(v);

            shimmerFrame = v.findViewById(R.id.shimmer_frame);
            timeText = v.findViewById(R.id.text_waktu);
            descriptionText = v.findViewById(R.id.text_keterangan);
            amountText = v.findViewById(R.id.text_jumlah);
            balanceText = v.findViewById(R.id.text_sisasaldo);
            currency1Label = v.findViewById(R.id.label_currency1);
            currency2Label = v.findViewById(R.id.label_currency2);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while the list is loading or when the holder has no
                    // position. The listener receives the whole ListItem, not just its model.
                    if (itemListener != null && !loading){
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(items.get(pos));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                HistoryDateHeaderViewHolder vh = (HistoryDateHeaderViewHolder) holder;
                // While loading, the header keeps its previous text, because no ListItem backs the
                // position.
                if (!loading) {
                    String timeText = (String) items.get(position).text;
                    vh.dateText.setText(timeText);
                }
            }
            break;

            case 1: {
                HistoryItemViewHolder vh = (HistoryItemViewHolder) holder;

                // Loading indicator views
                int labelVisibility;
                // The short-circuit matters. While loading, items can be empty even though six
                // rows are counted, so items.get is never reached. A ListItem flagged loading by
                // showLoading gets the same placeholder look.
                if (loading || items.get(position).loading) {
                    vh.shimmerFrame.startShimmer();
                    vh.shimmerFrame.showShimmer(true);

                    // Holders are recycled, so text is cleared and the shimmer background set to
                    // hide any previous row's values.
                    vh.timeText.setText(null);
                    vh.timeText.setBackgroundResource(R.color.shimmerBackground);

                    vh.descriptionText.setText(null);
                    vh.descriptionText.setBackgroundResource(R.color.shimmerBackground);

                    vh.amountText.setText(null);
                    vh.amountText.setBackgroundResource(R.color.shimmerBackground);

                    vh.balanceText.setText(null);
                    vh.balanceText.setBackgroundResource(R.color.shimmerBackground);

                    // INVISIBLE rather than GONE keeps the currency labels' space, so the card
                    // keeps its layout when data arrives.
                    labelVisibility = View.INVISIBLE;

                } else {
                    // This branch undoes every placeholder change: the shimmer stops, texts are
                    // set and backgrounds removed, so a recycled placeholder shows plain data.
                    vh.shimmerFrame.stopShimmer();
                    vh.shimmerFrame.setShimmer(null);

                    // Data binding
                    HistorySaldoModel item = (HistorySaldoModel) items.get(position).data;

                    String jam = String.valueOf(item.getJam());

                    vh.timeText.setText(jam);
                    vh.timeText.setBackground(null);

                    vh.descriptionText.setText(item.getKeterangan());
                    vh.descriptionText.setBackground(null);

                    // Amount and remaining balance both go through CurrencyFormatter and sit next
                    // to the two currency labels.
                    vh.amountText.setText(CurrencyFormatter.format(item.getJumlah()));
                    vh.amountText.setBackground(null);

                    vh.balanceText.setText(CurrencyFormatter.format(item.getSisasaldo()));
                    vh.balanceText.setBackground(null);

                    labelVisibility = View.VISIBLE;
                }

                vh.currency1Label.setVisibility(labelVisibility);
                vh.currency2Label.setVisibility(labelVisibility);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.list_tanggal_header, parent, false);
                holder = new HistoryDateHeaderViewHolder(view);
            }
            break;

            case 1: {
                View view = inflater.inflate(R.layout.list_saldo_card, parent, false);
                holder = new HistoryItemViewHolder(view);
            }
            break;

            default:
                break;
        }

        return holder;
    }
}
