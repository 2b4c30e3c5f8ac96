/*
 * Passed to SavedNomorState as its listener; its clickListener is the path the adapter refresh
 * runnables follow back to the edit text's adapter.
 */
package com.m23.iendipulsarelod.widgets.edittext;

import app.dialog.SavedNomorState;

public final class TujuanViewHolder implements SavedNomorState.SavedNomorListener {
    public final TujuanButtonClickListener clickListener;

    public TujuanViewHolder(TujuanButtonClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
