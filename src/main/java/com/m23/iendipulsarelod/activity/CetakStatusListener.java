package com.m23.iendipulsarelod.activity;

import app.dialog.PriceDialog;

/**
 * Holds only its owner; it adds no methods of its own.
 */
public final class CetakStatusListener implements PriceDialog.PriceListener
{
	public final CetakActivity.CetakActivityMenuListener owner;

	public CetakStatusListener(CetakActivity.CetakActivityMenuListener owner)
	{
		this.owner = owner;
	}
}
