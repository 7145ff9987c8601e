/*
 * Shows a user's collections as two swipeable pages, treasures then news, in a ViewPager whose
 * page titles come from TITLES and are drawn by a TitlePageIndicator. onCreate inflates the layout
 * before initView looks up the pager and indicator. onResume and onPause forward lifecycle events
 * to UmengUtils.
 */
package com.dalnera.xiaobao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.fragment.CollectionNewsFragment;
import com.dalnera.xiaobao.ui.fragment.CollectionTreasureFragment;
import com.dalnera.xiaobao.ui.widget.indicator.TitlePageIndicator;
import com.dalnera.xiaobao.utils.UmengUtils;

public class CollectionActivity extends FragmentActivity{

	private FragmentManager mChildFragmentManager;
	private ViewPager mFragmentsContainer;
	private UserCollectionFragmentPagerAdapter mUserCollectionFragmentPagerAdapter;
	private TitlePageIndicator mVpi;
	
	/**
	 * 标题头
	 */
	private String[] TITLES = new String[] {
        "宝物收藏","资讯收藏"
    };
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_identify_layout);
        initView();
    }

    /**
     * Looks up views from the layout set in onCreate, so it must run after setContentView or the
     * lookups return null.
     */
    protected void initView() {
		mFragmentsContainer = (ViewPager) findViewById(R.id.vp_identify_fragment_containor);
		mChildFragmentManager = getSupportFragmentManager();
		mUserCollectionFragmentPagerAdapter = new UserCollectionFragmentPagerAdapter(mChildFragmentManager);
		mFragmentsContainer.setAdapter(mUserCollectionFragmentPagerAdapter);
		
		mVpi = (TitlePageIndicator)findViewById(R.id.vpi_idendify);
		mVpi.setViewPager(mFragmentsContainer);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the UmengUtils.onPause call in onPause below.
        UmengUtils.onResume(this);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }
	
	 /**
	  * Page count and titles both come from TITLES, so there are two pages here.
	  */
	 private class UserCollectionFragmentPagerAdapter extends FragmentPagerAdapter {
			
			public UserCollectionFragmentPagerAdapter(FragmentManager fm) {
				super(fm);
			}
			
			@Override public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
			
			@Override
			public Fragment getItem(int position) {
				// Position 0 gives the treasure page and any other position gives the news page,
				// so a third title would show a second news page.
				if (position == 0) {
					return new CollectionTreasureFragment();
				}
				return new CollectionNewsFragment();
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}
		}
}
