/*
 * Swaps the main screen's camera button between pressed and normal images as a touch starts and
 * ends.
 */
package com.dalnera.xiaobao.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalnera.xiaobao.R;

class MainCameraTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    MainCameraTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.identifyButton.setImageResource(R.drawable.icon_camera_press);
            break;

        // Cancel is handled like up so the button does not stay in its pressed image when a parent
        // takes the gesture; move events change nothing.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            activity.identifyButton.setImageResource(R.drawable.icon_camera_normal);
            break;
        }
        // Not consuming the event lets the button's click listener still fire.
        return false;
    }
}
