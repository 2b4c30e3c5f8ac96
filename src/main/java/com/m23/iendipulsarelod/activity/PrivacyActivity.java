/*
 * Inflates the privacy layout, titles the toolbar from a string resource, makes its navigation
 * button act as Back, then hands the activity and toolbar to ThemeColors.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.ThemeColors;

/**
 * Shows the privacy policy.
 */
public class PrivacyActivity extends AppContext {
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_privacy);

        // findViewById only finds the toolbar after setContentView has inflated the layout.
        toolbar = findViewById(R.id.topAppBar);
        toolbar.setTitle(getString(R.string.screen_kebijakan_privasi));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ThemeColors.applyStatusBarTheme(this);
        ThemeColors.applyToolbarTheme(this, toolbar);
    }
}
