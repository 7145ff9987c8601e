/*
 * setViewPager rebuilds the row as one equal-width, centred TextView per adapter page, titled with
 * getPageTitle, each of which shows its page when tapped. It then subscribes to page selection and
 * marks the current title at once. markCurrent assumes every child is one of these TextViews, in
 * page order. The pager needs its adapter before this call, because the page count is read only
 * here.
 */
package com.dalnera.xiaobao.ui.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

/**
 * 标题指示器: the page titles of a ViewPager side by side, the current one marked; a tap on a title shows its page.
 */
public class TitlePageIndicator extends LinearLayout {
    private ViewPager viewPager;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears the titles from any earlier call so the row is rebuilt rather than appended to.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(15);
            // The anonymous listener needs a final copy of the loop index.
            final int page = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 gives every title an equal share of the row.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCurrent(position);
            }
        });
        // No page-selected event fires for the page already showing, so it is marked here.
        markCurrent(pager.getCurrentItem());
    }

    private void markCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            title.setSelected(i == position);
            // setSelected also drives any state-list background, alongside the explicit text
            // colour.
            title.setTextColor(getResources().getColor(i == position ? R.color.tab_selected : R.color.tab_normal));
        }
    }
}
