/*
 * Closes the owning gallery activity when the back view on any gallery page is tapped.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PhotoGalleryPagerAdapter owner;

	BackClickListener(PhotoGalleryPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.finish();
	}
}
