package com.m23.iendipulsarelod.activity;

import app.callback.ItemClickListener;

import com.m23.iendipulsarelod.models.common.ListItem;

import com.m23.iendipulsarelod.models.objects.ProductModel;

/**
 * Listener untuk event-event pada daftar produk
 */
public final class ProductClickListener implements ItemClickListener<ProductModel> {
    /**
     * Klik item produk tidak melakukan apa-apa
     * @param item Item yang diklik
     */
    @Override
    public final void onItemClick(ListItem<ProductModel> item) {
    }
}
