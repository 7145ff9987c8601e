package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.umeng.update.UpdateResponse;

/**
 * The update answer of the settings screen: the loading dialog closes, then an update opens the same dialog as on
 * the main screen (through UserSetActivity's size and dialog); no update says the version is the latest.
 */
class UserSetUpdateListener extends MainUpdateListener {
    final UserSetActivity setActivity;

    UserSetUpdateListener(UserSetActivity activity) {
        super(activity);
        setActivity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (setActivity.loadingDialog != null) {
            setActivity.loadingDialog.dismiss();
            setActivity.loadingDialog = null;
        }
        if (updateStatus == 0) {
            super.onUpdateReturned(updateStatus, updateInfo);
        } else {
            ToastUtils.showToast(setActivity, updateStatus == 1 ? R.string.update_latest : R.string.update_info_failed);
        }
    }

    @Override
    int parseMegabytes(String size) {
        return UserSetActivity.convertToMegabytes(setActivity, size);
    }

    @Override
    void showUpdateDialog(String path, String content, String title, UpdateResponse info) {
        UserSetActivity.openUpdateDialog(setActivity, path, content, title, info);
    }
}
