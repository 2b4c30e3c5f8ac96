/*
 * Keeps the HadiahActivity it is built with and is passed to HadiahAdapter as its HadiahListener.
 */
package com.m23.iendipulsarelod.activity;

import app.adapter.HadiahAdapter;

public final class RewardListener implements HadiahAdapter.HadiahListener {


    public final HadiahActivity activity;

    public RewardListener(HadiahActivity activity) {
        this.activity = activity;
    }

}
