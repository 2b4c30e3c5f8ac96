/*
 * Narrows DigiposProdukAdapter's list to the sections whose header title contains any checked
 * filter title, keeping each matching header with the product rows that follow it.
 * performFiltering reads adapter.items and adapter.checkedItems and builds a new list.
 * publishResults copies that list into adapter.filteredItems and sends RecyclerView change, remove
 * and insert notices sized from the old and new lengths. The CharSequence argument is not used;
 * only the checked state decides the result.
 */
package app.adapter;

import android.widget.Filter;

import com.m23.iendipulsarelod.models.objects.ItemCheckModel;

import com.m23.iendipulsarelod.models.common.ListItem;

import java.util.ArrayList;
import java.util.List;

public final class DigiposProdukFilter<T> extends Filter {

    private DigiposProdukAdapter<T> adapter;

    public DigiposProdukFilter(DigiposProdukAdapter<T> adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Example: items [H "Harian", A, B, H "Bulanan", C] with "harian" checked. Harian matches, so
     * validHeader becomes "harian" and it is added. A and B sit under it and are added. Bulanan
     * does not match, so tempHeader "bulanan" differs from validHeader and C is skipped. Result:
     * [Harian, A, B].
     */
    @Override
    public final FilterResults performFiltering(CharSequence cs) {
        ArrayList<ListItem<T>> filteredItems = new ArrayList<>();

        if(adapter.checkedItems != null && adapter.checkedItems.size() != 0) {
            // Stays true only if no entry in checkedItems is checked, which falls back to showing
            // every item.
            boolean empty = true;
            // Keep headers matching a checked title, together with the items listed under them
            String tempHeader = "", validHeader = "";
            for (ItemCheckModel checkModel : adapter.checkedItems) {
                // Both markers are reset for each checked title, and each title scans the whole
                // list. A section whose header matches two checked titles is therefore added
                // twice.
                tempHeader = "";
                validHeader = "";
                for (ListItem<T> item : adapter.items) {
                    if(checkModel.getChecked()) {
                        empty = false;
                        String query = checkModel.getTitle().toString().toLowerCase().trim();
                        if(item.viewType == 0) {
                            tempHeader = item.title.toLowerCase().trim();
                            if(item.title.toLowerCase().trim().contains(query)) {
                                validHeader = item.title.toLowerCase().trim();
                                filteredItems.add(item);
                            }
                        } else {
                            // Rows that come before any header are kept, because tempHeader and
                            // validHeader both start as "".
                            if(tempHeader.equals(validHeader))
                                filteredItems.add(item);
                        }
                    }
                }
            }
            if(empty) {
                filteredItems.clear();
                filteredItems.addAll(adapter.items);
            }
        } else {
            filteredItems.addAll(adapter.items);
        }

        FilterResults result = new FilterResults();
        result.values = filteredItems;
        return result;
    }

    @Override
    public final void publishResults(CharSequence cs, FilterResults results) {
        // Skipped only when the result and the current display both have as many rows as items,
        // i.e. both already show everything.
        if(new ArrayList<>((List<ListItem<T>>) results.values).size() != adapter.items.size() ||
                adapter.filteredItems.size() != adapter.items.size()) {

            int oldSize = adapter.filteredItems.size();
            adapter.filteredItems.clear();
            adapter.filteredItems.addAll((List<ListItem<T>>) results.values);
            // Example: 10 rows shrinking to 4 marks 0–3 changed and then removes 6 rows starting
            // at 4; growing from 4 to 10 marks 0–9 changed and inserts 6 rows at 4.
            adapter.notifyItemRangeChanged(0, adapter.filteredItems.size());

            if (oldSize > adapter.filteredItems.size()) {
                adapter.notifyItemRangeRemoved(adapter.filteredItems.size(), oldSize - adapter.filteredItems.size());
            } else if (oldSize < adapter.filteredItems.size()) {
                adapter.notifyItemRangeInserted(oldSize, adapter.filteredItems.size() - oldSize);
            }
        }
    }
}
