package com.dalnera.xiaobao.ui;

import android.view.View;

/** A line across its parent; its size is its thickness in dp. */
public class Hr extends Element<Hr> {
	public Hr() {
		view = new View(getContext());
		widthMode = FRACTION;
		width = 1f;
		heightMode = DP;
		height = 1;
		setBackgroundColor(0xffcccccc);
	}

	public Hr setColor(int color) {
		return setBackgroundColor(color);
	}

	public Hr setSize(int dp) {
		return setHeight(dp);
	}
}
