/*
 * Shows inbox messages grouped under date headers, built on BaseListAdapter. View type 0 is a date
 * header whose ListItem text is the date. View type 1 is a message card whose data is an
 * InboxModel, shown as time, message text and transaction id. While loading, and for placeholder
 * items from showLoading, cards show shimmer blocks, and taps reach the listener only once loading
 * is off.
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
import com.m23.iendipulsarelod.models.objects.InboxModel;
import app.history.EmptyInboxCallback;
import app.callback.ItemClickListener;

public final class InboxAdapter<T> extends BaseListAdapter<T> {

    public InboxAdapter(Context context, final EmptyInboxCallback listener) {
        // The generic cast is unchecked. At run time the EmptyInboxCallback object must also
        // implement ItemClickListener, or construction throws ClassCastException.
        super(context, (ItemClickListener<T>) listener);
    }

    // Inner class Date Header view holder
    public static final class InboxDateHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public InboxDateHeaderViewHolder(View v) {
            super(v);

            dateText = v.findViewById(R.id.tanggal);
        }
    }

    // Inner class item view holder
    public final class InboxViewHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmerFrame;
        public MaterialTextView timeText;
        public MaterialTextView descriptionText;
        public MaterialTextView transactionIdText;

        public InboxViewHolder(View v) {
            super(v);

            shimmerFrame = v.findViewById(R.id.shimmer_frame);
            timeText = v.findViewById(R.id.text_waktu);
            descriptionText = v.findViewById(R.id.text_keterangan);
            transactionIdText = v.findViewById(R.id.text_idtrx);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while loading or when the holder has no position. The
                    // listener gets the tapped card's ListItem.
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
                InboxDateHeaderViewHolder vh = (InboxDateHeaderViewHolder) holder;
                // Headers keep their old text while loading, because no ListItem backs the
                // position then.
                if (!loading) {
                    String timeText = (String) items.get(position).text;
                    vh.dateText.setText(timeText);
                }
            }
            break;

            case 1: {
                InboxViewHolder vh = (InboxViewHolder) holder;

                // Loading indicator views
                if (loading || items.get(position).loading) {
                    // Reached when the whole list is loading or a showLoading placeholder is
                    // bound. While loading, the short-circuit skips items.get, since items can be
                    // empty while six rows are counted.
                    vh.shimmerFrame.startShimmer();
                    vh.shimmerFrame.showShimmer(true);

                    // Recycled holders may still show a previous message, so every text is cleared
                    // and given the shimmer background.
                    vh.timeText.setText(null);
                    vh.timeText.setBackgroundResource(R.color.shimmerBackground);

                    vh.descriptionText.setText(null);
                    vh.descriptionText.setBackgroundResource(R.color.shimmerBackground);

                    vh.transactionIdText.setText(null);
                    vh.transactionIdText.setBackgroundResource(R.color.shimmerBackground);
                } else {
                    // Each placeholder change is reversed here, with text set and background
                    // removed, so a recycled placeholder becomes a plain card.
                    vh.shimmerFrame.stopShimmer();
                    vh.shimmerFrame.setShimmer(null);

                    // Data binding
                    InboxModel item = (InboxModel) items.get(position).data;

                    String jam = String.valueOf(item.getJam());

                    vh.timeText.setText(jam);
                    vh.timeText.setBackground(null);

                    vh.descriptionText.setText(item.getIsi());
                    vh.descriptionText.setBackground(null);

                    vh.transactionIdText.setText(item.getIdtransaksi());
                    vh.transactionIdText.setBackground(null);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0: {
                // Date headers use the same layout as the balance history list.
                View view = inflater.inflate(R.layout.list_tanggal_header, parent, false);
                holder = new InboxDateHeaderViewHolder(view);
            }
            break;

            case 1: {
                View view = inflater.inflate(R.layout.list_inbox_card, parent, false);
                holder = new InboxViewHolder(view);
            }
            break;

            default:
                break;
        }

        // Null for any view type other than 0 or 1.
        return holder;
    }
}
