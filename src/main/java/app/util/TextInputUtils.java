/*
 * Reads the edit text of a TextInputLayout as a trimmed String. Every other method is an alias of
 * getText or of its length.
 */
package app.util;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Trimmed text of a TextInputLayout and its length; the other names are the same under the names
 * the callers use.
 */
public final class TextInputUtils {

    public static String getText(TextInputLayout layout) {
        // String.valueOf turns a null Editable into "null", so the result is never null. A layout
        // with no EditText makes getEditText() return null, and that throws here.
        return String.valueOf(layout.getEditText().getText()).trim();
    }

    public static String text(TextInputLayout layout) {
        return getText(layout);
    }

    public static String getValue(TextInputLayout layout) {
        return getText(layout);
    }

    public static int getTextLength(TextInputLayout layout) {
        // This is the length of the trimmed text, not of the text on screen: "  12 " counts as 2.
        return getText(layout).length();
    }

    public static int getLength(TextInputLayout layout) {
        return getTextLength(layout);
    }

    public static int textLength(TextInputLayout layout) {
        return getTextLength(layout);
    }

    public static int getDigitCount(TextInputLayout layout) {
        return getTextLength(layout);
    }
}
