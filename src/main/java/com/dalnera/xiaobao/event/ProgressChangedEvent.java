/*
 * Single-method callback receiving a progress value as an int percent.
 */
package com.dalnera.xiaobao.event;

public interface ProgressChangedEvent {
	public void on(int percent);
}
