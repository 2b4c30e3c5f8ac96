/*
 * Narrows an OperatorProductAdapter's mixed header-and-product list to the operators whose number
 * prefixes agree with a typed query. performFiltering walks adapter.items in order. It keeps a
 * header row (type 0) when the operator named exactly by its text has a matching prefix, and it
 * keeps each following row while that header is the last one kept. publishResults then replaces
 * adapter.filteredItems with the result and redraws, leaving adapter.items untouched.
 */
package app.adapter;

import android.widget.Filter;

import com.m23.iendipulsarelod.models.objects.OperatorModel;

import java.util.ArrayList;
import java.util.List;

import com.m23.iendipulsarelod.models.common.ListItem;

public final class OperatorFilter<T> extends Filter {
    public final OperatorProductAdapter<T> adapter;

    public OperatorFilter(OperatorProductAdapter<T> adapter) {
        super();
        this.adapter = adapter;
    }

    // Keeps the operator headers whose number prefix matches the query, together with the items listed under them.
    @Override
    public final FilterResults performFiltering(CharSequence query) {
        List<ListItem<T>> filtered = new ArrayList<>();
        String headLabel = "";
        String prevLabel = "";
        // An empty or null query, or no operator list to look prefixes up in, lets every row
        // through.
        if(query == null || query.length() == 0 || adapter.operators == null){
            filtered.addAll(adapter.items);
        }else{
            String filterPatter = query.toString().toLowerCase().trim();
            for (ListItem<T> item : adapter.items) {

                if(item.type == 0){
                    headLabel = item.text.toLowerCase().trim();
                    for (OperatorModel operator : adapter.operators) {
                        if (operator.getOperatornama().equals(item.text)) {

                            for (String pref : operator.getPrefix()) {
                                String actualPref;
                                boolean pass1;
                                // Compares prefix and query over the shorter of the two lengths,
                                // so partial and longer numbers both match. Prefix "0812" matches
                                // query "08" (both cut to "08") and also query "081234" (the query
                                // is cut to "0812").
                                if(pref.length() > filterPatter.length()){
                                    actualPref = pref.substring(0, filterPatter.length());
                                    pass1 = actualPref.toLowerCase().trim().equals(filterPatter);
                                }else{
                                    actualPref = filterPatter.substring(0, pref.length());
                                    pass1 = pref.toLowerCase().trim().equals(actualPref);
                                }
                                // The contains check keeps a single copy of a header that matches
                                // on several prefixes.
                                if (pass1 && !filtered.contains(item)) {
                                    filtered.add(item);
                                    prevLabel = item.text.toLowerCase().trim();
                                }

                            }
                        }
                    }
                }else{
                    // prevLabel only changes when a header is kept, so the rows under a header
                    // that failed are skipped.
                    if(headLabel.equals(prevLabel)){
                        filtered.add(item);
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
        adapter.filteredItems.clear();
        adapter.filteredItems.addAll((List<ListItem<T>>)results.values);
        adapter.notifyDataSetChanged();
    }
}
