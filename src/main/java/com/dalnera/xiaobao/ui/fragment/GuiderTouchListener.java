/*
 * Dismisses the guide overlay on any touch: it stores the inner_guider flag as true so
 * IdentifyFragment.bindViews keeps the overlay hidden from then on, hides the view now, and
 * consumes the event.
 */
package com.dalnera.xiaobao.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.dalnera.xiaobao.utils.PreferenceUtils;

class GuiderTouchListener implements View.OnTouchListener {
    final IdentifyFragment fragment;
    final View guiderView;

    GuiderTouchListener(IdentifyFragment fragment, View guiderView) {
        this.fragment = fragment;
        this.guiderView = guiderView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PreferenceUtils.putBoolean(this.fragment.context, "inner_guider",
                true);
        this.guiderView.setVisibility(View.GONE);
        return true;
    }
}
