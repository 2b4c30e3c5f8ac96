/*
 * Shows a redemption history in a RecyclerView, drawing date headers and redemption cards from the
 * inherited items list of ListItem wrappers. onCreateViewHolder picks the layout by view type, and
 * onBindViewHolder fills it from the item at the same position. The card holder's click handler
 * passes that same item to the listener. Binding and clicks both read the inherited loading flag,
 * so while it is set rows show placeholders and clicks are ignored.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryRedeemModel;

/**
 * History of reward redemptions: view type 0 is a date header, view type 1 a redemption.
 */
public final class HistoryRedeemAdapter<T> extends BaseListAdapter<T> {

    public HistoryRedeemAdapter(Context context, ItemClickListener<T> listener) {
        super(context, listener);
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public HeaderViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.tanggal);
        }
    }

    /**
     * Not static because the click handler reads the adapter's itemListener, loading and items.
     */
    public final class RedeemViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText, hadiahText, pointText, statusText;

        public RedeemViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.screen_redeem_jam);
            hadiahText = v.findViewById(R.id.screen_redeem_hadiah);
            pointText = v.findViewById(R.id.screen_redeem_poin);
            statusText = v.findViewById(R.id.screen_redeem_status);
            v.setOnClickListener(view -> {
                // getAdapterPosition returns NO_POSITION while the row is being removed or
                // rebound, so the check keeps items.get from receiving -1.
                int pos = getAdapterPosition();
                if (itemListener != null && !loading && pos != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(items.get(pos));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 0 gets a redemption card, so header items must use 0 and
        // everything else is bound as a redemption.
        if (viewType == 0) return new HeaderViewHolder(inflater.inflate(R.layout.list_tanggal_header, parent, false));
        return new RedeemViewHolder(inflater.inflate(R.layout.screen_list_redeem_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // While loading, the header keeps whatever text it already had.
            if (!loading) ((HeaderViewHolder) holder).dateText.setText(items.get(position).text);
            return;
        }
        RedeemViewHolder vh = (RedeemViewHolder) holder;
        // A single row can be a placeholder through its own loading flag even when the adapter
        // itself is not loading.
        if (loading || items.get(position).loading) {
            vh.timeText.setText(null);
            vh.hadiahText.setText(R.string.screen_memuat);
            vh.pointText.setText(null);
            vh.statusText.setText(null);
        } else {
            // Rows whose view type is not 0 must carry a HistoryRedeemModel, or this cast throws.
            HistoryRedeemModel item = (HistoryRedeemModel) items.get(position).data;
            vh.timeText.setText(item.getJam());
            vh.hadiahText.setText(item.getHadiah());
            // The points are joined to a suffix, so a jumlahpoint of 50 shows as "50 Poin".
            vh.pointText.setText(item.getJumlahpoint() + " Poin");
            vh.statusText.setText(item.getStatustext());
        }
    }
}
