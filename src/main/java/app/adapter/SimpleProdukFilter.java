/*
 * Narrows product rows to the checked categories. performFiltering walks adapter.items once for
 * each entry in checkedItems, keeping headers whose lowercased, trimmed title contains the checked
 * title and the product rows that follow them. The constraint is never read. With checkedItems
 * null or empty, or with none of them checked, the full list is used. publishResults runs on the
 * main thread, as Android's Filter does, copies the result into adapter.filteredItems and sends
 * range notifications.
 */
package app.adapter;

import android.widget.Filter;

import com.m23.iendipulsarelod.models.objects.ItemCheckModel;

import java.util.ArrayList;
import java.util.List;

import com.m23.iendipulsarelod.models.common.ListItem;

/**
 * Filter for SimpleProdukAdapter. It reads the full list adapter.items and writes its result into
 * adapter.filteredItems, which is the list the adapter displays.
 */
public class SimpleProdukFilter<T> extends Filter {

    private final SimpleProdukAdapter<T> adapter;

    public SimpleProdukFilter(SimpleProdukAdapter<T> adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // Built anew on each call.
        ArrayList<ListItem<T>> filteredList = new ArrayList<>();
        if (adapter.checkedItems != null && adapter.checkedItems.size() != 0) {
            // Cleared as soon as any checked entry is seen. If it stays true, the full list
            // replaces the collected rows below.
            boolean doAddAll = true;
            String kategoryTitle = "";
            String lastCategoryTitle = "";
            // Keeps headers whose title contains a checked title, plus the items under the last matching header
            for (ItemCheckModel checkedItem : adapter.checkedItems) {
                // Both titles start empty for each entry. Product rows before the first header
                // therefore match, because "" equals "", and are kept once per checked entry.
                kategoryTitle = "";
                lastCategoryTitle = "";
                // Example: items [H "Promo", P1, H "Data", P2] with "data" checked. The "promo"
                // header fails, and P1 fails because "promo" differs from "". H "Data" matches, so
                // it and P2 are kept. A header matched by two checked titles appears twice.
                for (ListItem<T> item : adapter.items) {
                    if (checkedItem.getChecked()) {
                        doAddAll = false;

                        // Lowercasing and trimming both sides makes the match ignore case and
                        // surrounding spaces.
                        String checkedTitle = checkedItem.getTitle().toString().toLowerCase().trim();
                        if (item.viewType == 0) {
                            kategoryTitle = item.title.toLowerCase().trim();
                            if (item.title.toLowerCase().trim().contains(checkedTitle)) {
                                lastCategoryTitle = item.title.toLowerCase().trim();
                                filteredList.add(item);
                            }
                        } else if (kategoryTitle.equals(lastCategoryTitle)) {
                            filteredList.add(item);
                        }

                    }
                }
            }

            // With nothing checked, the result is the full list.
            if (doAddAll) {
                filteredList.clear();
                filteredList.addAll(adapter.items);
            }
        } else {
            filteredList.addAll(adapter.items);
        }

        FilterResults results = new FilterResults();
        results.values = filteredList;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Sizes alone decide. Example: with 8 items, 8 shown and an 8-row result, the update is
        // skipped.
        if (new ArrayList<>((List<ListItem<T>>) results.values).size() != adapter.items.size() || adapter.filteredItems.size() != adapter.items.size()) {
            int oldSize = adapter.filteredItems.size();
            adapter.filteredItems.clear();
            adapter.filteredItems.addAll((List<ListItem<T>>) results.values);
            // Example: going from 3 shown rows to 8, positions 0 to 7 are marked changed and 5
            // rows are inserted at position 3.
            adapter.notifyItemRangeChanged(0, adapter.filteredItems.size());
            if (oldSize > adapter.filteredItems.size()) {
                adapter.notifyItemRangeRemoved(adapter.filteredItems.size(), oldSize - adapter.filteredItems.size());
            } else if (oldSize < adapter.filteredItems.size()) {
                adapter.notifyItemRangeInserted(oldSize, adapter.filteredItems.size() - oldSize);
            }
        }
    }
}
