// Stand-in for SwipyRefreshLayout (com.orangegangsters): wraps one scrolling child; a pull down while the child
// is at its top (or up while at its bottom), as the direction allows, shows a spinner and calls
// OnRefreshListener.onRefresh(TOP or BOTTOM). setRefreshing(false) hides the spinner.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Unlike the library, nothing follows the finger during a pull and no animation runs. A pull
 * counts only when the finger lifts more than 64 dp past the point where it went down. Only then
 * is a plain ProgressBar shown at the top or bottom edge, and onRefresh called.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private SwipyRefreshLayoutDirection pulling;
    private boolean refreshing;
    private float downY;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addSpinner();
    }

    private void addSpinner() {
        if (spinner.getParent() == null) {
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            addView(spinner, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setColorSchemeResources(int... colorResIds) {
        // the stand-in spinner keeps the platform colours
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        addSpinner();
        spinner.bringToFront();
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) return getChildAt(i);
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection d) {
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == d;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        View target = target();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP)
                        && (target == null || !target.canScrollVertically(-1))) {
                    pulling = SwipyRefreshLayoutDirection.TOP;
                } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM)
                        && (target == null || !target.canScrollVertically(1))) {
                    pulling = SwipyRefreshLayoutDirection.BOTTOM;
                }
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                SwipyRefreshLayoutDirection pulled = pulling;
                pulling = null;
                if (pulled == SwipyRefreshLayoutDirection.TOP ? dy > triggerDistance
                        : pulled == SwipyRefreshLayoutDirection.BOTTOM && -dy > triggerDistance) {
                    addSpinner();
                    ((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                            | (pulled == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh(pulled);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
                return true;
        }
        return true;
    }
}
