/*
 * Click listener for Komisi history items whose handler ignores every click; KomisiHistoryFragment
 * hands it to its adapter.
 */
package app.history;

import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.models.objects.HistoryKomisiModel;

public final class EmptyKomisiCallback implements ItemClickListener<HistoryKomisiModel> {
    @Override
    public void onItemClick(ListItem<HistoryKomisiModel> value) {
    }
}
