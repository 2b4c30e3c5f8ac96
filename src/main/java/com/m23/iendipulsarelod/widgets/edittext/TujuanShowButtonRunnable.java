/*
 * Runs on the UI thread after the numbers load: it refreshes the adapter, shows the button and
 * attaches a TujuanButtonClickListener.
 */
package com.m23.iendipulsarelod.widgets.edittext;

import android.view.View;

public final class TujuanShowButtonRunnable implements Runnable {
    public final TujuanLoadHelper loadHelper;

    public TujuanShowButtonRunnable(TujuanLoadHelper loadHelper) {
        this.loadHelper = loadHelper;
    }

    @Override
    public final void run() {
        loadHelper.editText.adapter.notifyDataSetChanged();
        loadHelper.button.setVisibility(View.VISIBLE);
        // The check keeps a repeated load from replacing the listener that is already set.
        if (!loadHelper.button.hasOnClickListeners()) {
            loadHelper.button.setOnClickListener(new TujuanButtonClickListener(this));
        }
    }
}
