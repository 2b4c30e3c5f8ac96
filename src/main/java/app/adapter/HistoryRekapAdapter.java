/*
 * Shows a transaction summary as date header rows (view type 0) and product rows (view type 1)
 * taken straight from the base adapter's items, with no filtering. A product row shows its data
 * only when neither the whole adapter nor that row's own ListItem is loading; otherwise it becomes
 * a shimmer placeholder. Tapping a row passes its ListItem to the base adapter's click listener,
 * except while the adapter is loading.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.HistoryRekapTransaksiModel;

import app.util.CurrencyFormatter;
import app.callback.ItemClickListener;

public final class HistoryRekapAdapter<T> extends BaseListAdapter<T> {

    public HistoryRekapAdapter(Context ctx, ItemClickListener<T> itemListener) {
        super(ctx, itemListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from the row's ListItem, so only 0 and 1 are handled; any other value
        // leaves holder null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_tanggal_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.list_rekap_transaksi_card, parent, false);
                holder = new ItemHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                String title;
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // Headers are filled only when not loading; otherwise the header view keeps
                // whatever text it had.
                if (!loading) {
                    title = items.get(position).title;
                    headerHolder.dateText.setText(title);
                }
                break;
            case 1:
                ItemHolder itemHolder = (ItemHolder) holder;
                // Per-row loading lets single placeholder rows, such as rows still being fetched,
                // mix with loaded ones.
                if(! loading && ! items.get(position).loading) {
                    itemHolder.shimmer.stopShimmer();
                    itemHolder.shimmer.hideShimmer();

                    HistoryRekapTransaksiModel model = (HistoryRekapTransaksiModel) items.get(position).data;
                    itemHolder.namaProduk.setText(model.getNama());
                    itemHolder.namaProduk.setBackground(null);

                    itemHolder.kodeProduk.setText(model.getKodeproduk());
                    // Shows the localized "total" label followed by the formatted transaction
                    // count.
                    itemHolder.jumlahTransaksi.setText(context.getString(R.string.total) + ": " + CurrencyFormatter.formatNumber(model.getJumlah_transaksi()));

                    itemHolder.totalHarga.setText(CurrencyFormatter.formatNumber(model.getTotal_harga()));
                    itemHolder.totalHarga.setBackground(null);
                    // The currency label is hidden in placeholder rows and shown again here, since
                    // holders are recycled between the two states.
                    itemHolder.currencyLabel.setVisibility(View.VISIBLE);
                } else {
                    // Placeholder row: show the shimmer instead of data
                    itemHolder.shimmer.startShimmer();
                    itemHolder.shimmer.showShimmer(true);

                    // Text is cleared and a shimmer background is put behind the name and price so
                    // the placeholder shows grey blocks instead of old data.
                    itemHolder.namaProduk.setText(null);
                    itemHolder.namaProduk.setBackgroundResource(R.color.shimmerBackground);

                    itemHolder.jumlahTransaksi.setText(null);

                    itemHolder.totalHarga.setText(null);
                    itemHolder.totalHarga.setBackgroundResource(R.color.shimmerBackground);
                    itemHolder.currencyLabel.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmer;
        public MaterialTextView kodeProduk, namaProduk, jumlahTransaksi, totalHarga, currencyLabel;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            shimmer = itemView.findViewById(R.id.shimmer_frame);
            kodeProduk = itemView.findViewById(R.id.transaksi_kode_produk);
            namaProduk = itemView.findViewById(R.id.transaksi_produk);
            jumlahTransaksi = itemView.findViewById(R.id.transaksi_total);
            totalHarga = itemView.findViewById(R.id.transaksi_harga);
            currencyLabel = itemView.findViewById(R.id.price_currency);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemListener != null && !loading) {
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION) {
                            // The position indexes items directly, because this adapter shows the
                            // unfiltered list.
                            itemListener.onItemClick(items.get(pos));
                        }
                    }
                }
            });
        }
    }

    public final static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tanggal);
        }
    }
}
