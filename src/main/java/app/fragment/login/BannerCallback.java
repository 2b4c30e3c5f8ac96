/*
 * Handles the banner response for the home screen. It parses the banners and stores their count on
 * the view model. Then it either refreshes the existing banner adapter or builds a new adapter and
 * attaches the pager and tab strip on the UI thread. Parsing and posting share one try, so any
 * failure is recorded to Crashlytics and reported instead of propagating.
 */
package app.fragment.login;

import android.app.Activity;

import com.m23.iendipulsarelod.models.responses.GetBannersResponse;
import com.m23.iendipulsarelod.utils.ErrorReporter;

import org.json.JSONObject;

import app.adapter.BannerAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.android.volley.VolleyError;
import app.callback.JsonResponseCallback;

public final class BannerCallback implements JsonResponseCallback {
    public final HomeFragment home;
    public BannerCallback(HomeFragment h){ home = h; }

    @Override
    public void onResponse(JSONObject json) {
        try {
            // process json response
            GetBannersResponse response = new GetBannersResponse(json, home.context);
            // handle data response
            home.viewModel.bannerCount = response.banners.size();
            // An existing adapter is updated in place; only a response that finds none creates one
            // and wires it to the pager.
            if (home.bannerAdapter != null){
                home.bannerAdapter.banners = response.banners;
                ((Activity) home.context).runOnUiThread(() -> home.bannerAdapter.notifyDataSetChanged());
            }else{
                home.bannerAdapter = new BannerAdapter(home.context, response.banners);
                ((Activity) home.context).runOnUiThread(() -> HomeFragment.attachBannerTabs(home));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ErrorReporter.reportError(home.context, "MainHomeFragment GetBannersRequest()", e);
        }
    }  // end handle json response

    @Override
    public Boolean onError(VolleyError error){ return false; }
}
