/*
 * Passes each edit of a search field to the product adapter's filter, using the whole current text
 * as the query. Filtering is skipped while the adapter's loading flag is set.
 */
package app.transaksi;

import android.text.Editable;
import android.text.TextWatcher;

public final class FilterTextWatcher implements TextWatcher {
    /**
     * Fixed at construction; each edit reaches this fragment's productAdapter.
     */
    public final NominalProductPickerFragment fragment;

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // No filtering happens while the adapter shows its placeholder rows.
        if(!this.fragment.productAdapter.loading) {
            String nominal = s.toString();
            this.fragment.productAdapter.filter.filter(nominal);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public FilterTextWatcher(final NominalProductPickerFragment nominalProductPickerFragment) {
        super();
        this.fragment = nominalProductPickerFragment;
    }
}
