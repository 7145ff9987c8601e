/*
 * Shows short toasts and builds the app's dialogs, each already shown when the method returns.
 * Many methods are other names that end in showToast, showMessageDialog or showKindChooser, and
 * string resources are resolved through the context first. Confirm and message dialogs use the
 * platform AlertDialog with fixed button texts. The loading, input, query and chooser dialogs are
 * app classes, and methods that return a dialog hand it to the caller to dismiss.
 */
package com.dalnera.xiaobao.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.dialog.ExpertChooserDialog;
import com.dalnera.xiaobao.ui.dialog.InputDialog;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;

/**
 * Short toasts, and the app's common dialogs: loading, confirm (OK and cancel), message (OK
 * only), the price-query hint, the amount input and the kind chooser.
 */
public class ToastUtils {

    /**
     * Button labels used by every AlertDialog built here.
     */
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    public static void showToast(Context context, CharSequence text) {
        // Every toast in this class uses LENGTH_SHORT.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // The id is resolved to text first, so a bad id throws from getString before any toast
        // appears.
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTip(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    /**
     * Fixed text rather than a string resource.
     */
    public static void showComingSoon(Context context) {
        showToast(context, "敬请期待");
    }

    /** The amount input dialog with the given hint; what is typed goes to callback. */
    public static InputDialog show(Context context, InputDialog.MoneyInputCallback callback, int hintId, int theme) {
        // The argument order differs from this method's own: theme comes before hintId.
        InputDialog dialog = new InputDialog(context, theme, hintId, callback);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingDialog(Context context) {
        // A null message is passed on to LoadingDialog.
        return showLoadingDialog(context, null);
    }

    /** OK runs listener; cancel only closes. */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Cancel's null listener only closes the dialog. OK also closes it, after listener runs.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(OK, listener).setNegativeButton(CANCEL, null).show();
    }

    public static void showConfirmDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, context.getString(titleId), context.getString(messageId), listener);
    }

    public static void showConfirmDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        // A null title gives a dialog with no title area.
        showConfirmDialog(context, null, context.getString(messageId), listener);
    }

    /** A single OK button, which runs listener (when given) and closes. */
    public static void showMessageDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // The dialog stays cancelable, so back closes it without calling listener.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(OK, listener).show();
    }

    /**
     * Builds the same single-button dialog as showMessageDialog, with nothing marking it as a
     * warning.
     */
    public static void showWarnDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        showMessageDialog(context, title, message, listener);
    }

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        showMessageDialog(context, title, message, listener);
    }

    /** Explains the price query; its OK (R.id.tv_ok) goes to listener, then the dialog closes. */
    public static void showQueryDialog(Context context, final View.OnClickListener listener) {
        // The layout must contain R.id.tv_ok, because findViewById below is called on it directly.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_price_query);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called before dismiss, so the dialog is still showing while it runs.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** A list of names to pick one from; the caller closes it from listener. */
    public static ExpertChooserDialog showKindChooser(Context context, String[] names, AdapterView.OnItemClickListener listener) {
        // Unlike the query dialog, nothing here closes it on a pick, and the listener gets every
        // click.
        ExpertChooserDialog dialog = new ExpertChooserDialog(context, names, listener);
        dialog.show();
        return dialog;
    }

    /**
     * This and the next two names all return the same chooser from showKindChooser.
     */
    public static ExpertChooserDialog showKindChooserDialog(Context context, String[] names, AdapterView.OnItemClickListener listener) {
        return showKindChooser(context, names, listener);
    }

    public static ExpertChooserDialog showChooserDialog(Context context, String[] names, AdapterView.OnItemClickListener listener) {
        return showKindChooser(context, names, listener);
    }

    public static ExpertChooserDialog showListDialog(Context context, String[] names, AdapterView.OnItemClickListener listener) {
        return showKindChooser(context, names, listener);
    }
}
