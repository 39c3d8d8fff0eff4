/*
 * Keeps at most one loading dialog in a static field shared by all callers. showDialogForLoading
 * reuses that dialog when it belongs to the same activity, changing only its text. Otherwise
 * getLoadingDialog cancels whatever is held and builds a fresh dialog owned by the new activity.
 * cancelDialogForLoading closes the dialog and clears the field.
 */
package com.example.templateJava.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.templateJava.R;

public class LoadingDialog {

    private static Dialog mLoadingDialog;
    private static boolean is365;

    public static Dialog showDialogForLoading(Activity activity, String loadText, boolean cancelable) {
        if (activity.isFinishing()) {
            return null;
        }
        // A dialog whose owner is null, finishing or destroyed is dropped from the field without
        // being cancelled, so the next step builds a new one.
        if (null != mLoadingDialog && mLoadingDialog.getOwnerActivity() != activity) {
            Activity owner = mLoadingDialog.getOwnerActivity();
            if (owner == null || owner.isFinishing() || owner.isDestroyed()) {
                mLoadingDialog = null;
            }
        }
        // Example: a second call from the same activity with new text only changes the label. A
        // call from another, still-running activity goes to getLoadingDialog, which cancels the
        // first dialog before building the second.
        if (null != mLoadingDialog && mLoadingDialog.getOwnerActivity() == activity) {
            TextView textView = mLoadingDialog.findViewById(R.id.tv_loading_text);
            textView.setText(loadText);
        } else {
            getLoadingDialog(activity, loadText, cancelable);
        }
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static Dialog getLoadingDialog(Activity activity, String loadText, boolean cancelable) {
        cancelDialogForLoading();
        int dialog_loading = R.layout.dialog_loading;
        View root = LayoutInflater.from(activity).inflate(dialog_loading, null);
        TextView textView = root.findViewById(R.id.tv_loading_text);
        textView.setText(loadText);
        mLoadingDialog = new Dialog(activity, R.style.CustomProgressDialog);
        mLoadingDialog.setOwnerActivity(activity);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mLoadingDialog;
    }

    public static Dialog showDialogForLoading(Activity activity) {
        return showDialogForLoading(activity, "加载中...", true);
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;

        }
    }

    /**
     * Cancelling the held dialog here means the next show call builds a new dialog instead of
     * reusing the current one.
     */
    public static void updateProgressTheme(boolean is365) {
        LoadingDialog.is365 = is365;
        cancelDialogForLoading();
    }
}
