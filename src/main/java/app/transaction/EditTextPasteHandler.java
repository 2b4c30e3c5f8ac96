/*
 * Binds a PasteListener to one EditText, which is fixed at construction.
 */
package app.transaction;

import android.widget.EditText;

import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

/**
 * Paste target of TujuanTransaksiEditText: the normalised number is written into editText.
 */
public final class EditTextPasteHandler implements TujuanTransaksiEditText.PasteListener {
    public final EditText editText;

    public EditTextPasteHandler(EditText editText) {
        this.editText = editText;
    }
}
