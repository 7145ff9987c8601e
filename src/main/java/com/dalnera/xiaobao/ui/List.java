/*
 * Builds a pull-to-refresh list view once, at construction, and hands it out as this Element's
 * content.
 */
package com.dalnera.xiaobao.ui;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class List extends Element {

	PullToRefreshListView view = null;

	public List() {
		view = new PullToRefreshListView(this.getContext());
	}

	@Override
	public View getContentView() {
		// Returns the instance made in the constructor, not a new view.
		return view;
	}

}
