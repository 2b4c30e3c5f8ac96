/*
 * When the saved-numbers button is tapped, builds a SavedNomorState from the load helper's
 * context, menu model and loaded numbers, together with a TujuanViewHolder that points back here,
 * and shows a SavedNomorDialog on the UI thread.
 */
package com.m23.iendipulsarelod.widgets.edittext;

import android.app.Activity;
import android.view.View;

import app.dialog.SavedNomorDialog;
import app.dialog.SavedNomorState;

public final class TujuanButtonClickListener implements View.OnClickListener {
    public final TujuanShowButtonRunnable showButtonRunnable;

    public TujuanButtonClickListener(TujuanShowButtonRunnable showButtonRunnable) {
        this.showButtonRunnable = showButtonRunnable;
    }

    @Override
    public final void onClick(View v) {
        final SavedNomorState presenter = new SavedNomorState(
                showButtonRunnable.loadHelper.context,
                showButtonRunnable.loadHelper.model,
                showButtonRunnable.loadHelper.editText.resellerNumbers,
                new TujuanViewHolder(this)
        );

        // Skips the dialog when the context is null or its activity is destroyed; the context must
        // be an Activity, or the cast fails.
        if (showButtonRunnable.loadHelper.context != null && !((Activity) showButtonRunnable.loadHelper.context).isDestroyed()) {
            ((Activity)presenter.context).runOnUiThread(new SavedNomorDialog(presenter));
        }
    }
}
