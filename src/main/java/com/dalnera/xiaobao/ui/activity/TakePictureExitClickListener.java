/*
 * Confirms leaving the camera screen, resetting shared picture state unless only a picture is
 * being modified.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;

import com.dalnera.xiaobao.application.IdentifyApplication;

class TakePictureExitClickListener implements DialogInterface.OnClickListener {
    final TakePictureActivity activity;
    TakePictureExitClickListener(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.isModifyPic) {
            activity.finish();
        } else {
            // When not modifying, the global online-expert flag is reset and collected paths
            // cleared, but only if the path list exists; both branches then finish.
            if (activity.picturePaths != null) {
                IdentifyApplication.setValue("is_online_expert", false);
                activity.picturePaths.clear();
            }
            activity.finish();
        }
    }
}
