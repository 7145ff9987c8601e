/*
 * Turns an update-check result into an update dialog: it formats version, size and changelog text,
 * logs an analytics event, then hands off to the main activity's dialog method.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MainUpdateListener implements UmengUpdateListener {
    final BaseActivity activity;
    MainUpdateListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        // Only status 0 with non-null info shows a dialog; every other status falls through and
        // does nothing.
        case 0:
            if (updateInfo != null) {
                // The size figure comes from the activity's parser, so the text shows whatever
                // whole number it returns followed by M.
                final int size = parseMegabytes(updateInfo.target_size);
                final String content = String.format("%s\n%s", "最新版本: " + updateInfo.version,
                        "新版本大小: " + size + "M");
                final String title = String.format("%s\n%s", "更新内容", updateInfo.updateLog);
                AnalyticsUtils.onEvent(activity, EventEnum.UpdateAlertDialogCreate);
                showUpdateDialog(updateInfo.path, content, title, updateInfo);
            }
            break;
        }
    }

    /**
     * Both helpers cast the stored activity to MainActivity, so this listener must be built with a
     * MainActivity or these calls throw ClassCastException.
     */
    int parseMegabytes(String size) {
        return ((MainActivity) activity).parseMegabytes(size);
    }

    void showUpdateDialog(String path, String content, String title, UpdateResponse info) {
        ((MainActivity) activity).showUpdateDialog(path, content, title, info);
    }
}
