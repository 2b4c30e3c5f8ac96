package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemClickListener;
import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shared list logic. A loading flag puts six placeholder rows in place of items.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ListItem<T>> items;
    public Boolean loading;
    public ItemClickListener<T> itemListener;
    public Context context;

    /**
     * Initialize adapter in the loading state
     */
    public BaseListAdapter(Context context, ItemClickListener<T> listener) {
        super();

        items = new ArrayList<>();
        this.context = context;
        this.loading = true;
        itemListener = listener;
    }

    // Adapter boilerplate

    @Override
    public int getItemCount() {
        return loading ? 6 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When items is empty, every placeholder reports view type 1, so it is drawn as an item
        // card.
        return items.size() == 0 ? 1 : items.get(position).viewType;
    }

    // Item manipulation methods

    /**
     * Add items to the list, removing the shimmer placeholders on the first call
     */
    public final void addItems(ArrayList<ListItem<T>> items) {
        if (loading) {
            loading = false;
            // Announces the removal of the six placeholders. Rows added by this call are not
            // announced here.
            notifyItemRangeRemoved(0, 6);
        }

        this.items.addAll(items);
    }

    /**
     * Replace items content, removing the shimmer placeholders on the first call
     */
    public void setItems(ArrayList<ListItem<T>> items) {
        if (loading) {
            loading = false;
            notifyItemRangeRemoved(0, 6);
        }

        // Replaces the list reference, so later changes to the caller's list show up here too.
        this.items = items;
    }

    /**
     * Clear history items and notify the adapter to redraw, showing shimmer items
     */
    public final void clearItems() {
        int size = items.size();
        items.clear();
        notifyDataSetChanged();
        // loading is set after clearing, so the next count is six placeholders again.
        loading = true;
    }

    /**
     * Append loading items to list and notify the adapter to redraw it
     */
    public final void showLoading() {
        // Appends fifteen shimmer rows, announcing each one at its new index.
        for (int i = 0; i < 15; i++) {
            ListItem<T> loadItem = new ListItem<>("Loading...");
            loadItem.loading = true;
            loadItem.viewType = 1;
            items.add(loadItem);

            int position = items.indexOf(loadItem);
            notifyItemRangeInserted(position, 1);
        }
    }

    /**
     * Remove all loading items from list
     */
    public final void hideLoading() {
        // During first load, only the six virtual placeholders exist, so there is nothing to
        // remove.
        if (!loading) {
            Iterator<ListItem<T>> iter = items.iterator();
            while (iter.hasNext()) {
                ListItem<T> item = iter.next();
                if (item.loading) {
                    // Reads the index before removal and announces each removal on its own, so
                    // later indexes are correct after earlier rows are gone.
                    int position = items.indexOf(item);
                    iter.remove();
                    notifyItemRangeRemoved(position, 1);
                }
            }
        }
    }
}
