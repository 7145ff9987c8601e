/*
 * Shows a swipeable gallery of banner images, taking the image URLs, their ratios and a start
 * index from the launching intent. The values read in readIntentExtras are handed to
 * PhotoGalleryPagerAdapter in initViews, so the extras must be read first. If an extra is missing,
 * its list is null.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.adapter.PhotoGalleryPagerAdapter;

import java.util.ArrayList;

/**
 * 图片集显示页
 */
public class PhotoGalleryActivity extends BaseActivity {

    private ArrayList<String> imageUrls;
    private ArrayList<String> imageRatios;
    private int initialIndex;

    private ViewPager photoPager;
    private PhotoGalleryPagerAdapter galleryAdapter;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("home_banner_img_urls");
        imageRatios = intent.getStringArrayListExtra("home_banner_img_ratios");
        // When no index is sent, the gallery opens on the first image.
        initialIndex = intent.getIntExtra("home_banner_img_index", 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_gallery;
    }

    @Override
    protected void findTitleViews() {

    }

    @Override
    protected void initViews() {
        photoPager = (ViewPager) findViewById(R.id.vp_photos);
        galleryAdapter = new PhotoGalleryPagerAdapter(imageUrls, imageRatios, this);
        photoPager.setAdapter(galleryAdapter);
        // The start index is set after the adapter so it applies to a filled pager, and ViewPager
        // keeps an index outside the range within the page count.
        photoPager.setCurrentItem(initialIndex);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void loadData() {

    }
}
