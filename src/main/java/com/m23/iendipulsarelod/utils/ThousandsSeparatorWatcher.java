/*
 * Reformats a numeric field with comma thousands separators on every edit; for example, typing
 * 1234567 shows 1,234,567. It strips existing commas, parses the number and formats it with a
 * US-locale pattern. It writes the result back with itself detached, so the rewrite does not run
 * it again.
 */
package com.m23.iendipulsarelod.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ThousandsSeparatorWatcher implements TextWatcher {
	public TextInputEditText input;
	
	public ThousandsSeparatorWatcher(TextInputEditText input) {
		this.input = input;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Commas are removed first so an already formatted value such as 1,234 parses as 1234.
		String str = s.toString().replace(",", "");
		try {
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
			// The pattern has no fraction digits, so decimals are rounded half-even; 12.5 becomes
			// 12.
			df.applyPattern("#,###,###,###");
			String hasilFormat = df.format(Double.parseDouble(str));
			// Detached during setText so this method does not run again on its own change, then
			// re-added.
			input.removeTextChangedListener(this);
			input.setText(hasilFormat);
			input.setSelection(hasilFormat.length());
			input.addTextChangedListener(this);
		} catch (NumberFormatException e) {
			// An empty field or non-numeric text throws here, and the text is left as typed.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
