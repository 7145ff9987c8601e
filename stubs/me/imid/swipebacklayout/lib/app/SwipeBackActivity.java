// Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout): a FragmentActivity whose content
// follows a drag that starts at the left edge; let go past a third of the width (or flung right) and the
// activity finishes, otherwise the content slides back. The window is see-through so the screen below shows.
package me.imid.swipebacklayout.lib.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In this stub swiping is always on and follows only the left edge, and the class offers no
 * getSwipeBackLayout(), setSwipeBackEnable() or scrollToFinishActivity(), unlike the library's
 * SwipeBackActivity, which has all three.
 */
public class SwipeBackActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null || content instanceof SwipeBackLayout) return;
        if (content.getBackground() == null) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackgroundResource(a.getResourceId(0, 0));
            a.recycle();
        }
        decor.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.addView(content);
        decor.addView(layout);
    }

    /**
     * This layout moves the content by hand with setTranslationX and draws no edge shadow or
     * dimming scrim behind it, unlike the library's SwipeBackLayout, which drags with a
     * ViewDragHelper and draws both.
     */
    private class SwipeBackLayout extends FrameLayout {
        private final float edge;
        private final int touchSlop;
        private VelocityTracker velocity;
        private float downX;
        private boolean dragging;

        SwipeBackLayout(Context context) {
            super(context);
            edge = 20 * getResources().getDisplayMetrics().density;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downX <= edge && ev.getX() - downX > touchSlop) dragging = true;
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = getChildAt(0);
            if (velocity == null) velocity = VelocityTracker.obtain();
            velocity.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    return downX <= edge;
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocity.computeCurrentVelocity(1000);
                    float fling = velocity.getXVelocity();
                    velocity.recycle();
                    velocity = null;
                    dragging = false;
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > getWidth() / 3f
                            || fling > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 8);
                    if (finish) {
                        content.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                            public void run() {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        });
                    } else {
                        content.animate().translationX(0).setDuration(150);
                    }
                    return true;
            }
            return true;
        }
    }
}
