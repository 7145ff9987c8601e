/*
 * Wraps a WebView with JavaScript on. Address changes and load progress go to the page's handlers
 * through fire, so they run in the element's page scope, and messages from the page's script reach
 * the JavascriptInterface handler the same way.
 */
package com.dalnera.xiaobao.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnera.xiaobao.event.JavascriptInterface;
import com.dalnera.xiaobao.event.ProgressChangedEvent;
import com.dalnera.xiaobao.event.RedirectEvent;

/**
 * A web page. Each address it is sent to goes to onRedirect first; only http(s) addresses load in
 * it. A page's script talks to the app with window.page.handle(message).
 */
public class Browser extends Element<Browser> {
	/**
	 * Null until onLoading is called; progress is then reported as a percentage.
	 */
	private ProgressChangedEvent loading = null;
	private RedirectEvent redirect = null;

	public Browser() {
		view = new WebView(getContext());
		web().getSettings().setJavaScriptEnabled(true);
		web().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, final String url) {
				if (redirect != null)
					fire(new Runnable() {
						@Override
						public void run() {
							redirect.on(url);
						}
					});
				// Returning true stops the WebView from loading, so only http: and https:
				// addresses load here; any other address is left to the redirect handler.
				return !(url.startsWith("http:") || url.startsWith("https:"));
			}
		});
		web().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView v, final int percent) {
				if (loading != null)
					fire(new Runnable() {
						@Override
						public void run() {
							loading.on(percent);
						}
					});
			}
		});
	}

	WebView web() {
		return (WebView) view;
	}

	public Browser setHref(String url) {
		web().loadUrl(url);
		return this;
	}

	public Browser setHtml(String html) {
		// There is no base address and no history URL; the HTML is passed as UTF-8 text.
		web().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		return this;
	}

	public Browser back() {
		if (web().canGoBack())
			web().goBack();
		return this;
	}

	public Browser forward() {
		if (web().canGoForward())
			web().goForward();
		return this;
	}

	public Browser refresh() {
		web().reload();
		return this;
	}

	public Browser onLoading(ProgressChangedEvent event) {
		loading = event;
		return this;
	}

	public Browser onRedirect(RedirectEvent event) {
		redirect = event;
		return this;
	}

	public Browser setInterface(final JavascriptInterface handler) {
		web().addJavascriptInterface(new Object() {
			@android.webkit.JavascriptInterface
			public void handle(final String message) {
				// Script interface calls arrive on a WebView background thread, so the message is
				// posted to the view's thread before the handler runs.
				web().post(new Runnable() {
					@Override
					public void run() {
						fire(new Runnable() {
							@Override
							public void run() {
								handler.handle(message);
							}
						});
					}
				});
			}
		}, "page");
		return this;
	}
}
