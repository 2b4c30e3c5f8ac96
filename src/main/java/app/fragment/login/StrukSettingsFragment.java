/*
 * Dialog for editing four text settings and two check boxes that showStruk later reads.
 * onCreateView loads the saved values into the form. The save button writes each one back to the
 * default SecurePrefs preferences, and both save and the toolbar's back arrow call closeDialog.
 * closeDialog dismisses the dialog and, through the host, asks the CetakActivity to redraw so the
 * new values show at once. onAttach must have stored the context before the view is built.
 */
package app.fragment.login;

import app.util.TextInputUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.CetakActivity;
import com.m23.iendipulsarelod.activity.CetakActionListener;
import com.m23.iendipulsarelod.utils.SecurePrefs;
import com.m23.iendipulsarelod.utils.ThemeColors;

import java.util.Objects;

public class StrukSettingsFragment extends DialogFragment {
    public Context context;
    public CheckBox qrCodeCheckBox;
    public CheckBox tokenBesarCheckBox;
    public TextInputLayout tokoLayout;
    public TextInputLayout alamatLayout;
    public TextInputLayout adminLayout;
    public TextInputLayout footerLayout;
    /**
     * Must be a CetakActionListener whose owner.activity is set by the time closeDialog runs;
     * nothing in this class assigns it.
     */
    public StrukSettingsFragment.StrukHost host;
    public MaterialButton saveButton;
    public MaterialToolbar toolbar;

    /**
     * Dismisses first, then reaches the CetakActivity through host. Nothing is redrawn when that
     * activity has no struk, and firstLoad is set to true together with clearing the total.
     */
    public final void closeDialog() {
        this.dismiss();
        CetakActivity activity;
        if ((activity = ((CetakActionListener)this.host).owner.activity).struk != null) {
            // The total is reset before showStruk, so that call finds it cleared. This happens
            // only while printed is false.
            if (!activity.printed) {
                activity.total = null;
                activity.firstLoad = true;
            }

            activity.showStruk();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_struk_settings, container, false);
        this.toolbar = (MaterialToolbar)view.findViewById(R.id.topAppBar);
        this.tokoLayout = (TextInputLayout)view.findViewById(R.id.input_toko);
        this.alamatLayout = (TextInputLayout)view.findViewById(R.id.input_alamat);
        this.adminLayout = (TextInputLayout)view.findViewById(R.id.input_admin);
        this.footerLayout = (TextInputLayout)view.findViewById(R.id.input_footer);
        this.qrCodeCheckBox = (CheckBox)view.findViewById(R.id.checkbox_qrcode);
        this.tokenBesarCheckBox = (CheckBox)view.findViewById(R.id.checkbox_token_besar);
        this.saveButton = (MaterialButton)view.findViewById(R.id.btn_simpan);
        EditText editText = this.tokoLayout.getEditText();
        // Only this first field is null-checked; the other layouts' getEditText() results are used
        // directly, so each layout must wrap an EditText.
        Objects.requireNonNull(editText);
        editText.requestFocus();
        // The first two fields come from dedicated SecurePrefs getters. Admin and footer are read
        // by key with "" as default, so an unsaved value shows as an empty field.
        this.tokoLayout.getEditText().setText(SecurePrefs.getStoreName(this.context));
        this.alamatLayout.getEditText().setText(SecurePrefs.getAddress(this.context));
        editText = this.adminLayout.getEditText();
        Context prefsContext = this.context;
        editText.setText(SecurePrefs.getDefaultPrefs(prefsContext).getString(prefsContext.getString(R.string.admin_key), ""));
        editText = this.footerLayout.getEditText();
        prefsContext = this.context;
        editText.setText(SecurePrefs.getDefaultPrefs(prefsContext).getString(prefsContext.getString(R.string.footer_key), ""));
        CheckBox checkBox = this.qrCodeCheckBox;
        Context checkContext = this.context;
        // Both check boxes default to checked when nothing has been saved.
        checkBox.setChecked(SecurePrefs.getDefaultPrefs(checkContext).getBoolean(checkContext.getString(R.string.qrcode_key), true));
        checkBox = this.tokenBesarCheckBox;
        checkContext = this.context;
        checkBox.setChecked(SecurePrefs.getDefaultPrefs(checkContext).getBoolean(checkContext.getString(R.string.tokenbesar_key), true));
        this.toolbar.setTitle(this.getString(R.string.pengaturan_struk));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StrukSettingsFragment.this.closeDialog();
            }
        });
        // Theming runs after the values are loaded and styles the toolbar, the button, the four
        // inputs and the text of the two check boxes.
        ThemeColors.applyToolbarTheme(this.context, this.toolbar);
        ThemeColors.applyButtonTheme(this.context, this.saveButton);
        ThemeColors.applyInputTheme(this.context, this.tokoLayout);
        ThemeColors.applyInputTheme(this.context, this.alamatLayout);
        ThemeColors.applyInputTheme(this.context, this.adminLayout);
        ThemeColors.applyInputTheme(this.context, this.footerLayout);
        ThemeColors.applyTextColor(this.context, this.qrCodeCheckBox);
        ThemeColors.applyTextColor(this.context, this.tokenBesarCheckBox);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StrukSettingsFragment fragment = StrukSettingsFragment.this;
                Context ctx = fragment.context;
                // Each value is written through its own editor and apply(). The in-memory
                // preferences update at once and the disk write happens in the background, so
                // closeDialog below already reads the new values.
                String value = TextInputUtils.getText(fragment.tokoLayout);
                SharedPreferences.Editor editor;
                (editor = SecurePrefs.getDefaultPrefs(ctx).edit()).putString(ctx.getString(R.string.toko_key), value);
                editor.apply();
                fragment = StrukSettingsFragment.this;
                ctx = fragment.context;
                value = TextInputUtils.getText(fragment.alamatLayout);
                (editor = SecurePrefs.getDefaultPrefs(ctx).edit()).putString(ctx.getString(R.string.alamat_key), value);
                editor.apply();
                fragment = StrukSettingsFragment.this;
                ctx = fragment.context;
                value = TextInputUtils.getText(fragment.adminLayout);
                (editor = SecurePrefs.getDefaultPrefs(ctx).edit()).putString(ctx.getString(R.string.admin_key), value);
                editor.apply();
                fragment = StrukSettingsFragment.this;
                ctx = fragment.context;
                value = TextInputUtils.getText(fragment.footerLayout);
                (editor = SecurePrefs.getDefaultPrefs(ctx).edit()).putString(ctx.getString(R.string.footer_key), value);
                editor.apply();
                fragment = StrukSettingsFragment.this;
                ctx = fragment.context;
                Boolean checked = fragment.qrCodeCheckBox.isChecked();
                (editor = SecurePrefs.getDefaultPrefs(ctx).edit()).putBoolean(ctx.getString(R.string.qrcode_key), checked);
                editor.apply();
                fragment = StrukSettingsFragment.this;
                ctx = fragment.context;
                checked = fragment.tokenBesarCheckBox.isChecked();
                (editor = SecurePrefs.getDefaultPrefs(ctx).edit()).putBoolean(ctx.getString(R.string.tokenbesar_key), checked);
                editor.apply();
                // Runs only after all six writes, so the redraw in closeDialog sees the saved
                // settings.
                StrukSettingsFragment.this.closeDialog();
            }
        });
        return view;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog shows
        // content, and the toolbar in the layout serves as the only title.
        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        // Stored before super so the field is ready for onCreateView, which runs later in the
        // fragment lifecycle.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Has no members. closeDialog casts host to CetakActionListener, so implementing this alone is
     * not enough.
     */
    public interface StrukHost {
    }
}
