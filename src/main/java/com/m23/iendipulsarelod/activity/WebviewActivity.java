/*
 * Displays the web page of a KategoriMenuModel passed as the "menu" extra, in a WebView with
 * JavaScript and DOM storage enabled and titled with the menu's name. Back first steps through the
 * page history and leaves the activity only when there is none.
 */
package com.m23.iendipulsarelod.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.utils.ThemeColors;
import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity
{
	public WebView webview;
	public MaterialToolbar toolbar;
	public WebSettings settings;
	public KategoriMenuModel menu;

	@Override
	public final void onBackPressed()
	{
		// Walks back through pages loaded in the WebView before falling back to closing the
		// screen.
		if (webview.canGoBack())
			webview.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		toolbar = findViewById(R.id.topAppBar);
		webview = findViewById(R.id.webview);

		if (getIntent().hasExtra("menu"))
		{
			menu = getIntent().getParcelableExtra("menu");
		}
		else
		{
			finish();
			// Returning here keeps the rest of onCreate from reading the null menu.
			return;
		}

		toolbar.setTitle(menu.getNama());
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		ThemeColors.applyActivity(this);
		ThemeColors.applyToolbar(this, toolbar);

		webview.setWebViewClient(webViewClient);
		webview.setWebChromeClient(new WebviewChromeClient(this));

		settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		webview.loadUrl(menu.getWeburl());
	}

	/**
	 * Created together with the activity instance, so it is already set when onCreate attaches it.
	 */
	public WebViewClient webViewClient = new WebViewClient()
	{
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err)
		{
			Toast.makeText(WebviewActivity.this, err.toString(), Toast.LENGTH_SHORT)
					.show();
			// The default handling cancels the request, so the page is not loaded after the toast
			// shows the error.
			super.onReceivedSslError(view, handler, err);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}
	};
}
