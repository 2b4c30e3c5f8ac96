package app.history;

import aa.ItemClickListener;

import ba.ListItem;

import com.m23.iendipulsarelod.models.objects.InboxModel;

/**
 * Row taps are ignored, so inbox entries open nothing.
 */
public final class EmptyInboxCallback implements ItemClickListener<InboxModel> {
    @Override
    public void onItemClick(ListItem<InboxModel> value) {
    }
}
