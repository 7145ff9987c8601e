/*
 * Opens a full-screen viewer on the tapped submit-order picture, passing all local picture paths.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dalnera.xiaobao.utils.ActivityLauncher;

class SubmitOrderPhotoClickListener implements View.OnClickListener {
    final SubmitOrderActivity activity;
    SubmitOrderPhotoClickListener(SubmitOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("using_picture_file_paths", activity.picturePaths);
        // The tag is unboxed with intValue(), so a view lacking an Integer tag throws; tag 1 opens
        // the second path in picturePaths.
        intent.putExtra("using_pickture_index", ((Integer) v.getTag()).intValue());
        ActivityLauncher.launch(activity.context, intent);
    }
}
