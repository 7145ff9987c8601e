package com.dalnera.xiaobao.ui;

/** The turning "please wait" sign. */
public class Gif extends Element<Gif> {
	public Gif() {
		view = new android.widget.ProgressBar(getContext());
		((android.widget.ProgressBar) view).setIndeterminate(true);
	}
}
