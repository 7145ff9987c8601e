/*
 * Passes every page event of the pager to the SimpleIndicator. Scrolling moves its indicator by
 * position and offset, and a selection highlights that tab. Each event then goes to the
 * indicator's pageChangeListener if one is set, so that listener always sees an event after the
 * indicator has reacted to it.
 */
package com.dalnera.xiaobao.ui.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Moves the indicator with the pager, highlights the selected tab and passes each event on.
 */
class PageScrollListener implements ViewPager.OnPageChangeListener {
    final SimpleIndicator indicator;

    PageScrollListener(SimpleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 toward page position+1, which lets the indicator sit
        // part-way between two tabs.
        indicator.scrollIndicator(position, positionOffset);
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.highlightTab(position);
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
