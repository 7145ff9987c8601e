/*
 * Opens PhotoGalleryActivity from an order-detail image. It passes the activity's photo URL and
 * ratio lists, and starts at the clicked image.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

class OrderDetailBannerClickListener implements View.OnClickListener {
	final UserOrderDetailActivity activity;

	OrderDetailBannerClickListener(UserOrderDetailActivity userorderdetailactivity) {
		activity = userorderdetailactivity;
	}

	public void onClick(View v) {
		final Intent intent = new Intent(activity.context, PhotoGalleryActivity.class);
		intent.putStringArrayListExtra("home_banner_img_urls", activity.photoUrls);
		intent.putStringArrayListExtra("home_banner_img_ratios", activity.photoRatios);
		// The view's tag must hold an Integer index into photoUrls. That index is the gallery's
		// starting image.
		intent.putExtra("home_banner_img_index", (Integer) v.getTag());
		activity.startPage(intent);
	}
}
