/*
 * Inserts a space after each group of four typed card digits and strips the separator when the
 * user deletes back to it. afterTextChanged compares the new length with previousLength, the
 * length after the last edit, to tell typing from deleting. Rewriting the text calls the watcher
 * again; that nested call sees a length needing no change and records it.
 */
package com.m23.iendipulsarelod.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

public final class CardNumberWatcher implements TextWatcher {
	public TextInputEditText editText;
	public int previousLength = 0;
	
	public CardNumberWatcher(TextInputEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String oldText = s.toString();
		int newTextLength = oldText.length();
		
		if (needsSeparator(newTextLength, true)) {
			insertOrRemoveSeparator(oldText, true);
		} else if (needsSeparator(newTextLength, false)) {
			insertOrRemoveSeparator(oldText, false);
		}
		
		// Read from the field rather than s, because insertOrRemoveSeparator may have replaced the
		// text.
		previousLength = String.valueOf(editText.getText()).length();
	}
	
	public final boolean needsSeparator(int newTextLength, boolean isAppend) {
		if (isAppend) {
			// Lengths 4, 9 and 14 fall right after a group of four digits plus earlier spaces; for
			// example "1234 5678" is 9 long.
			return previousLength <= newTextLength && (newTextLength == 4 || newTextLength == 9 || newTextLength == 14);
		} else {
			// Deleting the space of "1234 " leaves "1234" (4, previousLength 5), and the last
			// character is then trimmed too, giving "123".
			return previousLength > newTextLength && (newTextLength == 4 || newTextLength == 9 || newTextLength == 14);
		}
	}
	
	public final void insertOrRemoveSeparator(String text, boolean toInsert) {
		StringBuilder newText = new StringBuilder(text);
		if (toInsert) {
			newText.append(" ");
		} else {
			newText.setLength(newText.length() - 1);
		}
		editText.setText(newText.toString());
		// Keeps the cursor at the end so typing continues after the added or removed character.
		editText.setSelection(newText.length());
	}
}
