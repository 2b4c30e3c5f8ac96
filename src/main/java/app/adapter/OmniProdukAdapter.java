/*
 * Shows Omni products as purchase cards with name, price and duration, plus a buy button that
 * passes the tapped OmniProdukModel to a NavigationListener. One constructor starts in loading
 * mode with an empty list, giving six shimmering placeholders. The other copies a ready list and
 * shows it at once. The view holder is an inner class, so it reads the adapter's context,
 * listener, loading flag and product list directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.omni.OmniProdukModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import app.callback.NavigationListener;
import app.util.CurrencyFormatter;

public final class OmniProdukAdapter extends RecyclerView.Adapter {
    public OmniProdukAdapter(Context context, NavigationListener listener) {
        this.listener = listener;
        this.context = context;
        loading = true;
    }

    /**
     * The list is copied, so later changes to the caller's list are not shown unless produkList is
     * replaced or refilled.
     */
    public OmniProdukAdapter(ArrayList<OmniProdukModel> produkList, Context context, NavigationListener listener) {
        this.produkList = new ArrayList<>(produkList);
        this.listener = listener;
        this.context = context;
        loading = false;
    }

    /**
     * Holds the products shown when loading is false. It starts empty so that the loading
     * constructor leaves it non-null.
     */
    public ArrayList<OmniProdukModel> produkList = new ArrayList<>();
    public Boolean loading;
    public NavigationListener listener;
    public Context context;

    @Override
    public int getItemCount() {
        // Six placeholder cards while loading, otherwise one card per product.
        return loading ? 6 : produkList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pulsaView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_omni_produk_card, parent, false);
        return new OmniProdukAdapter.OmniProdukViewHolder(pulsaView);
    }

    public final class OmniProdukViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmerFrame;

        public MaterialTextView titleText;
        public MaterialTextView hargaText;
        public MaterialTextView currencyText;
        public MaterialTextView durasiText;
        public LinearLayout pricesLayout;

        public MaterialButton buyButton;

        public OmniProdukViewHolder(View itemView) {
            super(itemView);

            shimmerFrame = itemView.findViewById(R.id.shimmer_frame);

            titleText = itemView.findViewById(R.id.produk_title);
            durasiText = itemView.findViewById(R.id.text_durasi);
            hargaText = itemView.findViewById(R.id.produk_price);
            currencyText = itemView.findViewById(R.id.produk_price_currency);

            MaterialTextView hargaPromoText = itemView.findViewById(R.id.produk_price_promo);
            MaterialTextView labelPromo = itemView.findViewById(R.id.text_promo);
            MaterialTextView poinText = itemView.findViewById(R.id.text_poin);

            buyButton = itemView.findViewById(R.id.btn_beli);
            pricesLayout = itemView.findViewById(R.id.linearLayout_prices);

            // The theme is applied once per created holder with the adapter's context, and
            // recycled holders keep it.
            ThemeColors.applyButtonTheme(context, buyButton);

            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while loading or with no listener. -1 means the holder has
                    // no adapter position, for example during removal.
                    if (listener == null || loading) return;
                    int position = getAdapterPosition();
                    if (position == -1) return;

                    listener.onProdukClick(produkList.get(position));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OmniProdukAdapter.OmniProdukViewHolder pulsaViewHolder = (OmniProdukViewHolder) holder;
        try {
            // Placeholder cards only start the shimmer. Once real data is bound, every field is
            // filled and its placeholder background removed.
            if (loading) {
                pulsaViewHolder.shimmerFrame.startShimmer();
            } else {
                pulsaViewHolder.shimmerFrame.stopShimmer();
                pulsaViewHolder.shimmerFrame.setShimmer(null);
                OmniProdukModel item = produkList.get(position);

                pulsaViewHolder.titleText.setText(item.getNama());
                pulsaViewHolder.titleText.setBackground(null);

                // CurrencyFormatter turns the raw price into display text for hargaText.
                String harga = CurrencyFormatter.formatHarga(item.getHarga());
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                pulsaViewHolder.hargaText.setText(harga);
                pulsaViewHolder.hargaText.setBackground(null);
                pulsaViewHolder.pricesLayout.setBackground(null);
                pulsaViewHolder.durasiText.setText(item.getDurasi());
                pulsaViewHolder.durasiText.setBackground(null);
                // The currency text and buy button are made visible only here. The loading branch
                // leaves them as the inflated layout set them.
                pulsaViewHolder.currencyText.setVisibility(View.VISIBLE);
                pulsaViewHolder.buyButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

}
