/*
 * Binds a list that mixes operator header rows and product card rows, with an OperatorFilter that
 * narrows the rows shown. setItems2 stores the full list and a copy. Counting, view types, binding
 * and clicks all read filteredItems, so every position refers to the filtered list. While the
 * inherited loading flag is set, six shimmering product cards stand in for data. Product cards
 * show the price, a struck-through regular price for promos, optional points, and a background
 * chosen by getKosong and getGangguan.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;
import app.util.CurrencyFormatter;

/**
 * Shows operator header rows (type 0) with product rows (type 1) under them. items holds the full
 * list and filteredItems holds what is shown; OperatorFilter writes its results into filteredItems.
 */
public final class OperatorProductAdapter<T> extends BaseListAdapter<T> implements Filterable {
  public OperatorFilter filter;
  public ArrayList<ListItem<T>> filteredItems;
  /**
   * Not assigned in this class; while it is null the filter passes every row through unchanged.
   */
  public ArrayList<OperatorModel> operators;
  /**
   * Its isShow_points flag decides whether product cards show a points label.
   */
  public KategoriMenuModel menu;

  public OperatorProductAdapter(Context ctx, ItemClickListener<T> listener, KategoriMenuModel mn){
    super(ctx, listener);
    filteredItems = new ArrayList<ListItem<T>>();
    this.filter = new OperatorFilter(this);
    this.menu = mn;
  }

  /**
   * Loading ends on the first call only. filteredItems is a separate copy, so the filter clearing it
   * leaves items whole.
   */
  public final void setItems2(ArrayList<ListItem<T>> items){
    if(loading){
      loading = false;
      // Removes the six placeholder rows that getItemCount reported while loading, before the real
      // list is installed.
      notifyItemRangeRemoved(0, 6);
    }

    this.items = items;

    filteredItems = new ArrayList<ListItem<T>>(items);
  }

  @Override
  public final int getItemCount(){
    // Six placeholder rows while loading, whatever the lists hold.
    if(loading) {
      return 6;
    }
    return filteredItems.size();
  }

  @Override
  public final int getItemViewType(int postion){
    // With no filtered rows, as while loading, every position is a product card, so the six
    // placeholders use the product layout and its shimmer.
    if(filteredItems.size() == 0) {
      return 1;
    }
    return filteredItems.get(postion).type;
  }

  @Override
  public final Filter getFilter(){
    return filter;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // View types other than 0 and 1 leave this null.
    RecyclerView.ViewHolder vh = null;
    if(viewType == 0){
      View listItem = inflater.inflate(R.layout.list_operator_header, parent, false);
      vh = new OperatorProductAdapter.HeaderViewHolder(listItem);
    }else if(viewType == 1){
      View listItem = inflater.inflate(R.layout.list_produk_card, parent, false);
      vh = new OperatorProductAdapter.ProductItemViewHolder(listItem);
    }

    return vh;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if(holder.getItemViewType() == 0){
      OperatorProductAdapter.HeaderViewHolder headerViewHolder = (OperatorProductAdapter.HeaderViewHolder) holder;
      // A header bound while loading keeps its layout's own text.
      if(!loading){
        headerViewHolder.label.setText(filteredItems.get(position).text);
      }

    }else if(holder.getItemViewType() == 1){
      OperatorProductAdapter.ProductItemViewHolder productViewHolder = (OperatorProductAdapter.ProductItemViewHolder)holder;
      if (loading) {
        ((ProductItemViewHolder) holder).shimmerLayout.startShimmer();
      } else {
        ProductModel item = (ProductModel) this.filteredItems.get(position).data;
        productViewHolder.shimmerLayout.stopShimmer();
        productViewHolder.shimmerLayout.setShimmer(null);
        productViewHolder.title.setText(String.valueOf(item.getNamaproduk()));
        productViewHolder.title.setBackground(null);
        productViewHolder.description.setText(item.getDeskripsi());
        productViewHolder.description.setBackground(null);
        productViewHolder.price.setText(CurrencyFormatter.format(item.getHarga()));
        productViewHolder.price.setBackground(null);
        productViewHolder.priceCurrency.setVisibility(View.VISIBLE);
        // For a promo, the main price shows the promo price and promoPrice shows the regular price
        // struck through. Otherwise both promo views are hidden, so a recycled card does not keep
        // them.
        if (item.getPromo()) {
          productViewHolder.price.setText(CurrencyFormatter.format(item.getHargapromo()));
          productViewHolder.promoPrice.setText(CurrencyFormatter.format(item.getHarga()));
          productViewHolder.promoPrice.setPaintFlags(productViewHolder.promoPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
          productViewHolder.promoPrice.setVisibility(View.VISIBLE);
          productViewHolder.promoLabel.setVisibility(View.VISIBLE);
        } else {
          productViewHolder.promoPrice.setVisibility(View.GONE);
          productViewHolder.promoLabel.setVisibility(View.GONE);
        }

        // Points show only when the menu enables them, as the product's poin value followed by "
        // Poin".
        if(menu.isShow_points()) {
          productViewHolder.pointsLabel.setVisibility(View.VISIBLE);
          productViewHolder.pointsLabel.setText(item.getPoin() + " Poin");
        }

        // getKosong takes precedence over getGangguan; with neither set, the background is cleared
        // so a recycled card loses an earlier one.
        if (item.getKosong()) {
          productViewHolder.itemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.kosong_list));
        } else {
          if (item.getGangguan()) {
            productViewHolder.itemContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.gangguan_list));
          } else {
            productViewHolder.itemContainer.setBackground(null);
          }
        }
      }
    }
  }

  public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public HeaderViewHolder(View view){
      super(view);
      label = view.findViewById(R.id.label_operator);
    }

  }

  /**
   * Not static, because the click listener reads the adapter's itemListener, loading flag and
   * filteredItems.
   */
  public final class ProductItemViewHolder extends RecyclerView.ViewHolder {
    public MaterialTextView title;
    public MaterialTextView description;
    public MaterialTextView price;
    public MaterialTextView priceCurrency;
    public MaterialTextView promoPrice;
    public MaterialTextView pointsLabel;
    public MaterialTextView promoLabel;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout itemContainer;

    public ProductItemViewHolder(View view) {
      super(view);
      shimmerLayout = view.findViewById(R.id.shimmer_frame);
      title = view.findViewById(R.id.produk_title);
      description = view.findViewById(R.id.produk_desc);
      price = view.findViewById(R.id.produk_price);
      priceCurrency = view.findViewById(R.id.produk_price_currency);
      promoPrice = view.findViewById(R.id.produk_price_promo);
      promoLabel = view.findViewById(R.id.text_promo);
      pointsLabel = view.findViewById(R.id.text_poin);
      itemContainer = view.findViewById(R.id.recycler_view_item);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if(itemListener != null && !loading) {
                int pos = getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, reported when the holder is no longer tied to a
                // row, for example after a data change.
                if (pos != -1) {
                    // Only product cards carry this listener, so clicks hand on product rows taken
                    // from the filtered list at the clicked position.
                    itemListener.onItemClick(filteredItems.get(pos));
                }
            }
        }
      });
    }
  }

}
