package com.dalnera.xiaobao.ui;

import android.view.View;

/** A local file sent with the page's form, under the element's id; nothing shows. */
public class File extends Element<File> {
	private String path = null;

	public File() {
		view = new View(getContext());
		Tree.field(this);
		view.setVisibility(View.GONE);
	}

	public File setSrc(String path) {
		this.path = path;
		return this;
	}

	public File setValue(String path) {
		return setSrc(path);
	}

	public String getValue() {
		return path;
	}
}
