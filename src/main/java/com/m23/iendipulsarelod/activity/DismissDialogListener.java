/*
 * Closes the dialog on any click, whatever button index is passed.
 */
package com.m23.iendipulsarelod.activity;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
