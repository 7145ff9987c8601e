/*
 * Shows a swipeable full-screen set of images, each with a caption, and an "n/total" indicator.
 * onCreate configures the global image loader, reads URLs, captions, title, start index and an
 * actions flag from the intent extras, and attaches a fragment adapter with one page per URL. Page
 * changes update a 1-based page index, the caption and the indicator. The pager position is saved
 * across recreation and restored before the first page is chosen. The like, favourite and comment
 * buttons pass the current index and URL to hook methods.
 */
package com.dalnera.xiaobao.page.gallery;

import com.dalnera.xiaobao.ui.widget.viewpager.HackyViewPager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalnera.xiaobao.common.Schema;
import com.dalnera.xiaobao.page.Page;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImagePagerActivity extends FragmentActivity {
    /**
     * Bundle key for the pager position saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_TXTS = "image_txts";

    private HackyViewPager mPager;

    private int pagerPosition;

    private String[] urls = null;
    private String[] txts = null;
    private boolean showActions = false;

    /**
     * 1-based, unlike pager positions, because it comes from onPageSelected's position plus one.
     */
    private int pageIndex = 1;

    private TextView indicator;
    /**
     * Starts true so the first showActions call slides the panel in; each call flips it.
     */
    private boolean isHidden = true;

    /**
     * Sets up the shared image loader with a placeholder for empty or failed URIs, memory and disk
     * caching, and a disk cache of 10 * 1024 * 1024 = 10485760 bytes or 50 files; errors are only
     * printed.
     */
    private void init() {
        try {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(Schema.parse("res://drawable/empty_photo.png").getId())
                    .showImageOnFail(Schema.parse("res://drawable/empty_photo.png").getId())
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCacheSize(10 * 1024 * 1024)
                    .discCacheFileCount(50)
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter exists, so the loader is configured before any page fragment is
        // created.
        init();
        try {
            setContentView(Schema.parse("res://layout/image_detail_pager.xml").getId());
            pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
            urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
            txts = getIntent().getStringArrayExtra(EXTRA_IMAGE_TXTS);
            setTitle(getIntent().getStringExtra("title"));
            showActions = getIntent().getBooleanExtra("show_actions", false);

            mPager = (HackyViewPager) findViewById(Schema.parse("res://id/pager.id").getId());
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
            mPager.setAdapter(mAdapter);
            indicator = (TextView) findViewById(Schema.parse("res://id/indicator.id").getId());

            TextView description = (TextView)findViewById(Schema.parse("res://id/description.id").getId());
            // The first caption is set directly because the page-change listener below does not
            // report the initial page.
            description.setText(txts[0]);

            // Starts at "1/N" with N the number of URLs, e.g. "1/3" for three images.
            CharSequence text = "1/" + mPager.getAdapter().getCount();
            indicator.setText(text);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    try {
                        // Position is 0-based, so position 2 of 5 shows "3/5" and caption txts[2].
                        CharSequence text = new StringBuilder().append(arg0 + 1)
                                .append("/").append(mPager.getAdapter().getCount()).toString();
                        setCurrentPageIndex(arg0 + 1);
                        indicator.setText(text);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // A saved position takes precedence over the index passed in the intent.
            if (savedInstanceState != null) {
                pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            }
            // The listener is registered first, so moving to a position other than the current one
            // updates the caption and indicator.
            mPager.setCurrentItem(pagerPosition);
            findViewById(Schema.parse("res://id/zan.id").getId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onZan(getCurrentPageIndex(), getCurrentImageUrl());
                }
            });
            findViewById(Schema.parse("res://id/fav.id").getId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFav(getCurrentPageIndex(), getCurrentImageUrl());
                }
            });
            findViewById(Schema.parse("res://id/comment.id").getId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onComment(getCurrentPageIndex(), getCurrentImageUrl());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the 1-based index and shows txts[pageIdx - 1]; if that lookup throws, e.g. when there
     * are fewer captions than images, the previous caption stays.
     */
    public void setCurrentPageIndex(int pageIdx) {
        pageIndex = pageIdx;
        try {
            TextView description = (TextView)findViewById(Schema.parse("res://id/description.id").getId());
            description.setText(txts[pageIdx - 1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getCurrentPageIndex() {
        return pageIndex;
    }

    public String getCurrentImageUrl() {
        return null;
    }

    /**
     * This and the next two hooks have empty bodies here and receive the 1-based index and
     * getCurrentImageUrl's value.
     */
    public void onZan(int index, String url) {

    }

    public void onFav(int index, String url) {

    }

    public void onComment(int index, String url) {

    }

    /**
     * Passes this class's name as "__request_page__" to the new activity, and closes this one only
     * when finish is true.
     */
    public void redirect(Class destPage, boolean finish) {
        Intent intent = new Intent(this, destPage);
        intent.putExtra("__request_page__", getClass().getName());
        startActivity(intent);
        if (finish)
            finish();
    }

    /**
     * Does nothing unless the "show_actions" extra was true; otherwise slides the panel in when
     * hidden or out when shown, then flips the flag.
     */
    public void showActions() {
        if (showActions) {
            try {
                View actions = findViewById(Schema.parse("res://id/actions.id").getId());
                actions.setAnimation(AnimationUtils.loadAnimation(this,
                        isHidden ? Page.Transition.SLIDE_IN_BOTTOM : Page.Transition.SLIDE_OUT_BOTTOM));
                actions.setVisibility(isHidden ? View.VISIBLE : View.GONE);
                isHidden = !isHidden;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to pagerPosition when onCreate failed before the pager was assigned.
        outState.putInt(STATE_POSITION, mPager != null ? mPager.getCurrentItem() : pagerPosition);
    }

    /**
     * Creates one ImageDetailFragment per URL; the state adapter lets off-screen fragments be
     * destroyed and recreated by position.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing URL array yields zero pages instead of failing.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList[position];
            return ImageDetailFragment.newInstance(url);
        }

    }
}
