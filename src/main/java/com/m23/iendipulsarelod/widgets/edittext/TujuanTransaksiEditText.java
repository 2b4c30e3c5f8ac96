/*
 * Text input for a destination phone number: it can load the reseller's saved numbers into a
 * horizontal list and a picker button, and it rewrites pasted numbers into local form.
 * loadResellerNumbers hides the button, wires up a SavedNomorAdapter whose selection sets this
 * field's text, and fires an AccountApiRequest; its TujuanLoadHelper callback fills
 * resellerNumbers and the adapter. adapter stays null until a signed-in load starts, and
 * resellerNumbers stays null until a response arrives.
 */
package com.m23.iendipulsarelod.widgets.edittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;

import java.util.ArrayList;
import java.util.Objects;

import app.adapter.SavedNomorAdapter;
import app.request.AccountApiRequest;
import app.transaction.EditTextPasteHandler;
import app.request.ServiceLocator;

public class TujuanTransaksiEditText extends TextInputEditText {
    public ArrayList<ResellerNomorTujuanModel> resellerNumbers;
    public SavedNomorAdapter adapter;
    public PasteListener pasteListener;

    public TujuanTransaksiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void loadResellerNumbers(KategoriMenuModel model, ImageButton button, RecyclerView rv, Context context) {
        button.setVisibility(GONE);

        // Without a signed-in user nothing loads and the button stays hidden; the application
        // context must be an App.
        if (((App)context.getApplicationContext()).user != null) {
            this.adapter = new SavedNomorAdapter(new SavedNomorAdapter.NomorSelectionListener() {
                @Override
                public void nomorOnSelect(String nomor) {
                    setText(nomor);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // Overrides the vertical orientation passed to the constructor, so the list scrolls
            // horizontally.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(this.adapter);

            // The request object is not kept; results arrive only through the TujuanLoadHelper
            // callback.
            new AccountApiRequest(
                    String.valueOf(model.getId()),
                    context,
                    ServiceLocator.getInstance(context).apiClient,
                    new TujuanLoadHelper(this, context, button, model),
                    10
            );
        }
    }

    public interface PasteListener {}

    @Override
    public final boolean onTextContextMenuItem(int id) {
        // super performs the paste first, so getText below already holds the pasted content merged
        // with any existing text.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id){
            case android.R.id.paste:
                if (pasteListener != null) {
                    Editable text = getText();
                    String number = Objects.requireNonNull(text).toString();
                    // pasteListener must be an EditTextPasteHandler, or this cast throws; the
                    // cleaned text goes to the handler's own edit text.
                    EditTextPasteHandler handler = (EditTextPasteHandler) pasteListener;
                    // Normalise the pasted phone number to the local form starting with 0
                    if (number.contains(" ")) {
                        number = number.replaceAll(" ", "");
                    }
                    // For example, "+62 812-3456" becomes "+62812-3456" after spaces are removed,
                    // then "0812-3456" here, and then "08123456" once hyphens are dropped.
                    if (number.startsWith("+62")) {
                        number = number.replace("+62", "0");
                    }
                    // A bare country code is also made local: "628123" keeps its text from index
                    // 2, giving "08123".
                    if (number.startsWith("628")) {
                        number = new StringBuilder("0").append(number.substring(2)).toString();
                    }
                    String cleaned = number.contains("-") ? number.replaceAll("-", "") : number;
                    try {
                        handler.editText.setText(cleaned);
                        handler.editText.setSelection(handler.editText.getText().length());
                    } catch (Exception ignored) {}
                }
                break;
        }
        // Returns super's result, so the paste is reported the same way whether or not it was
        // rewritten.
        return consumed;
    }
}
