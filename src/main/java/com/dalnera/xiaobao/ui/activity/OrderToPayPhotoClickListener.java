/*
 * Opens the photo gallery for the pending-payment order's pictures, starting at the tapped one.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

class OrderToPayPhotoClickListener implements View.OnClickListener {
    final OrderToPayActivity activity;
    OrderToPayPhotoClickListener(OrderToPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PhotoGalleryActivity.class);
        intent.putStringArrayListExtra("home_banner_img_urls", activity.photoUrls);
        intent.putStringArrayListExtra("home_banner_img_ratios", activity.photoRatios);
        // The view tag must be an Integer index into photoUrls, with photoRatios passed as the
        // matching list; tag 0 opens the first photo.
        intent.putExtra("home_banner_img_index", (Integer) v.getTag());
        activity.openActivity(intent);
    }
}
