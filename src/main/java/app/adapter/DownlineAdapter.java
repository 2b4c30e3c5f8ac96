/*
 * Lists a user's downlines as cards showing name, id, markup, balance and commission, with
 * inactive users drawn in a different card color. DownlineFilter searches allItems and writes the
 * matches into filteredItems, which is what the list shows and what clicks index. Until isLoading
 * is set to false, six shimmer placeholders are shown and clicks are ignored. Tapping a card
 * passes its UserModel to the listener's onOptionsClick.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.DownlineClickListener;
import com.m23.iendipulsarelod.models.objects.UserModel;

import java.util.ArrayList;

import app.util.CurrencyFormatter;

public final class DownlineAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    /**
     * Starts true in the constructor; the caller sets it to false once allItems and filteredItems
     * are assigned, because getItemCount then reads filteredItems.size().
     */
    public Boolean isLoading;
    public ArrayList<UserModel> allItems;
    /**
     * DownlineFilter clears and refills this list in place. It needs to be a separate list object
     * from allItems, or clearing it would also empty the source.
     */
    public ArrayList<UserModel> filteredItems;
    public DownlineListener listener;

    public DownlineFilter filter = new DownlineFilter(this);

    public interface DownlineListener {
        void onOptionsClick(UserModel user);
    }

    /**
     * The DownlineClickListener is stored in a DownlineListener field, so that type must be a
     * DownlineListener.
     */
    public DownlineAdapter(Context ctx, DownlineClickListener listener) {
        context = ctx;
        this.listener = listener;
        isLoading = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_downline_card, parent, false);
        return new DownlineHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DownlineHolder downlineHolder = (DownlineHolder) holder;
        // Placeholder rows only start the shimmer; no model is read while loading.
        if(isLoading) {
            downlineHolder.shimmer.startShimmer();
        } else {
            try {
                downlineHolder.shimmer.stopShimmer();
                downlineHolder.shimmer.setShimmer(null);

                // Each value is read from filteredItems at the bound position, so rows follow the
                // current search result.
                downlineHolder.namaText.setText(String.valueOf(filteredItems.get(position).getNama()));
                downlineHolder.namaText.setBackground(null);

                downlineHolder.nomorText.setText(filteredItems.get(position).getId());
                downlineHolder.nomorText.setBackground(null);

                downlineHolder.markupText.setText(CurrencyFormatter.formatAmount(filteredItems.get(position).getMarkup()));
                downlineHolder.markupText.setBackground(null);

                downlineHolder.saldoText.setText(CurrencyFormatter.formatAmount(filteredItems.get(position).getSaldo()));
                downlineHolder.saldoText.setBackground(null);

                downlineHolder.komisiText.setText(CurrencyFormatter.formatAmount(filteredItems.get(position).getKomisi()));
                downlineHolder.komisiText.setBackground(null);

                downlineHolder.labelMarkup.setVisibility(View.VISIBLE);
                downlineHolder.labelSaldo.setVisibility(View.VISIBLE);
                downlineHolder.labelKomisi.setVisibility(View.VISIBLE);

                // Inactive downlines get a different card color
                if(!filteredItems.get(position).getAktif()) {
                    downlineHolder.card.setCardBackgroundColor(context.getColor(R.color.kosong));
                } else {
                    downlineHolder.card.setCardBackgroundColor(context.getColor(R.color.white));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // Six placeholder rows while loading, otherwise one row per filtered user.
        return isLoading ? 6 : filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public final class DownlineHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmer;
        public MaterialTextView namaText, nomorText, markupText, saldoText, komisiText,
            labelMarkup, labelSaldo, labelKomisi;
        public MaterialCardView card;

        public DownlineHolder(@NonNull View itemView) {
            super(itemView);
            shimmer = itemView.findViewById(R.id.shimmer_frame);
            namaText = itemView.findViewById(R.id.text_nama);
            nomorText = itemView.findViewById(R.id.text_nomor);
            markupText = itemView.findViewById(R.id.text_markup);
            saldoText = itemView.findViewById(R.id.text_saldo);
            komisiText = itemView.findViewById(R.id.text_komisi);
            labelMarkup = itemView.findViewById(R.id.label_markup);
            labelSaldo = itemView.findViewById(R.id.label_saldo);
            labelKomisi = itemView.findViewById(R.id.label_komisi);
            card = itemView.findViewById(R.id.card_downline);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored on placeholders. The position indexes filteredItems, so
                    // the listener gets the user shown in that row even after a search.
                    if(listener != null && !isLoading) {
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION) {
                            listener.onOptionsClick(filteredItems.get(pos));
                        }
                    }
                }
            });
        }
    }
}
