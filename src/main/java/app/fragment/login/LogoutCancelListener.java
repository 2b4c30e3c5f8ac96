/*
 * Neutral-button handler for the logout dialog. It only dismisses the dialog.
 */
package app.fragment.login;

import android.content.DialogInterface;

public class LogoutCancelListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
