/*
 * Implements TicketAdapter.TicketClickListener by holding the TopupActivity that created it; it
 * adds no methods in this file.
 */
package com.m23.iendipulsarelod.activity;

import app.adapter.TicketAdapter;

public final class TicketClickListener implements TicketAdapter.TicketClickListener {
    public final TopupActivity activity;

    public TicketClickListener(TopupActivity activity) {
        this.activity = activity;
    }
}
