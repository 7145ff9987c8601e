/*
 * Opens PhotoGalleryActivity when a photo is tapped. It passes the AlbumAdapter's image URL and
 * ratio lists, with this listener's position as the starting index. The position is fixed when the
 * listener is built, so a listener kept on a reused view still opens the index it was made with.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.ui.activity.PhotoGalleryActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;

class PhotoClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final int position;

    PhotoClickListener(AlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), PhotoGalleryActivity.class);
        intent.putStringArrayListExtra("home_banner_img_urls", this.adapter.imageUrls);
        intent.putStringArrayListExtra("home_banner_img_ratios", this.adapter.ratios);
        intent.putExtra("home_banner_img_index", this.position);
        ActivityLauncher.startActivity(v.getContext(), intent);
    }
}
