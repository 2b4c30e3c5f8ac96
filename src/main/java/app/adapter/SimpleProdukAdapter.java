/*
 * Shows a two-type product list, with header rows as view type 0 and product cards as view type 1,
 * drawn from filteredItems rather than the inherited base items. While loading is set, the adapter
 * reports six rows and binding only starts each card's shimmer. The constructor and setItems copy
 * the base list into filteredItems. SimpleProdukFilter later replaces that copy's contents
 * according to checkedItems and notifies the adapter. The buy button hands the tapped filtered
 * ListItem to itemListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ItemCheckModel;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.simple.SimpleProdukModel;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.util.CurrencyFormatter;

/**
 * Product list adapter that displays filteredItems, its own copy of the base list items, so
 * SimpleProdukFilter can clear and refill it without touching the full list it filters from.
 */
public class SimpleProdukAdapter<T> extends BaseListAdapter<T> implements Filterable {

    /**
     * Positions passed into this adapter index this list. It is public so SimpleProdukFilter can
     * clear and refill it in place.
     */
    public ArrayList<ListItem<T>> filteredItems = new ArrayList<>();
    /**
     * Used only when kategoriMenu is null; otherwise kategoriMenu.isShow_points() decides whether
     * points are shown.
     */
    public boolean showPoints = true;
    /**
     * Taken unchecked from the constructor, so it can be null.
     */
    public KategoriMenuModel kategoriMenu;

    /**
     * Created once with this adapter, and getFilter always returns this instance.
     */
    public SimpleProdukFilter<T> filter = new SimpleProdukFilter<>(this);

    /**
     * Read by SimpleProdukFilter, which keeps all rows when this is null or empty. This class
     * never sets it, so callers must assign it before filtering.
     */
    public ArrayList<ItemCheckModel> checkedItems;

    /**
     * Holder for view type 0 rows, showing only a title.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public HeaderViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.hvc_title);
        }
    }

    /**
     * Inner, not static, so its click handler can use the adapter's context, loading, itemListener
     * and filteredItems.
     */
    public final class ProdukViewHolder extends RecyclerView.ViewHolder {
        public MaterialTextView titleText, descText, priceText, currencyText, originalPriceText, promoText, pointsText;
        public ShimmerFrameLayout shimmer;
        public MaterialButton buyButton;

        public ProdukViewHolder(View v) {
            super(v);
            shimmer = v.findViewById(R.id.shimmer_frame);
            titleText = v.findViewById(R.id.produk_title);
            descText = v.findViewById(R.id.produk_desc);
            priceText = v.findViewById(R.id.produk_price);
            currencyText = v.findViewById(R.id.produk_price_currency);
            originalPriceText = v.findViewById(R.id.produk_price_promo);
            promoText = v.findViewById(R.id.text_promo);
            pointsText = v.findViewById(R.id.text_poin);
            buyButton = v.findViewById(R.id.btn_beli);
            // The button theme is applied once when the holder is created.
            ThemeColors.applyButtonTheme(context, buyButton);

            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Placeholder rows shown during loading have no list entry behind them, so
                    // taps are dropped.
                    if (itemListener != null && !loading) {
                        int index = getAdapterPosition();
                        // Guards against holders that are removed or waiting for layout.
                        if (index != RecyclerView.NO_POSITION) {
                            // Reads from filteredItems because row positions follow the filtered list,
                            // not the base items.
                            itemListener.onItemClick(filteredItems.get(index));
                        }
                    }
                }
            });
        }
    }

    /**
     * A null kategoriMenuModel makes points visibility depend on showPoints.
     */
    public SimpleProdukAdapter(Context context, ItemClickListener<T> itemListener, KategoriMenuModel kategoriMenuModel) {
        super(context, itemListener);
        this.kategoriMenu = kategoriMenuModel;
        // A copy, not a shared reference, because the filter clears and refills filteredItems.
        this.filteredItems = new ArrayList<ListItem<T>>(items);
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields the product card type, so the loading rows can be typed without
        // reading filteredItems.
        if (filteredItems.size() == 0) return 1;
        // A stored viewType of 0 produces a header holder in onCreateViewHolder, and 1 produces a
        // product card holder.
        return filteredItems.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        // Example: while loading with no filtered rows, six rows of type 1 are reported, which
        // shows six shimmering cards.
        return loading ? 6 : filteredItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's type, so the casts match the holder created for the row.
        switch (holder.getItemViewType()) {
            case 0: {
                HeaderViewHolder h = (HeaderViewHolder) holder;
                // Header text is not touched during loading.
                if (!loading) {
                    String title = filteredItems.get(position).title;
                    h.titleText.setText(title);
                    // The match with "HOTPROMO" is exact and case-sensitive. Other titles get
                    // text_dark again, so a recycled header does not keep the theme colour.
                    if (title.equals("HOTPROMO")){
                        ThemeColors.applyTextColor(context, h.titleText);
                    }
                    else{
                        h.titleText.setTextColor(context.getColor(R.color.text_dark));
                    }
                }

                break;
            }
            case 1: {
                ProdukViewHolder h = (ProdukViewHolder) holder;
                if (!loading) {
                    // Clears shimmer and backgrounds, so a holder bound during loading loses its
                    // placeholder look once data arrives.
                    h.shimmer.stopShimmer();
                    h.shimmer.setShimmer(null);
                    // Assumes that each card row's data is a SimpleProdukModel, regardless of T.
                    SimpleProdukModel data = (SimpleProdukModel) filteredItems.get(position).data;
                    h.titleText.setText(data.getNamaproduk());
                    h.titleText.setBackground(null);
                    h.descText.setText(data.getDeskripsi());
                    h.descText.setBackground(null);
                    // Sets the normal price first, which the promo branch may overwrite.
                    h.priceText.setText(CurrencyFormatter.format(data.getHarga()));
                    h.priceText.setBackground(null);
                    h.currencyText.setVisibility(View.VISIBLE);
                    h.buyButton.setVisibility(View.VISIBLE);

                    // Example: for a promo item, the price shows getHargapromo beside getHarga
                    // struck through. Otherwise the two promo views become INVISIBLE and keep
                    // their space.
                    if (data.isPromo()) {
                        h.priceText.setText(CurrencyFormatter.format(data.getHargapromo()));
                        h.originalPriceText.setText(CurrencyFormatter.formatOriginal(data.getHarga()));
                        // The strike-through flag is added to the current paint flags. The
                        // non-promo branch only hides the view and leaves the flag set.
                        h.originalPriceText.setPaintFlags(h.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        h.originalPriceText.setVisibility(View.VISIBLE);
                        h.promoText.setVisibility(View.VISIBLE);
                    } else {
                        h.originalPriceText.setVisibility(View.INVISIBLE);
                        h.promoText.setVisibility(View.INVISIBLE);
                    }

                    // Example: with a kategoriMenu whose isShow_points() is true and getPoin() 5,
                    // the label reads "5 Poin". When the condition is false, pointsText keeps its
                    // previous visibility and text.
                    if ((kategoriMenu != null && kategoriMenu.isShow_points()) || (kategoriMenu == null && showPoints)) {
                        h.pointsText.setVisibility(View.VISIBLE);
                        h.pointsText.setText(String.valueOf(data.getPoin()) + " Poin");
                    }
                } else {
                    // While loading, only the shimmer starts, and any earlier text stays.
                    h.shimmer.startShimmer();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0: {
                // The header layout is shared with the Digipos product list, and cards use
                // list_simple_produk_card.
                v = li.inflate(R.layout.list_digipos_produk_header, parent, false);
                holder = new HeaderViewHolder(v);
                break;
            }
            case 1: {
                v = li.inflate(R.layout.list_simple_produk_card, parent, false);
                holder = new ProdukViewHolder(v);
                break;
            }
        }

        return holder;
    }

    @Override
    public Filter getFilter() {
        // Always the same SimpleProdukFilter instance.
        return filter;
    }

    @Override
    public void setItems(ArrayList<ListItem<T>> items) {
        // Updates the base list that SimpleProdukFilter reads before the displayed copy is reset.
        super.setItems(items);
        // Resets filteredItems to the full list, so any earlier filter result is dropped until the filter
        // runs again.
        this.filteredItems = new ArrayList<>(items);
    }
}
