/*
 * Ends an autofocus pass once it reports success.
 */
package com.dalnera.xiaobao.ui.activity;

import android.hardware.Camera;

class TakePictureAutoFocusCallback implements Camera.AutoFocusCallback {
    final TakePictureActivity activity;
    TakePictureAutoFocusCallback(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // A failed focus leaves the camera's autofocus state untouched.
        if (success) {
            camera.cancelAutoFocus();
        }
    }
}
