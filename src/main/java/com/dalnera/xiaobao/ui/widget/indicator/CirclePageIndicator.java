/*
 * Draws one circle per adapter page in a centred row, with the current page's circle filled white
 * and the others outlined in grey. setViewPager records the pager and its current page, then
 * subscribes to page selection so that the stored page updates and the view redraws. It also
 * requests a new layout, because the width depends on the page count. Until a pager with an
 * adapter is set, the view measures one radius wide plus padding and draws nothing.
 */
package com.dalnera.xiaobao.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器: one dot per page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View {
    private ViewPager viewPager;
    private int currentPage;
    /**
     * All sizes derive from this radius: circles sit three radii apart centre to centre, and the
     * height is three radii.
     */
    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, for example 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is a quarter of the radius wide, 2 px when the radius is 8 px.
        strokePaint.setStrokeWidth(radius / 4);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // A new pager can change the page count, and with it the measured width.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No pager or no adapter counts as zero pages.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // For example, 3 pages at radius 8 give 3*8*3+8 = 80 px, plus padding.
        int width = (int) (count * radius * 3 + radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The first centre is chosen so the row has equal margins: width 80, 3 pages and radius 8
        // give (80-72+8)/2+8 = 16, so the centres fall at 16, 40 and 64.
        float left = (getWidth() - count * radius * 3 + radius) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * radius * 3;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
