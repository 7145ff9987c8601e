/*
 * Serves three lists, chosen by the target_fragment extra. 0 picks the collection tabs and
 * CollectionFragment, and 2 picks the comment tabs and CommentFragment. Any other value, 1
 * included, picks the price query tabs and PriceQueryFragment. The same choice sets the title, the
 * tab titles and the fragment class, so the three conditional chains must stay in step. Each tab's
 * fragment gets its position as the int argument type, and the length of the string array sets the
 * tab count.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.fragment.CollectionFragment;
import com.dalnera.xiaobao.ui.fragment.CommentFragment;
import com.dalnera.xiaobao.ui.fragment.PriceQueryFragment;
import com.dalnera.xiaobao.ui.widget.indicator.TitlePageIndicator;

/**
 * 我的收藏 / 评论 / 询价: target_fragment 0 shows the collections (orders, articles), 2 the comments (sent,
 * received), 3 the price queries; each tab is the list fragment with its "type".
 */
public class UserSubActivity extends BaseActivity {

    private int targetFragment;
    private String[] tabTitles;

    @Override
    protected void readIntentExtras() {
        // Defaults to 0, the collections, when the extra is absent.
        targetFragment = getIntent().getIntExtra("target_fragment", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_identify_layout;
    }

    @Override
    protected void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(targetFragment == 0 ? R.string.my_collection
                : targetFragment == 2 ? R.string.my_comment : R.string.my_price_query);
        setOnClickListeners(back);
    }

    @Override
    protected void initViews() {
        // tabTitles must be loaded before the adapter is set, because getCount and getPageTitle
        // read it.
        tabTitles = getResources().getStringArray(targetFragment == 0 ? R.array.collection_tabs
                : targetFragment == 2 ? R.array.comment_tabs : R.array.price_query_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_identify_fragment_containor);
        pager.setAdapter(new SubPagerAdapter(getSupportFragmentManager()));
        ((TitlePageIndicator) findViewById(R.id.vpi_idendify)).setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    private class SubPagerAdapter extends FragmentPagerAdapter {

        SubPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call; FragmentPagerAdapter calls getItem only when the
            // fragment manager holds no fragment for that position yet.
            Fragment fragment = targetFragment == 0 ? new CollectionFragment()
                    : targetFragment == 2 ? new CommentFragment() : new PriceQueryFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("type", position);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
