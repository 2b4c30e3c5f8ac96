/*
 * Searches the downline list case-insensitively for the typed text in each user's name, e-mail or
 * id. The matches then replace DownlineAdapter's filteredItems, and the whole list is redrawn.
 */
package app.adapter;

import android.widget.Filter;

import com.m23.iendipulsarelod.models.objects.UserModel;

import java.util.ArrayList;
import java.util.List;

public final class DownlineFilter extends Filter {

    private DownlineAdapter adapter;

    public DownlineFilter(DownlineAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence cs) {
        ArrayList<UserModel> filteredItems = new ArrayList<>();

        // A null or empty query keeps every user, which restores the full list after a search is
        // cleared.
        if(cs == null || cs.length() == 0) {
            filteredItems.addAll(adapter.allItems);
        } else {
            String filterPattern = cs.toString().toLowerCase().trim();

            // Match on name, e-mail or id
            for(UserModel model : adapter.allItems) {
                // Example: the query " Bud " becomes "bud" and matches a user named "Budi" by
                // name, even if neither the e-mail nor the id contains it.
                if(model.getNama().toLowerCase().trim().contains(filterPattern) ||
                        model.getEmail().toLowerCase().trim().contains(filterPattern) ||
                        model.getId().toLowerCase().trim().contains(filterPattern))
                filteredItems.add(model);
            }
        }

        FilterResults result = new FilterResults();
        result.values = filteredItems;
        return result;
    }

    @Override
    public final void publishResults(CharSequence cs, FilterResults results) {
        // Android's Filter calls this on the main thread. The displayed list is replaced in place
        // and the whole adapter is refreshed, with no per-row change notices.
        adapter.filteredItems.clear();
        adapter.filteredItems.addAll((List<UserModel>) results.values);
        adapter.notifyDataSetChanged();
    }
}
