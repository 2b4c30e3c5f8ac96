/*
 * Lists inbox messages as date header rows (view type 0) and message cards (view type 1), reading
 * the inherited items directly. A card shows placeholder blocks with a running shimmer while the
 * adapter-wide loading flag or the row's own loading flag is set. Otherwise it shows the time,
 * text and transaction id. Headers get a holder from InboxAdapter and no binding in this class.
 * Tapping a card outside loading passes its ListItem to itemListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.InboxModel;

import app.callback.ItemClickListener;

/**
 * T is fixed to InboxModel, so item data needs no cast.
 */
public class InboxAdapter2 extends BaseListAdapter<InboxModel> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                v = li.inflate(R.layout.list_tanggal_header, parent, false);
                // The header holder type is reused from InboxAdapter instead of being declared
                // here.
                holder = new InboxAdapter.InboxDateHeaderViewHolder(v);
                break;
            case 1:
                v = li.inflate(R.layout.list_inbox_card, parent, false);
                holder = new InboxViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only card rows are bound here; type 0 headers receive no data in this method.
        if (holder.getItemViewType() == 1) {
            InboxViewHolder h = (InboxViewHolder) holder;

            // Because loading is checked first, items.get is skipped while the whole list is
            // loading. A single row's own loading flag can still keep just that card as a
            // placeholder.
            if (loading || items.get(position).loading) {
                h.shimmer.startShimmer();
                h.shimmer.showShimmer(true);
                h.timeText.setText(null);
                // shimmerBackground paints grey blocks where text will go. The data branch clears
                // them with setBackground(null), which is needed because holders are recycled
                // between placeholder and loaded rows.
                h.timeText.setBackgroundResource(R.color.shimmerBackground);
                h.descText.setText(null);
                h.descText.setBackgroundResource(R.color.shimmerBackground);
                h.trxIdText.setText(null);
                h.trxIdText.setBackgroundResource(R.color.shimmerBackground);
            } else {
                h.shimmer.stopShimmer();
                // Setting the shimmer to null stops a reused holder from showing a shimmer on real
                // data.
                h.shimmer.setShimmer(null);
                InboxModel data = items.get(position).data;
                // The time is shown as String.valueOf of getJam, without further formatting.
                String date = String.valueOf(data.getJam());

                h.timeText.setText(date);
                h.timeText.setBackground(null);
                h.descText.setText(data.getIsi());
                h.descText.setBackground(null);
                h.trxIdText.setText(data.getIdtransaksi());
                h.trxIdText.setBackground(null);
            }
        }
    }

    /**
     * Not static, so the click handler can read the adapter's items, loading and itemListener.
     */
    public final class InboxViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView timeText, descText, trxIdText;
        public ShimmerFrameLayout shimmer;

        public InboxViewHolder(View v) {
            super(v);
            shimmer = v.findViewById(R.id.shimmer_frame);
            timeText = v.findViewById(R.id.text_waktu);
            descText = v.findViewById(R.id.text_keterangan);
            trxIdText = v.findViewById(R.id.text_idtrx);

            // The whole card view is the click target.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the adapter-wide loading flag blocks clicks, so a row whose own loading
                    // flag is set still reports a tap.
                    if (itemListener != null && !loading) {
                        int index = getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(items.get(index));
                        }
                    }
                }
            });
        }
    }

    public InboxAdapter2(Context context, ItemClickListener<InboxModel> itemListener) {
        super(context, itemListener);
    }
}
