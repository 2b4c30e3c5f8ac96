/*
 * Generic row-click callback; the clicked row arrives wrapped in a ListItem.
 */
package app.callback;

import com.m23.iendipulsarelod.models.common.ListItem;

/**
 * Row click of the list adapters.
 */
public interface ItemClickListener<T> {
    void onItemClick(ListItem<T> item);
}
