/*
 * A three-column grid layout manager that refuses scrolling both ways, so the keypad RecyclerSetup
 * lays out with it stays fixed.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NonScrollGridLayoutManager extends GridLayoutManager {
	public NonScrollGridLayoutManager(Context context) {
		super(context, 3);
	}
	
	@Override
	public final boolean canScrollHorizontally() {
		return false;
	}
	
	@Override
	public final boolean canScrollVertically() {
		return false;
	}
}
