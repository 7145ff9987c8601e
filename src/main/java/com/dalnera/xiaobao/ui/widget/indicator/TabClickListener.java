/*
 * Each tab gets its own listener holding its page index; a tap makes the indicator's pager show
 * that page.
 */
package com.dalnera.xiaobao.ui.widget.indicator;

import android.view.View;

/**
 * A tap on a tab shows its page.
 */
class TabClickListener implements View.OnClickListener {
    final SimpleIndicator indicator;
    final int position;

    TabClickListener(SimpleIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        indicator.viewPager.setCurrentItem(position);
    }
}
