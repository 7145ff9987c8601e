/*
 * Supplies the four pages of a guide pager, each a freshly inflated layout showing the matching
 * top and bottom drawable from two parallel arrays. Pages are created in instantiateItem and
 * removed in destroyItem, with the inflated view serving as its own page key. On the last page the
 * start button is shown, and if a listener was set, both the button and the whole page root
 * forward clicks to it.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GuidePagerAdapter extends PagerAdapter {
    private View.OnClickListener clickListener;
    /**
     * Both arrays need getCount() entries, because position indexes them directly; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] topImages = new int[]{R.drawable.navigation_top1, R.drawable.navigation_top2, R.drawable.navigation_top3, R.drawable.navigation_top4};
    private int[] bottomImages = new int[]{R.drawable.navigation_down1, R.drawable.navigation_down2, R.drawable.navigation_down3, R.drawable.navigation_down4};

    @Override
    public int getCount() {
        // Fixed at 4 to match the length of the two drawable arrays.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This identity test works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_navigation_page, null);

        SimpleDraweeView topView = (SimpleDraweeView) contentView.findViewById(R.id.sdv_top);
        SimpleDraweeView bottomView = (SimpleDraweeView) contentView.findViewById(R.id.sdv_down);

        topView.setImageResource(topImages[position]);
        bottomView.setImageResource(bottomImages[position]);

        // The page is added to the container before it is returned, because ViewPager expects
        // instantiateItem to place the page there.
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View startApp = contentView.findViewById(R.id.btn_navigation_start);
        View llSplash = contentView.findViewById(R.id.ll_splash);

        // Only the last page shows the start button. The listener is read when that page is
        // created, so setListener must be called before then.
        if (position == getCount() - 1) {
            startApp.setVisibility(View.VISIBLE);
            if (clickListener != null) {
                startApp.setOnClickListener(clickListener);
                //整个屏幕都可以触发点击事件
                llSplash.setOnClickListener(clickListener);
            }
        } else {
            startApp.setVisibility(View.GONE);
        }

        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }
}
