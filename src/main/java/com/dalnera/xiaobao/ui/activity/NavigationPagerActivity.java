/*
 * Shows the first-run guide pages in a ViewPager with a circle indicator and hides the indicator
 * on the last page. The start button and the splash layout both post a task that opens
 * MainActivity with a fade, closes this screen and records in preferences that the guide was
 * shown.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.adapter.GuidePagerAdapter;
import com.dalnera.xiaobao.ui.widget.indicator.CirclePageIndicator;
import com.dalnera.xiaobao.utils.PreferenceUtils;

/**
 * 导航页
 */
public class NavigationPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;


	private CirclePageIndicator indicator;

	private Handler handler = new Handler();

	@Override
	protected void readArguments() {
	}

	@Override
	protected void initData() {		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_navigation_layout;
	}

	@Override
	protected void injectViews() {
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_navigation);
		pagerAdapter = new GuidePagerAdapter();
		pagerAdapter.setListener(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		indicator = (CirclePageIndicator) findViewById(R.id.cpi_navigation_indicator);
		indicator.setViewPager(viewPager);
	}
	
	@Override
	protected void initListeners() {		
	}
	@Override
	protected void bindEvents() {		
	}
	@Override
	protected void releaseResources() {		
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int i) {
		// The last index is getCount() - 1; e.g. with four pages the indicator hides on page 3 and
		// reappears when swiping back to page 2.
		if (i == pagerAdapter.getCount() - 1) {
			indicator.setVisibility(View.INVISIBLE);
		}
		else {
			indicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_navigation_start:
				// Posting to the handler defers the launch until the current click handling has
				// returned.
				handler.post(new LaunchMainTask(new Intent(context, MainActivity.class)));
				break;
            case R.id.ll_splash:
                handler.post(new LaunchMainTask(new Intent(context, MainActivity.class)));
                break;
		}
	}

	/**
	 * Carries the target intent so both click cases share the same launch steps.
	 */
	private class LaunchMainTask implements Runnable {
		private Intent intent;

		private LaunchMainTask(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			startIntent(intent);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			finish();
			// Stores true under is_navigation_showed once the guide has been left.
			PreferenceUtils.putBoolean(context, "is_navigation_showed", true);
		}
	}

}
