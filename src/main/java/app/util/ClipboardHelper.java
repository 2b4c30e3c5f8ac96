/*
 * Puts a plain-text clip with the given label on the system clipboard, replacing any clip already
 * there.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies a labelled text (account number, payment code, SN, destination) to the clipboard; the
 * caller tells the person.
 */
public final class ClipboardHelper {

    public static void copyText(Context context, String label, String text) {
        // The clipboard service is looked up on every call, so nothing is cached between calls and
        // any Context that reaches the system services will do.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
