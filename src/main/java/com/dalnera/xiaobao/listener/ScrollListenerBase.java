package com.dalnera.xiaobao.listener;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hears the scrolling of a view (register it on the view's ViewTreeObserver): onScrolled gets
 * the scroll position when this listener was made and the current one.
 */
public abstract class ScrollListenerBase implements ViewTreeObserver.OnScrollChangedListener {

    protected final View handleView;
    private final int startY;

    public ScrollListenerBase(View handleView) {
        this.handleView = handleView;
        this.startY = handleView.getScrollY();
    }

    @Override
    public void onScrollChanged() {
        onScrolled(startY, handleView.getScrollY());
    }

    public abstract void onScrolled(int startY, int scrollY);
}
