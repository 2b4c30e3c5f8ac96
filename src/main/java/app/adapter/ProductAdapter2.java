/*
 * Binds product cards from a flat list of ProductModel and searches them by name and description.
 * The adapter is built either empty and loading (first constructor) and then filled by
 * setProducts, or ready with products and an operator (second constructor). Both paths keep
 * filteredProducts as a separate copy of products. A click hands the picked product and the
 * adapter's operator to the OperatorPickListener. showPrices and product type 3 decide whether
 * prices appear.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.OperatorModel;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import app.callback.OperatorPickListener;
import app.util.CurrencyFormatter;

/**
 * Adapter for product cards. filteredProducts is what is shown and what the filter rewrites, while
 * products is the full source. While loading is true, six placeholder cards are shown instead of
 * data.
 */
public final class ProductAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;
  public ArrayList<ProductModel> filteredProducts;
  /**
   * A boxed Boolean, unboxed at each check. Both constructors set it.
   */
  public Boolean loading;
  public KategoriMenuModel menu;
  public OperatorPickListener listener;

  /**
   * Passed along with every picked product. It stays null after the first constructor until
   * setProducts supplies it.
   */
  public OperatorModel operator;

  public ArrayList<ProductModel> products;
  /**
   * When false, every card shows an empty price and no promo.
   */
  public boolean showPrices = true;

  /**
   * Keeps a product when its lowercased, trimmed name or description contains the query. It also
   * keeps one whose name or description, being shorter than the query, is contained in it.
   * Example: a product named "Data" is kept both for query "da" (the name contains the query) and
   * for query "data 5gb" (the query contains the name).
   */
  public Filter filter = new Filter() {
        @Override
        public final FilterResults performFiltering(CharSequence query) {
            List<ProductModel> filtered = new ArrayList<>();
            if(query == null || query.length() == 0){
                filtered.addAll(products);
            }else{
                String filterPatter = query.toString().toLowerCase().trim();
                for(ProductModel item : products){
                    // Null entries in products are skipped.
                    if(item != null) {
                        String produkname = item.getNamaproduk().toLowerCase().trim();
                        String desc = item.getDeskripsi().toLowerCase().trim();
                        if (produkname.length() >= filterPatter.length()) {
                            if (produkname.contains(filterPatter)) {
                                filtered.add(item);
                            }
                        } else {
                            if (filterPatter.contains(produkname)) {
                                filtered.add(item);
                            }
                        }

                        // The description is checked only when the name did not already add the
                        // item, so no product is listed twice.
                        if(!filtered.contains(item)) {
                            if (desc.length() >= filterPatter.length()) {
                                if (desc.contains(filterPatter)) {
                                    filtered.add(item);
                                }
                            } else {
                                // An empty description is excluded, because every query contains
                                // the empty string and would match it.
                                if(filterPatter.contains(desc) && !desc.equals("")) {
                                    filtered.add(item);
                                }
                            }
                        }
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {
          // filteredProducts is a separate list from products, so clearing it leaves the source
          // whole.
          filteredProducts.clear();
          filteredProducts.addAll((List<ProductModel>)results.values);
          notifyDataSetChanged();
        }
    };

  /**
   * Starts in loading state with two empty lists, so six placeholder cards show until setProducts
   * is called.
   */
  public ProductAdapter2(Context context, OperatorPickListener listener, KategoriMenuModel menu) {
    products = new ArrayList<ProductModel>();
    filteredProducts = new ArrayList<ProductModel>();
    this.context = context;
    this.loading = true;
    this.listener = listener;
    this.menu = menu;
  }

  /**
   * Starts ready to show data. filteredProducts is a copy of products, so filtering only changes
   * the copy and never the caller's list.
   */
  public ProductAdapter2(ArrayList<ProductModel> products, Context context, OperatorModel op, OperatorPickListener listener, KategoriMenuModel menu) {
    this.products = products;
    this.filteredProducts = new ArrayList<ProductModel>(products);
    this.context = context;
    this.loading = false;
    this.listener = listener;
    this.operator = op;
    this.menu = menu;
  }

  @Override
  public final int getItemCount() {
    // Six placeholders while loading, ignoring both lists.
    if(loading){
      return 6;
    }else{
      return filteredProducts.size();
    }

  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
    View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_produk_card, parent, false);
    return new ProductViewHolder(itemview);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ProductViewHolder productViewHolder = (ProductViewHolder)holder;
    if(loading){
      productViewHolder.shimmerLayout.startShimmer();
    }else{
      ProductModel item = filteredProducts.get(position);
      if(item != null) {
        // Each try block is independent. A failure while setting the title, description or price
        // stops only the rest of that block, and the promo, points and background steps still run.
        try {
          productViewHolder.shimmerLayout.stopShimmer();
          productViewHolder.shimmerLayout.setShimmer(null);

          productViewHolder.title.setText(String.valueOf(item.getNamaproduk()));
          productViewHolder.title.setBackground(null);

          productViewHolder.description.setText(item.getDeskripsi());
          productViewHolder.description.setBackground(null);
          // With an empty description, the title gets new wrap-content layout params that centre
          // it vertically in the card.
          if(item.getDeskripsi().equals("")){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            productViewHolder.title.setLayoutParams(layoutParams);
          }
          productViewHolder.price.setBackground(null);
          // The price text is blank when showPrices is false or getJenisproduk is 3; priceCurrency
          // is made visible only in the other case.
          if(showPrices && item.getJenisproduk() != 3){
            productViewHolder.price.setText(CurrencyFormatter.format(item.getHarga()));
            productViewHolder.priceCurrency.setVisibility(View.VISIBLE);
          }else{
            productViewHolder.price.setText("");
          }

        }catch(Exception e){}
        try {
          // Uses the same conditions as the price above, plus getPromo. The main price is replaced
          // by the promo price, and the regular price is shown struck through.
          if (showPrices && item.getPromo() && item.getJenisproduk() != 3) {
            productViewHolder.price.setText(CurrencyFormatter.format(item.getHargapromo()));
            productViewHolder.promoPrice.setText(CurrencyFormatter.format(item.getHarga()));
            productViewHolder.promoPrice.setPaintFlags(productViewHolder.promoPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productViewHolder.promoPrice.setVisibility(View.VISIBLE);
            productViewHolder.promoLabel.setVisibility(View.VISIBLE);
          } else {
            productViewHolder.promoPrice.setVisibility(View.GONE);
            productViewHolder.promoLabel.setVisibility(View.GONE);
          }
        }catch(Exception e){
          // On an exception the promo views are hidden with INVISIBLE, which keeps their space,
          // unlike the GONE used above.
          productViewHolder.promoPrice.setVisibility(View.INVISIBLE);
          productViewHolder.promoLabel.setVisibility(View.INVISIBLE);
        }

        try{
          // A null menu throws here, but the exception is caught and only the points label is
          // skipped.
          if(menu.isShow_points()) {
            productViewHolder.pointsLabel.setVisibility(View.VISIBLE);
            productViewHolder.pointsLabel.setText(item.getPoin() + " Poin");
          }
        }catch(Exception e){}

        // Runs outside any try block. getKosong takes precedence over getGangguan, and with
        // neither set the background is cleared so recycled cards lose an earlier one.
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

  /**
   * An inner class, so its click listener can read the adapter's listener, loading flag,
   * filteredProducts and operator.
   */
  public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public MaterialTextView title;
    public MaterialTextView description;
    public MaterialTextView price;
    public MaterialTextView priceCurrency;
    public MaterialTextView promoPrice;
    public MaterialTextView pointsLabel;
    public MaterialTextView promoLabel;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout itemContainer;

    public ProductViewHolder(View view) {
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

          if(listener != null && !loading) {
            int pos = getAdapterPosition();
            // -1 (NO_POSITION) means the holder is no longer tied to a row.
            if (pos != -1) {
              listener.onPick(filteredProducts.get(pos), operator);
            }
          }
        }
      });
    }
  }

  /**
   * Ends loading and swaps in a fresh copy for filteredProducts. It sends no change notification
   * itself, so the list redraws only after a notify call follows.
   */
  public final void setProducts(ArrayList<ProductModel> products, OperatorModel op){
    this.products = products;
    this.filteredProducts = new ArrayList<ProductModel>(products);
    this.loading = false;
    this.operator = op;
  }
}
