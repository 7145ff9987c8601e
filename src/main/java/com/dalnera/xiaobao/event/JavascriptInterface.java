/*
 * Single-method callback handed one String message to handle as it sees fit.
 */
package com.dalnera.xiaobao.event;

public interface JavascriptInterface {
	public void handle(String message);
}
