/*
 * Forwards toast, loading, message and price-query calls unchanged to ToastUtils, and builds its
 * own leave-screen dialog with the platform AlertDialog. No state is kept, and each method acts at
 * once on the Context or Activity it is given.
 */
package com.dalnera.xiaobao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dalnera.xiaobao.ui.dialog.LoadingDialog;

/**
 * Other names for {@link ToastUtils}, and the dialog that asks before leaving a screen.
 */
public class DialogUtils {

    public static void showToast(Context context, CharSequence text) {
        ToastUtils.showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.showToast(context, resId);
    }

    /**
     * Same as the CharSequence showToast above, since both reach ToastUtils.showToast.
     */
    public static void showTextToast(Context context, CharSequence text) {
        ToastUtils.showToast(context, text);
    }

    public static LoadingDialog showLoadingDialog(Context context, String message) {
        return ToastUtils.showLoadingDialog(context, message);
    }

    /**
     * Same as showLoadingDialog: ToastUtils has already shown the returned dialog, and the caller
     * holds it.
     */
    public static LoadingDialog showProgressDialog(Context context, String message) {
        return ToastUtils.showLoadingDialog(context, message);
    }

    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        ToastUtils.showMessageDialog(context, title, message, listener);
    }

    /**
     * The listener gets the click on the query dialog's OK view, and ToastUtils closes the dialog
     * after calling it.
     */
    public static void showEnquiryDialog(Context context, View.OnClickListener listener) {
        ToastUtils.showQueryDialog(context, listener);
    }

    /**
     * Asks whether to leave: OK finishes activity, cancel stays.
     *
     * @param iconId an icon for the title, or -1 for none
     */
    public static void showExitDialog(final Activity activity, String title, int iconId, String message, boolean cancelable) {
        // Cancel has a null listener, so it only closes the dialog. When cancelable is false, back
        // does not close it either.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK ends the screen, by finishing the same activity the dialog was
                        // built on.
                        activity.finish();
                    }
                });
        // -1 means no icon, and every other value is handed to setIcon as a resource id.
        if (iconId != -1) {
            builder.setIcon(iconId);
        }
        builder.show();
    }
}
