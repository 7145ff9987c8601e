/*
 * Runnable that the order-detail bridge posts. It passes reportWebView and the two texts from the
 * page to showNounPopup.
 */
package com.dalnera.xiaobao.ui.activity;

class OrderDetailShareRunnable2 implements Runnable {
	final OrderDetailShareJsBridge owner;
	final String firstText;
	final String secondText;

	OrderDetailShareRunnable2(OrderDetailShareJsBridge orderdetailsharejsbridge, String firstText, String secondText) {
		owner = orderdetailsharejsbridge;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	/**
	 * Runs on the handler's thread, which is the thread the bridge posted to.
	 */
	public void run() {
		owner.activity.showNounPopup(owner.activity.reportWebView, firstText, secondText);
	}
}
