/*
 * Filters the owning adapter's operators by matching typed text against each operator's prefixes,
 * then writes the matches into the adapter's filteredOperators and refreshes it. Only the
 * overlapping leading characters are compared, so a partial number and a full number both find the
 * operator whose prefix they share. An empty or null constraint restores the whole list.
 */
package app.adapter;

import android.widget.Filter;

import com.m23.iendipulsarelod.models.objects.OperatorModel;

import java.util.ArrayList;
import java.util.List;

public final class OperatorPrefixFilter extends Filter {

    public final OperatorListAdapter adapter;

    public OperatorPrefixFilter(OperatorListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
        ArrayList<OperatorModel> filteredList = new ArrayList<>();
        // 1. check if constraint is empty or not
        if (constraint == null || constraint.length() == 0) {
            // 2. if its empty or null then add everything
            filteredList.addAll(adapter.operators);
        } else {
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (OperatorModel element : adapter.operators) {
                if (element != null) {
                    // For each prefix, the shorter of the two strings sets how many leading
                    // characters are compared. Typed "08" against prefix "0812" compares "08" with
                    // "08". Typed "081234" against "0812" compares "0812" with "0812". Both match.
                    for (String prefix : element.getPrefix())
                    {
                        String prefixStr, filterPatternPartial;
                        int prefixLength = prefix.length();
                        int filterPatternLength = filterPattern.length();
                        if (prefixLength > filterPatternLength) {
                            prefixStr = prefix.substring(0, filterPatternLength).toLowerCase().trim();
                            filterPatternPartial = filterPattern;
                        } else {
                            prefixStr = prefix.toLowerCase().trim();
                            filterPatternPartial = filterPattern.substring(0, prefixLength);
                        }
                        if (prefixStr.equals(filterPatternPartial)) {
                            // Several prefixes of one operator can match, so the contains check
                            // keeps each operator only once in the result.
                            if (!filteredList.contains(element)) {
                                filteredList.add(element);
                           }
                        }
                    }
                }
            }
        }

        FilterResults results = new FilterResults();
        results.values = filteredList;
        return results;
    }
    /**
     * Called on the main thread with the list from performFiltering; the adapter's list object is
     * kept and only its contents are replaced.
     */
    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // 1. clear previous data
        adapter.filteredOperators.clear();
        // 2. add the filtered list
        adapter.filteredOperators.addAll((List) results.values);
        // 3. notify
        adapter.notifyDataSetChanged();
    }

}
