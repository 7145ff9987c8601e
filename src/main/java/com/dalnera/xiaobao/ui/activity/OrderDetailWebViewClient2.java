/*
 * Loads every requested URL in the same WebView. Returning true marks the URL as handled, so the
 * system does not pass it to another app.
 */
package com.dalnera.xiaobao.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OrderDetailWebViewClient2 extends WebViewClient {
	final UserOrderDetailActivity activity;

	OrderDetailWebViewClient2(UserOrderDetailActivity useractivity) {
		super();
		this.activity = useractivity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
