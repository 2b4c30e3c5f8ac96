package com.m23.iendipulsarelod.utils;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Fixed three-column grid layout.
 */
public final class NonScrollGridLayoutManager extends GridLayoutManager {
	public NonScrollGridLayoutManager() {
		super(3);
	}
	
	@Override
	public final boolean d() {
		return false;
	}
	
	@Override
	public final boolean e() {
		return false;
	}
}
