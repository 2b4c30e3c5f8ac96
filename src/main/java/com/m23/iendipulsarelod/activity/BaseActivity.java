/*
 * Subclasses must assign fragmentContainer, and one of the two toolbars, before they show any
 * step. Every show, push, add, set and replace method does the same thing: it replaces the
 * container's content and adds a back-stack entry named by the title. Even a "root" step is
 * therefore pushed onto the stack, and the entry names are what back uses to restore the toolbar
 * title.
 */
package com.m23.iendipulsarelod.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Base of the transaction screens: a toolbar and a fragment container holding a stack of steps.
 * Each step shows its title in the toolbar; back goes to the previous step, or closes the screen
 * from the first one.
 */
public class BaseActivity extends AppContext {
    public MaterialToolbar toolbar;
    public MaterialToolbar topAppBar;
    public View fragmentContainer;

    public void showFragment(Fragment fragment, String title) {
        // If fragmentContainer is null, getId throws. The commit runs asynchronously, while the
        // title changes at once.
        getSupportFragmentManager().beginTransaction()
                .replace(fragmentContainer.getId(), fragment)
                .addToBackStack(title)
                .commit();
        setToolbarTitle(title);
    }

    public void pushFragment(Fragment fragment, String title) {
        showFragment(fragment, title);
    }

    public void addFragment(Fragment fragment, String title) {
        showFragment(fragment, title);
    }

    public void setFragment(Fragment fragment, String title) {
        showFragment(fragment, title);
    }

    public void setRootFragment(Fragment fragment, String title) {
        showFragment(fragment, title);
    }

    public void replaceRootFragment(Fragment fragment, String title) {
        showFragment(fragment, title);
    }

    public final void setToolbarTitle(String title) {
        // toolbar is used when both are set. With neither set, the title is silently dropped.
        MaterialToolbar bar = toolbar != null ? toolbar : topAppBar;
        if (bar != null) bar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // With three steps (count 3), popping leaves two, and the title comes from entry index 1,
        // the new top. popBackStack is asynchronous, so that entry can still be read here.
        if (count > 1) {
            manager.popBackStack();
            setToolbarTitle(manager.getBackStackEntryAt(count - 2).getName());
        } else {
            // With one entry or none, back finishes the activity instead of popping down to an
            // empty container.
            finish();
        }
    }
}
