package com.dalnera.xiaobao.ui.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener which way the content moves: {@link #SCROLL_UP} when the user drags
 * it up (reads further down), {@link #SCROLL_DOWN} when back down.
 */
public class ObservableScrollView extends ScrollView {

    public static final int SCROLL_UP = 1;
    public static final int SCROLL_DOWN = 16;

    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollStateChanged(int state);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && t != oldt) {
            scrollListener.onScrollStateChanged(t > oldt ? SCROLL_UP : SCROLL_DOWN);
        }
    }
}
