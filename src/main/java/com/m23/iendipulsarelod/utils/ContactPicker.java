/*
 * Lets a fragment fill a number field from the phone's contacts. requestContactPermission opens
 * the system picker when READ_CONTACTS is held and otherwise asks for it with code 22. The
 * fragment then receives the permission result under that code, and nothing here opens the picker
 * again. handleContactResult takes the URI the picker returned and writes the cleaned number into
 * a TextInputLayout.
 */
package com.m23.iendipulsarelod.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Picks a phone number from the contacts for a number-entry fragment (request code 22); without
 * the READ_CONTACTS permission it asks for it first.
 */
public final class ContactPicker {
    public static final int REQUEST_CONTACT = 22;

    public final Fragment fragment;
    public final Context context;

    public ContactPicker(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void requestContactPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            fragment.startActivityForResult(intent, REQUEST_CONTACT);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACT);
        }
    }

    /** Writes the picked number, in the local form starting with 0, into target. */
    public void handleContactResult(Intent data, TextInputLayout target) {
        // try-with-resources closes the cursor even when reading fails; a null cursor or an empty
        // result leaves the field untouched.
        try (Cursor cursor = context.getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Spaces and hyphens are removed first, then the country prefix is replaced: "+62
                // 812-3456-789" becomes "+628123456789" and then "08123456789".
                String number = cursor.getString(0).replaceAll("[\\s-]", "");
                if (number.startsWith("+62")) {
                    number = "0" + number.substring(3);
                }
                target.getEditText().setText(number);
                // Puts the cursor after the last character of the new text.
                target.getEditText().setSelection(number.length());
            }
        }
    }
}
