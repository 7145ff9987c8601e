/*
 * Shows three tabs in a swipeable pager, with one IdentifyFragment2 per tab, and a SimpleIndicator
 * bound to that pager. The tabTitles array sets both the tab labels and the page count. The intent
 * can choose which tab opens first. Analytics hooks run as the screen resumes and pauses.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.fragment.IdentifyFragment2;
import com.dalnera.xiaobao.ui.widget.indicator.SimpleIndicator;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

public class UserIdentifyActivity extends FragmentActivity {

    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private TabPagerAdapter adapter;
    /**
     * Both getCount and getPageTitle read this array, so adding a title adds a page, and that
     * page's number is one more than the current last page.
     */
    private String[] tabTitles = {"待支付", "待鉴定", "已完成"};
    private SimpleIndicator indicator;
    private int initialPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sub);
        initViews();
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        fragmentManager = getSupportFragmentManager();
        adapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);

        indicator = (SimpleIndicator) findViewById(R.id.vpi_identify);
        indicator.setViewPager(viewPager);
        indicator.setTabTitles(tabTitles);

        // The extra is a zero-based tab index and defaults to the first tab. For example, a value
        // of 2 opens the third tab, which getItem builds as newInstance(3).
        initialPage = getIntent().getIntExtra("identify_page_index", 0);
        // ViewPager clamps an out-of-range index to the nearest valid page, so an index such as 5
        // lands on the last tab.
        viewPager.setCurrentItem(initialPage);

        setupBackButton();
    }
    private void setupBackButton() {
        TextView title = (TextView) findViewById(R.id.tv_back);
        title.setText(getString(R.string.identify));
        title.setOnClickListener(new UserIdentifyBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for that position is already held
         * by the FragmentManager, so each page is normally built once.
         */
        @Override
        public Fragment getItem(int i) {
            // Tab pages are numbered from 1
            return IdentifyFragment2.newInstance(i + 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position runs from 0 to getCount() - 1, so it always stays inside tabTitles.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
