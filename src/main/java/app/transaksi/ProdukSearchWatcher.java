/*
 * Reruns the ProdukPickerFragment adapter's filter with the full current text after each edit,
 * skipping it while the adapter is loading. ProdukByOperatorCallback2 attaches this watcher.
 */
package app.transaksi;

import android.text.Editable;
import android.text.TextWatcher;

public final class ProdukSearchWatcher implements TextWatcher {

    public final ProdukPickerFragment fragment;

    public ProdukSearchWatcher(ProdukPickerFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if(!fragment.productAdapter.loading) {
            final String filterString = s.toString();
            fragment.productAdapter.filter.filter(filterString);
        }
    }

}
