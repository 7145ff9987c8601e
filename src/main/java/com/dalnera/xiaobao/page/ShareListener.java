/*
 * Receives how a share ended: success, failure with a code and message, or cancellation.
 */
package com.dalnera.xiaobao.page;

/** Outcome of Page.share. */
public interface ShareListener {
	public void onSuccess();
	public void onFailure(int code, String message);
	public void onCancel();
}
