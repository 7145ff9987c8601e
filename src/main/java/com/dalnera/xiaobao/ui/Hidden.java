package com.dalnera.xiaobao.ui;

import android.view.View;

/** A value sent with the page's form, under the element's id; nothing shows. */
public class Hidden extends Element<Hidden> {
	private String value = "";

	public Hidden() {
		view = new View(getContext());
		Tree.field(this);
		view.setVisibility(View.GONE);
	}

	public Hidden setValue(String value) {
		this.value = value;
		return this;
	}

	public String getValue() {
		return value;
	}

	@Override
	void applyStyle(String name, String value) {
		if ("value".equals(name))
			setValue(value);
		else
			super.applyStyle(name, value);
	}
}
