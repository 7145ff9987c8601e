package com.dalnera.xiaobao.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserRechargeWebViewClient extends WebViewClient {
	final UserRechargeActivity activity;

	UserRechargeWebViewClient(UserRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// wxpay: URLs are passed to handleWxPay. Returning false leaves every other URL for the WebView
		// to load as usual.
		if (url.startsWith("wxpay:")) {
			activity.handleWxPay(url);
			return true;
		}
		return false;
	}
}
