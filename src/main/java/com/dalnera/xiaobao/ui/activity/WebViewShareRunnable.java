/*
 * Runnable that the web-view bridge posts. When it runs, it passes the activity's webView and the
 * two texts from the page to shareToPlatform.
 */
package com.dalnera.xiaobao.ui.activity;

class WebViewShareRunnable implements Runnable {
	final WebViewShareJsBridge owner;
	final String firstText;
	final String secondText;

	WebViewShareRunnable(WebViewShareJsBridge bridge, String firstText, String secondText) {
		owner = bridge;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	public void run() {
		owner.activity.shareToPlatform(owner.activity.webView, firstText, secondText);
	}
}
