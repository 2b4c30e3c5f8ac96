/*
 * Shows a product price list grouped under operator headers, which can be narrowed by product
 * name. setItems keeps the full list in allItems and shows a copy. filter scans allItems, and its
 * results replace the shown items, so setItems must run before filtering. Binding and clicks read
 * the shown items at the holder's position, and both stop while the inherited loading flag is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import app.util.CurrencyFormatter;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.common.ListItem;
import com.m23.iendipulsarelod.models.objects.ProductModel;

import java.util.ArrayList;

/**
 * Read-only price list: view type 0 is an operator header, view type 1 a product. filter keeps
 * the products whose name contains the query, each under its header.
 */
public final class ProductAdapter<T> extends BaseListAdapter<T> {
    /**
     * The unfiltered list. setItems stores the caller's own list here, so later changes to that
     * list affect what the next filter sees.
     */
    public ArrayList<ListItem<T>> allItems = new ArrayList<>();

    public final Filter filter = new Filter() {
        // Android runs this on a worker thread and runs publishResults on the main thread, so only
        // publishResults touches items.
        @Override
        public FilterResults performFiltering(CharSequence query) {
            // The query is lowercased and trimmed, so "  PULSA " matches "Pulsa 5". A null query
            // becomes "", which every name contains, so all products return.
            String text = query == null ? "" : query.toString().toLowerCase().trim();
            ArrayList<ListItem<T>> filtered = new ArrayList<>();
            ListItem<T> header = null;
            for (ListItem<T> item : allItems) {
                if (item.viewType == 0) {
                    // The last header seen is remembered, so each product is kept under the header
                    // before it; a product that comes before any header is kept with no header.
                    header = item;
                } else if (((ProductModel) item.data).getNamaproduk().toLowerCase().contains(text)) {
                    // A header is added once, just before its first matching product, so headers
                    // with no match are dropped. For example, allItems H1, "Pulsa 5", "Data 1",
                    // H2, "Pulsa 10" with the query "pulsa" gives H1, "Pulsa 5", H2, "Pulsa 10".
                    if (header != null && !filtered.contains(header)) filtered.add(header);
                    filtered.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            return results;
        }

        @Override
        public void publishResults(CharSequence query, FilterResults results) {
            // Replaces only the shown list. allItems stays whole, so a later, wider query can
            // bring rows back.
            items = (ArrayList<ListItem<T>>) results.values;
            notifyDataSetChanged();
        }
    };

    public ProductAdapter(Context context, ItemClickListener<T> listener) {
        super(context, listener);
    }

    @Override
    public void setItems(ArrayList<ListItem<T>> items) {
        allItems = items;
        // The copy keeps allItems apart from the shown list that publishResults swaps out.
        super.setItems(new ArrayList<>(items));
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public HeaderViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label_operator);
        }
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, price;

        public ProductViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.produk_title);
            description = view.findViewById(R.id.produk_desc);
            price = view.findViewById(R.id.produk_price);
            view.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // Clicks are ignored while loading or when the row has no adapter position, which
                // keeps items.get from receiving -1.
                if (itemListener != null && !loading && pos != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(items.get(pos));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) return new HeaderViewHolder(inflater.inflate(R.layout.list_operator_header, parent, false));
        return new ProductViewHolder(inflater.inflate(R.layout.list_produk_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // While loading nothing is bound, so rows keep the text they already had.
        if (loading) return;
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).label.setText(items.get(position).text);
        } else {
            ProductViewHolder vh = (ProductViewHolder) holder;
            // Non-header rows must carry a ProductModel; the filter casts them the same way.
            ProductModel item = (ProductModel) items.get(position).data;
            vh.title.setText(item.getNamaproduk());
            vh.description.setText(item.getDeskripsi());
            vh.price.setText(CurrencyFormatter.format(item.getHarga()));
        }
    }
}
