/*
 * Filters the kolektif fragment's product list by the search text after each edit, using the
 * product adapter's filter. The other two TextWatcher callbacks do nothing.
 */
package app.transaksi;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher
{
    /**
     * productAdapter is looked up on every edit, so the watcher always uses the fragment's current
     * adapter.
     */
    public final KolektifNumberFragment fragment;

    public void afterTextChanged(Editable s)
    {
        // Text entered while loading is set is not filtered until the next edit.
        if(!fragment.productAdapter.loading)
        {
            String text = s.toString();
            fragment.productAdapter.filter.filter(text);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public SearchTextWatcher(KolektifNumberFragment kolektifnumberfragment)
    {
        fragment = kolektifnumberfragment;
    }
}
