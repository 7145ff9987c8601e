/*
 * Feeds a pager from a fixed list of image views. With two or more images the page count is huge
 * and each position wraps onto the list, so the user can page on almost without end.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {

    private List<ImageView> imageViews;

    public BannerPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // Several banners scroll endlessly
        if (imageViews.size() == 0) {
            return 0;
        } else if (imageViews.size() == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position wraps by modulo: with three images, position 7 gives index 1, so the huge
        // page count never reads past the list.
        ImageView imageView = imageViews.get(position % imageViews.size());
        // 这里已经写好的子view, 就不需要view container.addView(.);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
