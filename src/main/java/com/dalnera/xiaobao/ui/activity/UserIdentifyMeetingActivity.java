/*
 * Shows the user's identify orders in three swipeable tabs with a title indicator. initViews wires
 * the pager to a fragment adapter, binds the indicator to the pager, then jumps to the page named
 * by the identify_page_index extra. Each tab's fragment comes from a factory keyed by position,
 * and analytics session calls are paired with resume and pause.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.fragment.IdentifyFragmentFactory;
import com.dalnera.xiaobao.ui.widget.indicator.SimpleIndicator;

public class UserIdentifyMeetingActivity extends FragmentActivity
{
    private ViewPager viewPager;

    private FragmentManager fragmentManager;

    private IdentifyPagerAdapter pagerAdapter;

    private SimpleIndicator indicator;

    private int pageIndex;

    /**
     * These titles set both the tab labels and the page count, so adding a title adds a page.
     */
    private String[] tabTitles = {"待支付", "已支付", "已完成"};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sub);
        initViews();
    }

    protected void initViews()
    {
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        fragmentManager = this.getSupportFragmentManager();
        pagerAdapter = new IdentifyPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        indicator = (SimpleIndicator) findViewById(R.id.vpi_identify);
        indicator.setViewPager(viewPager);
        indicator.setTabTitles(tabTitles);

        Intent intent = getIntent();
        // A missing extra defaults to 0, the first tab; a caller passing 2 opens the third.
        pageIndex = intent.getIntExtra("identify_page_index", 0);
        viewPager.setCurrentItem(pageIndex);
        initBackButton();
    }

    private void initBackButton()
    {
        TextView backButton = (TextView) findViewById(R.id.tv_back);
        backButton.setText(getString(R.string.identify_meeting));
        backButton.setOnClickListener(new UserIdentifyMeetingBackListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The analytics resume call must stay paired with the pause call in onPause for session
        // tracking.
        com.dalnera.xiaobao.utils.AnalyticsUtils.onResume(this);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.dalnera.xiaobao.utils.AnalyticsUtils.onPause(this);
    }

    private class IdentifyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
    {
        public IdentifyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // The factory index is 1-based: position 0 asks for fragment 1. FragmentPagerAdapter
            // calls this only when the manager holds no fragment yet for that position.
            return IdentifyFragmentFactory.create(position + 1);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles[position];
        }

        @Override
        public int getCount()
        {
            return tabTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }
    }
}
