/*
 * JavaScript bridge for the order-detail report page. The two-argument share posts its work to the
 * given Handler, which calls the activity's popup display.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.dalnera.xiaobao.domain.JsObj;

class OrderDetailShareJsBridge extends JsObj {
	final UserOrderDetailActivity activity;
	final Handler handler;

	OrderDetailShareJsBridge(UserOrderDetailActivity useractivity, Context context, Handler handler) {
		super(context);

		activity = useractivity;
		this.handler = handler;
	}

	@JavascriptInterface
	public void share(String firstText, String secondText) {
		// JavascriptInterface methods run on a background thread. Posting to the handler lets the
		// popup be shown on the handler's thread.
		handler.post(new OrderDetailShareRunnable2(this, firstText, secondText));
	}

	/**
	 * The no-argument share has an empty body, so calls from the page do nothing.
	 */
	@JavascriptInterface
	public void share() {

	}
}
