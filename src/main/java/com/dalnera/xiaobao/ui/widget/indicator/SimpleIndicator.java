/*
 * Draws a row of equal-width text tabs with a colored underline bar that follows a ViewPager's
 * scrolling. setTabTitles builds one centered TextView per title and attaches a TabClickListener
 * to each, and setViewPager registers a PageScrollListener created with this indicator. onMeasure
 * derives the tab width and bar geometry from the measured size, and scrollIndicator moves the bar
 * and redraws. currentPosition is shared by title coloring, measuring and scrolling.
 */
package com.dalnera.xiaobao.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnera.xiaobao.R;

/**
 * 与ViewPager同步滑动的指示器
 */
public class SimpleIndicator extends LinearLayout {
    private int selectedTextColor;
    /**
     * Fraction of a tab's width the bar covers; the rest is split evenly on both sides, so the bar
     * stays centered under its tab.
     */
    private final float widthRatio = 0.7f;
    /**
     * Bar height in pixels, since it is used directly as Rect coordinates.
     */
    private int indicatorHeight = 5;
    private int indicatorColor;

    ViewPager viewPager;

    int currentPosition;

    private int tabWidth;
    private Paint indicatorPaint;
    private int indicatorLeft;
    private int indicatorWidth;
    private int indicatorTop;
    /**
     * Set only in onMeasure, so before the first measure pass it is 0 and highlightTab changes
     * nothing.
     */
    private int tabCount;

    OnPageChangeListener pageChangeListener;
    private int normalTextColor;

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // to draw an indicator, you have to tell Android that this viewgroup is DRAWABLE !
        setBackgroundColor(Color.TRANSPARENT);
        indicatorColor = getResources().getColor(R.color.yellow2);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setAntiAlias(true);
        normalTextColor = getResources().getColor(R.color.black1);
        selectedTextColor = getResources().getColor(R.color.yellow2);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(new PageScrollListener(this));
    }

    /**
     * Every child is cast to TextView, which holds when setTabTitles built all children.
     */
    final void highlightTab(int position) {
        for (int i = 0; i < tabCount; i++) {
            TextView tabView = (TextView) this.getChildAt(i);
            if (i == position) {
                tabView.setTextColor(selectedTextColor);
            } else {
                tabView.setTextColor(normalTextColor);
            }
        }
    }

    public void setTabTitles(String[] titles) {
        // A null or empty array keeps the existing tabs.
        if (titles == null || titles.length <= 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            String item = titles[i];
            TextView titleView = new TextView(getContext());
            titleView.setText(item);
            titleView.setTextSize(16);
            if (i == currentPosition) {
                titleView.setTextColor(selectedTextColor);
            } else {
                titleView.setTextColor(normalTextColor);
            }
            titleView.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The old views were removed, so click listeners must be bound again to the new ones.
        setItemClickEvent();
    }

    public interface OnPageChangeListener {
        public void onPageSelected(int i);

        public void onPageScrolled(int i, float v, int i2);

        public void onPageScrollStateChanged(int i);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Each listener receives its own index i.
     */
    public void setItemClickEvent() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // 获得当前的索引值
            view.setOnClickListener(new TabClickListener(this, i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        tabCount = getChildCount();
        // Skipping this would divide by zero below.
        if (tabCount == 0) return;
        // Integer division, e.g. a width of 1000 with 3 tabs gives 333.
        tabWidth = getMeasuredWidth() / tabCount;
        indicatorTop = getMeasuredHeight() - indicatorHeight;
        indicatorWidth = (int) (tabWidth * widthRatio);
        // With tabWidth 100 and position 1, the bar is 70 wide and starts at 100 + 15 = 115.
        indicatorLeft = (int) (tabWidth * currentPosition + tabWidth * (1 - widthRatio) / 2.0f);
        highlightTab(currentPosition);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect indicatorRect = new Rect(indicatorLeft, indicatorTop,
                indicatorLeft + indicatorWidth,
                indicatorTop + indicatorHeight);
        canvas.drawRect(indicatorRect, indicatorPaint);
        // The bar is drawn first, so anything the superclass draws here goes on top of it.
        super.onDraw(canvas);
    }

    public void scrollIndicator(int position, float positionOffset) {
        currentPosition = position;
        // Mid-swipe, with position 1 and offset 0.5, the left edge is 150 + 15 = 165, between tabs
        // 1 and 2.
        indicatorLeft = (int) (tabWidth * (position + positionOffset) + tabWidth * (1 - widthRatio) / 2.0f);
        // Only a redraw is requested; text colors are not updated here.
        invalidate();
    }

}
