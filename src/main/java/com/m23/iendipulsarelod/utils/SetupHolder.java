/*
 * Key click listener for the keyboard adapter, holding a reference back to the RecyclerSetup that
 * created it.
 */
package com.m23.iendipulsarelod.utils;

import app.callback.KeyClickListener;

public final class SetupHolder implements KeyClickListener {
	public final RecyclerSetup holder;
	
	public SetupHolder(RecyclerSetup setup) {
		this.holder = setup;
	}
}
