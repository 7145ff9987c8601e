/*
 * A horizontal bar with a fixed scale of 0..1000; setPercent rounds a 0..1 share onto it, so
 * 0.4567 becomes 457.
 */
package com.dalnera.xiaobao.ui;

/** A bar filled to a share 0..1. */
public class ProgressBar extends Element<ProgressBar> {
	public ProgressBar() {
		view = new android.widget.ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		bar().setMax(1000);
	}

	android.widget.ProgressBar bar() {
		return (android.widget.ProgressBar) view;
	}

	public ProgressBar setPercent(float share) {
		bar().setProgress(Math.round(share * 1000));
		return this;
	}
}
