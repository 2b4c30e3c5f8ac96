/*
 * Hosts four tab fragments in one container, switched by the bottom navigation. The current user
 * is kept both on the App object and in the activity-scoped HomeViewModel. setUser is the one
 * place that writes both, and it is fed either from the launch extra or from loadUser.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.callback.JsonResponseCallback;
import app.fragment.login.AccountFragment;
import app.fragment.login.HistoryFragment;
import app.fragment.login.HomeFragment;
import app.fragment.login.InboxFragment;
import app.request.AccountApiRequest;
import app.request.ServiceLocator;
import app.viewmodel.HomeViewModel;

import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.UserModel;
import com.m23.iendipulsarelod.models.responses.OperatorProductsResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.ThemeColors;

import org.json.JSONObject;

/**
 * Main screen: the home, history, inbox and account tabs under a bottom navigation. The user comes
 * in the extra "user" (null for a guest); without that extra, and each time the
 * screen comes back to the front, it is loaded with getUser.
 */
public class MainActivity extends AppContext {
    public BottomNavigationView bottomNavigation;
    public HomeViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main);
        ThemeColors.applyStatusBarTheme(this);

        // The ViewModel is scoped to the activity, so it survives rotation and keeps the user
        // across recreation.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // An extra holding a null user, as for a guest, still counts as present, so no request is
        // made.
        if (getIntent().hasExtra("user")) {
            setUser(getIntent().getParcelableExtra("user"));
        } else {
            loadUser();
        }

        bottomNavigation = findViewById(R.id.screen_main_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // On recreation the fragment manager restores the tab that was shown, so the home tab is
        // added only on a fresh start.
        if (savedInstanceState == null) showTab(R.id.screen_main_tab_home);
    }

    /** Back at the front (after a purchase, a transfer, a profile edit, a logout), the user is loaded again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, never on first launch, so this refresh does not repeat
        // the load done in onCreate.
        loadUser();
    }

    public final void loadUser() {
        // The parsed data is passed to setUser. onError returns false and shows nothing, so a
        // failed refresh leaves the previous user in place.
        new AccountApiRequest(this, ServiceLocator.getInstance(this).requestQueue, new JsonResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The data is cast to UserModel. A wrong type throws ClassCastException, which
                    // is only reported.
                    setUser((UserModel) new OperatorProductsResponse(response, MainActivity.this).data);
                } catch (Exception e) {
                    ErrorReporter.reportError(MainActivity.this, "MainActivity GetUserRequest()", e);
                }
            }

            @Override
            public Boolean onError(VolleyError error) {
                return false;
            }
        }, 15);
    }

    public final void setUser(UserModel user) {
        ((App) getApplication()).user = user;
        // setValue must run on the main thread.
        viewModel.user.setValue(user);
    }

    public final void showTab(int itemId) {
        Fragment fragment;
        if (itemId == R.id.screen_main_tab_history) fragment = new HistoryFragment();
        else if (itemId == R.id.screen_main_tab_inbox) fragment = new InboxFragment();
        else if (itemId == R.id.screen_main_tab_account) fragment = new AccountFragment();
        else fragment = new HomeFragment();
        // Each tap builds a new fragment and replaces the container without a back-stack entry.
        // Tab state is not kept, and back leaves the screen rather than stepping through earlier
        // tabs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_main_container, fragment)
                .commit();
    }
}
