package com.dalnera.xiaobao.page;

/** Answer to Page.confirm: the user's choice in the dialog. */
public interface ConfirmHandler {
	public void confirm();
	public void cancel();
}
