/*
 * Shows digipos product offers as a RecyclerView list of header rows (view type 0) and product
 * cards (view type 1). The rows come from filteredItems, the shown subset of the base adapter's
 * items. setItems copies each new list into filteredItems, and DigiposProdukFilter later narrows
 * it by the titles in checkedItems. While the inherited loading flag is set, the list reports six
 * shimmering placeholder cards instead of data. Tapping Beli on a card hands that row's ListItem
 * to the base adapter's click listener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.ItemCheckModel;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.digipos.DigiposProdukModel;
import com.m23.iendipulsarelod.models.objects.digipos.DurationModel;
import com.m23.iendipulsarelod.models.objects.digipos.QuotaModel;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.ArrayList;

import app.util.CurrencyFormatter;
import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;

public final class DigiposProdukAdapter<T> extends BaseListAdapter<T> implements Filterable {

    /**
     * Category whose isShow_points flag decides whether cards show points; may be null, in which
     * case allowAll decides instead.
     */
    public KategoriMenuModel kategoriMenu;
    /**
     * Only read when kategoriMenu is null; with its default of true, points are shown for
     * category-less lists.
     */
    public boolean allowAll = true;
    /**
     * The list RecyclerView actually displays, so every position in bind, view type and click
     * handling indexes this list, not items. setItems replaces it with a fresh copy, and
     * DigiposProdukFilter clears and refills it in place.
     */
    public ArrayList<ListItem<T>> filteredItems =  new ArrayList<>();
    public DigiposProdukFilter filterImpl = new DigiposProdukFilter(this);

    /**
     * Filter choices read by DigiposProdukFilter; null or an empty list makes the filter return
     * every item. Assign it before calling getFilter().filter(...).
     */
    public ArrayList<ItemCheckModel> checkedItems;

    public DigiposProdukAdapter(Context ctx, ItemClickListener<T> selectKategori, KategoriMenuModel kategoriMenu) {
        super(ctx, selectKategori);
        this.kategoriMenu = kategoriMenu;
        filteredItems = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_digipos_produk_header, parent, false);
                holder = new DigiposHeaderHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.list_digipos_produk_card, parent, false);
                holder = new DigiposProdukHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                DigiposHeaderHolder headerHolder = (DigiposHeaderHolder) holder;
                // Headers stay blank while loading; their title is filled in only once real data
                // is present.
                if(!loading) headerHolder.headerText.setText(filteredItems.get(position).title);
                break;
            case 1:
                DigiposProdukHolder itemHolder = (DigiposProdukHolder) holder;
                if(! loading) {
                    // Stopping and removing the shimmer lets the bound data show without the
                    // animation overlay.
                    itemHolder.shimmer.stopShimmer();
                    itemHolder.shimmer.setShimmer(null);

                    DigiposProdukModel model = (DigiposProdukModel) filteredItems.get(position).data;
                    itemHolder.produkTitle.setText(model.getNamaproduk());
                    itemHolder.produkTitle.setBackground(null);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Recycled holders still carry the chips of the product they showed before, so
                    // the group is emptied before this product's chips are added.
                    itemHolder.produkChips.removeAllViews();
                    for (DurationModel duration : model.getDurasi()) {
                        Chip chip = (Chip) inflater.inflate(R.layout.chip_durasi, itemHolder.produkChips, false);
                        // Color.parseColor throws IllegalArgumentException if the stored primary
                        // color is not a color string such as "#RRGGBB".
                        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor(SecurePrefs.getPrimaryColor(context))));
                        chip.setText(duration.getDurasi());
                        itemHolder.produkChips.addView(chip);
                    }

                    // Quota chips go into the same group after the duration chips, so durations
                    // always come first.
                    for (QuotaModel quota : model.getQuota()) {
                        Chip chip = (Chip) inflater.inflate(R.layout.chip_quota, itemHolder.produkChips, false);
                        chip.setText(quota.getQuota());
                        itemHolder.produkChips.addView(chip);
                    }
                    itemHolder.produkChips.setBackground(null);

                    // The regular price is written first; for promo products the next branch
                    // overwrites it with the promo price.
                    itemHolder.produkPrice.setText(CurrencyFormatter.formatNumber(model.getHarga()));
                    itemHolder.produkPrice.setBackground(null);
                    itemHolder.produkPriceCurrency.setVisibility(View.VISIBLE);
                    itemHolder.beliButton.setVisibility(View.VISIBLE);
                    if(model.getPromo()) {
                        // Promo: show the promo price and strike through the regular one
                        itemHolder.produkPrice.setText(CurrencyFormatter.formatNumber(model.getHargapromo()));

                        itemHolder.produkPricePromo.setText(CurrencyFormatter.formatOldPrice(model.getHarga()));
                        // ORing the flag keeps any paint flags the view already has and only adds
                        // the strike-through.
                        itemHolder.produkPricePromo.setPaintFlags(itemHolder.produkPricePromo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        itemHolder.produkPricePromo.setVisibility(View.VISIBLE);
                        itemHolder.textPromo.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.produkPricePromo.setVisibility(View.GONE);
                        itemHolder.textPromo.setVisibility(View.GONE);
                    }

                    // Points are shown when the category enables them, or by default without a category
                    if((kategoriMenu != null && kategoriMenu.isShow_points())||
                            (kategoriMenu == null && this.allowAll)) {
                        itemHolder.textPoin.setVisibility(View.VISIBLE);
                        itemHolder.textPoin.setText(String.valueOf(model.getPoin()) + " Poin");
                    }
                } else {
                    // Placeholder state: only the shimmer is started, and no model is read, since
                    // filteredItems may hold no data yet.
                    itemHolder.shimmer.startShimmer();
                }

                break;
        }
    }

    @Override
    public Filter getFilter() {
        return filterImpl;
    }

    @Override
    public void setItems(ArrayList<ListItem<T>> items) {
        super.setItems(items);
        filteredItems = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        // Loading shows a fixed six placeholder rows no matter how many items are held.
        return loading ? 6 : filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no filtered rows, which is the case while loading before data arrives, every
        // position is typed 1. The six placeholders therefore use the product-card layout.
        return filteredItems.size() == 0 ? 1 : filteredItems.get(position).viewType;
    }

    public final class DigiposProdukHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmer;
        public MaterialTextView produkTitle, produkPrice, produkPricePromo, produkPriceCurrency, textPromo, textPoin;
        public ChipGroup produkChips;
        public MaterialButton beliButton;

        public DigiposProdukHolder(@NonNull View itemView) {
            super(itemView);
            shimmer = itemView.findViewById(R.id.shimmer_frame);
            produkTitle = itemView.findViewById(R.id.produk_title);
            produkChips = itemView.findViewById(R.id.produk_chips_container);
            produkPrice = itemView.findViewById(R.id.produk_price);
            produkPriceCurrency = itemView.findViewById(R.id.produk_price_currency);
            produkPricePromo = itemView.findViewById(R.id.produk_price_promo);
            textPromo = itemView.findViewById(R.id.text_promo);
            textPoin = itemView.findViewById(R.id.text_poin);
            beliButton = itemView.findViewById(R.id.btn_beli);
            // The button theme is applied once, when the holder is created, not on each bind.
            ThemeColors.applyButtonTheme(context, beliButton);
            beliButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemListener != null && !loading) {
                        // getAdapterPosition gives the row's current position in the displayed
                        // list, so it indexes filteredItems; NO_POSITION means the row is being
                        // removed or laid out.
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION) {
                            itemListener.onItemClick(filteredItems.get(pos));
                        }
                    }
                }
            });
        }
    }

    public final static class DigiposHeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public DigiposHeaderHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.hvc_title);
        }
    }
}
