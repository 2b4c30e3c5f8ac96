/*
 * Notifies the saved-number adapter, which it reaches through the holder's click listener, button
 * runnable and load helper, that its data changed.
 */
package com.m23.iendipulsarelod.widgets.edittext;

public final class AdapterRefreshRunnable implements Runnable {
    public final TujuanViewHolder owner;

    public AdapterRefreshRunnable(TujuanViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.clickListener.showButtonRunnable.loadHelper.editText.adapter.notifyDataSetChanged();
    }
}
