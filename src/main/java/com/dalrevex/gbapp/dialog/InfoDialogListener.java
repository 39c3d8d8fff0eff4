package com.dalrevex.gbapp.dialog;

/**
 * 页面对话框的公共监听类， 实现对话框点击事件
 * public purposes listener class page dialog box, onclick events of dialog box
 */
public interface InfoDialogListener {
    void onLeftButtonClicked();
    void onRightButtonClicked();
    /**
     * pos is an index specific to each dialog, for example 0–3 in BottomActionDialog.
     */
    void onDialogItemClicked(int pos);
}
