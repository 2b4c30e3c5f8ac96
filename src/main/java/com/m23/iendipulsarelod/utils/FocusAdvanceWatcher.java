/*
 * Drives a row of OTP boxes. When a box gets a character, focus moves to the next box; when the
 * box at index 4 is filled, the code is submitted with a progress dialog. Each box has its own
 * watcher, whose FocusListener holds the fragment and that box's index.
 */
package com.m23.iendipulsarelod.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.m23.iendipulsarelod.R;

import app.dialog.ProgressDialog;

import app.fragment.login.OtpFragment;

public final class FocusAdvanceWatcher implements TextWatcher {
	/** The OTP screen and the index of the box this watcher is on. */
	public static final class FocusListener {
		public final OtpFragment fragment;
		public final int index;
		
		public FocusListener(OtpFragment fragment, int index) {
			this.fragment = fragment;
			this.index = index;
		}
	}
	
	public FocusListener listener;
	
	public FocusAdvanceWatcher(FocusListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Clearing a box to empty does nothing, so focus only moves forward.
		if (s.toString().length() >= 1 && listener != null) {
			FocusListener otpListener = listener;
			try {
				// Index 4 is the final box, the fifth when counted from zero.
				if (otpListener.index == 4) {
					ProgressDialog progressDialog = new ProgressDialog(otpListener.fragment.context, R.drawable.main_logo_light_small, "", "");
					OtpFragment.submitOtp(otpListener.fragment, progressDialog);
				} else {
					// An index past the end of otpInputs throws, and the catch below absorbs it.
					otpListener.fragment.otpInputs.get(otpListener.index + 1).requestFocus();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
