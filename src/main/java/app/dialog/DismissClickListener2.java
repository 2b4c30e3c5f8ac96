/*
 * Dialog click listener that dismisses the clicked dialog, whichever button was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
  public DismissClickListener2() {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
