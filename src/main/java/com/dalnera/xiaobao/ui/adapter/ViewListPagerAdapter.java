/*
 * Pages through a caller-supplied list of prebuilt views, adding a view to the pager when its page
 * is needed and removing it when the page is destroyed. The list is held by reference, so its size
 * sets the page count. Every page title is an empty string.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewListPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size() == 0 ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed in destroyItem before it is
        // added again; returning the view makes it the key for isViewFromObject.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
