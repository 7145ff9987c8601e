/*
 * JavaScript bridge for WebViewActivity. The two-argument share posts to the given Handler, which
 * forwards the texts to the activity's share method.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.dalnera.xiaobao.domain.JsObj;

class WebViewShareJsBridge extends JsObj {

	final WebViewActivity activity;
	final Handler handler;

	WebViewShareJsBridge(WebViewActivity webviewactivity, Context context, Handler handler) {
		super(context);

		activity = webviewactivity;
		this.handler = handler;
	}

	@JavascriptInterface
	public void share(String firstText, String secondText) {
		// JavascriptInterface methods run on a background thread. Posting to the handler moves the
		// share onto the handler's thread.
		handler.post(new WebViewShareRunnable(this, firstText, secondText));
	}

	/**
	 * Empty body, so a call without arguments does nothing.
	 */
	@JavascriptInterface
	public void share() {

	}
}
