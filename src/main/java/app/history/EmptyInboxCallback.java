/*
 * Click listener for inbox list items whose handler ignores every click; InboxHistoryFragment
 * hands it to its adapter.
 */
package app.history;

import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.models.objects.InboxModel;

public final class EmptyInboxCallback implements ItemClickListener<InboxModel> {
    @Override
    public void onItemClick(ListItem<InboxModel> value) {
    }
}
