/*
 * Reruns the filter on the CariProdukFragment's product adapter with the full current text after
 * every edit. It skips this while the adapter is still loading.
 */
package app.transaksi;

import android.text.Editable;
import android.text.TextWatcher;

public final class DigiposSearchWatcher implements TextWatcher {

    public final CariProdukFragment owner;

    public DigiposSearchWatcher(CariProdukFragment _owner) {
        owner = _owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if(!owner.produkAdapter.loading) {
            final String filterString = s.toString();
            owner.produkAdapter.filter.filter(filterString);
        }
    }

}
