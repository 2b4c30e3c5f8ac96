package com.m23.iendipulsarelod.activity;

import app.adapter.DownlineAdapter;

/**
 * Keeps a reference to the list activity; no handler methods are defined here.
 */
public final class DownlineClickListener implements DownlineAdapter.DownlineListener {

    public final DownlineListActivity activity;

    public DownlineClickListener(DownlineListActivity actv) {
        activity = actv;
    }


}
