/*
 * Single-method callback receiving the target URL string of a redirect.
 */
package com.dalnera.xiaobao.event;

public interface RedirectEvent {
	public void on(String url);
}
