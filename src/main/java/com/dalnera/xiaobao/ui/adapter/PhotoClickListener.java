package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.ui.activity.PhotoGalleryActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;

class PhotoClickListener implements View.OnClickListener {
    final AlbumAdapter holder;
    final int position;

    PhotoClickListener(AlbumAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), PhotoGalleryActivity.class);
        intent.putStringArrayListExtra("home_banner_img_urls", this.holder.imageUrls);
        intent.putStringArrayListExtra("home_banner_img_ratios", this.holder.ratios);
        intent.putExtra("home_banner_img_index", this.position);
        ActivityLauncher.startActivity(v.getContext(), intent);
    }
}
