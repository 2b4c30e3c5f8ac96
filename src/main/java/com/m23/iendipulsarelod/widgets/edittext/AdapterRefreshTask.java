/*
 * Reaches the edit text's saved-number adapter through the holder's listener chain and tells it to
 * redraw all its items.
 */
package com.m23.iendipulsarelod.widgets.edittext;

public final class AdapterRefreshTask implements Runnable {
    public final TujuanViewHolder owner;

    public AdapterRefreshTask(TujuanViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.clickListener.showButtonRunnable.loadHelper.editText.adapter.notifyDataSetChanged();
    }
}
