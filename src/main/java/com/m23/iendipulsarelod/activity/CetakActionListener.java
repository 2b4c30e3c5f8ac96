/*
 * Implements StrukSettingsFragment.StrukHost by holding a reference to its
 * CetakActivityMenuListener owner, and adds no behaviour of its own.
 */
package com.m23.iendipulsarelod.activity;

import app.fragment.login.StrukSettingsFragment;

public final class CetakActionListener implements StrukSettingsFragment.StrukHost
{
	public final CetakActivityMenuListener owner;

	public CetakActionListener(CetakActivityMenuListener owner)
	{
		this.owner = owner;
	}
}
