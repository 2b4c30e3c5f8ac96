/*
 * Narrows the fragment's product list as the user types: after each edit, the whole current search
 * text goes to the product adapter's filter.
 */
package app.transaksi;

import android.text.Editable;
import android.text.TextWatcher;

public final class NomorTextWatcher implements TextWatcher {
    public final TransaksiNomorPilihProdukFragment fragment;


    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged( Editable s) {
        // Edits made while the adapter reports it is loading are dropped; a later edit filters the
        // full text anyway.
        if (!this.fragment.adapter.loading) {
            String search = s.toString();
            this.fragment.adapter.filter.filter(search);
        }

    }

    public NomorTextWatcher(TransaksiNomorPilihProdukFragment fragment) {
        this.fragment = fragment;
    }

}
