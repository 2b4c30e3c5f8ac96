package app.transaction;

import android.text.InputType;

import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.widgets.edittext.TujuanTransaksiEditText;

public final class InputFieldHelper {

    /**
     * Applies input type from menu model
     * 
     * @param product The menu model
     * @param inputLayout The input layout to configure
     */
    public static void applyInputType(KategoriMenuModel product, TextInputLayout inputLayout) {
        // Only input type 1 switches the field to plain text. Any other value leaves the
        // EditText's current input type unchanged.
        if (product.getInput_type() == 1) {
            inputLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Sets input callback for EditText
     */
    public static void setInputCallback(TujuanTransaksiEditText input) {
        // Installs the paste handler, so a pasted number is normalised into this same field.
        input.pasteListener = new EditTextPasteHandler(input);
    }
}
