/*
 * Reads the primary or secondary colour string from SecurePrefs and applies it to one kind of
 * widget per method, while the other names forward to these. Every call reads the preference
 * again, so a colour saved later appears the next time a screen applies it, and widgets already
 * painted keep the old colour.
 */
package com.m23.iendipulsarelod.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Paints widgets in the theme colours stored by SecurePrefs. Several names are the same paint job
 * under the names the callers use.
 */
public final class ThemeColors {

    private static int primary(Context context) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so an
        // unreadable stored value fails the calling screen's setup.
        return Color.parseColor(SecurePrefs.getPrimaryColor(context));
    }

    private static int secondary(Context context) {
        return Color.parseColor(SecurePrefs.getSecondaryColor(context));
    }

    public static void applyStatusBarTheme(Activity activity) {
        applyWindowTheme(activity.getWindow(), activity);
    }

    public static void applyActivity(Activity activity) {
        applyStatusBarTheme(activity);
    }

    public static void applyWindowTheme(Window window, Context context) {
        // Only the colour changes; the status bar icons keep their own light or dark style.
        window.setStatusBarColor(primary(context));
    }

    public static void applyToolbarTheme(Context context, Toolbar toolbar) {
        toolbar.setBackgroundColor(primary(context));
    }

    public static void applyToolbar(Context context, Toolbar toolbar) {
        applyToolbarTheme(context, toolbar);
    }

    public static void applyToolbarColor(Context context, Toolbar toolbar) {
        applyToolbarTheme(context, toolbar);
    }

    public static void applyButtonTheme(Context context, MaterialButton button) {
        // Tinting the background changes the fill and keeps the button's shape.
        button.setBackgroundTintList(ColorStateList.valueOf(primary(context)));
    }

    public static void applyButton(Context context, MaterialButton button) {
        applyButtonTheme(context, button);
    }

    public static void applyButtonColor(Context context, MaterialButton button) {
        applyButtonTheme(context, button);
    }

    public static void applyTheme(Context context, MaterialButton button) {
        applyButtonTheme(context, button);
    }

    public static void applySecondaryButtonColor(Context context, MaterialButton button) {
        button.setBackgroundTintList(ColorStateList.valueOf(secondary(context)));
    }

    public static void applyOutlinedButtonTheme(Context context, MaterialButton button) {
        // Outline, text and icon all take the primary colour, and the fill stays as the layout set
        // it.
        button.setStrokeColor(ColorStateList.valueOf(primary(context)));
        button.setTextColor(primary(context));
        button.setIconTint(ColorStateList.valueOf(primary(context)));
    }

    public static void applyInputTheme(Context context, TextInputLayout input) {
        // The box stroke colour applies to the focused outline, and the hint colour covers the
        // floating label.
        input.setBoxStrokeColor(primary(context));
        input.setHintTextColor(ColorStateList.valueOf(primary(context)));
    }

    public static void applyInputsTheme(Context context, TextInputLayout... inputs) {
        // With no inputs given, nothing is painted.
        for (TextInputLayout input : inputs) {
            applyInputTheme(context, input);
        }
    }

    public static void applyTabTheme(Context context, TabLayout tabLayout) {
        tabLayout.setSelectedTabIndicatorColor(primary(context));
        // Unselected tabs are grey and the selected tab takes the primary colour, matching the
        // indicator.
        tabLayout.setTabTextColors(Color.GRAY, primary(context));
    }

    public static void applyTabColor(Context context, TabLayout tabLayout) {
        applyTabTheme(context, tabLayout);
    }

    public static void applyTextColor(Context context, TextView textView) {
        textView.setTextColor(primary(context));
    }
}
