/*
 * A WebChromeClient that adds only a final reference to the activity passed to its constructor;
 * every browser callback keeps the platform's behaviour.
 */
package com.m23.iendipulsarelod.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the web-page menus, kept with the activity that shows the page.
 */
public final class WebviewChromeClient extends WebChromeClient {
    public final Activity activity;

    public WebviewChromeClient(Activity activity) {
        this.activity = activity;
    }
}
