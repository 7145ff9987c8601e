/*
 * Re-runs the take-picture activity's surface setup on whichever thread it is posted to.
 */
package com.dalnera.xiaobao.ui.activity;

class TakePictureRetryRunnable implements Runnable {
    final TakePictureActivity activity;
    TakePictureRetryRunnable(TakePictureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initSurface();
    }
}
