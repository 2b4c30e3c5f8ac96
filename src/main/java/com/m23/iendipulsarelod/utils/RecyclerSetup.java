/*
 * Wires a RecyclerView as an on-screen keyboard: a KeyboardAdapter fills it and a fixed
 * three-column grid that does not scroll lays it out. A SetupHolder wrapping this object goes to
 * the adapter as its key click listener, giving it a way back to these fields.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;
import android.view.inputmethod.InputConnection;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KeyboardAdapter;

@SuppressWarnings("unused")
public final class RecyclerSetup {
	public Context context;
	public RecyclerView recyclerView;
	/**
	 * Not set by the constructor, so it stays null until assigned from outside.
	 */
	public InputConnection inputConnection;
	
	public RecyclerSetup(Context element, RecyclerView override) {
		this.context = element;
		this.recyclerView = override;
		// Tells the view that its size does not depend on the adapter's contents, so item changes
		// skip a full relayout.
		recyclerView.setHasFixedSize(true);
		SetupHolder setupHolder = new SetupHolder(this);
		KeyboardAdapter keyboardAdapter = new KeyboardAdapter(context, setupHolder);
		NonScrollGridLayoutManager layoutManager = new NonScrollGridLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(keyboardAdapter);
	}
}
