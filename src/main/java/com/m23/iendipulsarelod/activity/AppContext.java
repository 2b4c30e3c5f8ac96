/*
 * Records the resumed activity on the App object and clears the record on pause. At most one
 * activity is recorded at a time, and the field is null while none is in front.
 */
package com.m23.iendipulsarelod.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.m23.iendipulsarelod.models.common.App;

/**
 * Base of the app's activities: keeps App.currentActivity on the activity in front, which the
 * in-app popups are shown over.
 */
public class AppContext extends AppCompatActivity {

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((App) getApplication()).currentActivity = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        App app = (App) getApplication();
        // The identity check leaves the field alone if another activity has already written itself
        // there.
        if (app.currentActivity == this) app.currentActivity = null;
    }
}
