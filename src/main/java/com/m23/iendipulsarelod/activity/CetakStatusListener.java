/*
 * Implements PriceDialog.PriceListener by keeping its CetakActivityMenuListener owner, and
 * overrides no listener method.
 */
package com.m23.iendipulsarelod.activity;

import app.dialog.PriceDialog;

public final class CetakStatusListener implements PriceDialog.PriceListener
{
	public final CetakActivityMenuListener owner;

	public CetakStatusListener(CetakActivityMenuListener owner)
	{
		this.owner = owner;
	}
}
