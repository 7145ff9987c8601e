/*
 * Pages through photos, decoding each page's bitmap with BitmapUtils, using the screen's width and
 * height as the target size, and showing it in a zoomable PhotoView. The page view is also its own
 * key: instantiateItem adds it and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.BitmapUtils;
import com.dalnera.xiaobao.utils.ScreenUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {
    private ArrayList<String> photoUrls;

    public PhotoPagerAdapter(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    public View createPage(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_item, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        // The bitmap is decoded on the thread that instantiates the page, which for a ViewPager is
        // the UI thread.
        photoView.setImageBitmap(BitmapUtils.decodeBitmap(photoUrls.get(position), ScreenUtils.getScreenWidth(container.getContext()),
                ScreenUtils.getScreenHeight(container.getContext())));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }
}
