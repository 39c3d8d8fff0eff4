/*
 * Gives dialogs a default theme, a stored context, a width ratio for subclasses to apply, and one
 * listener slot that is read back through getOnClickDialog.
 */
package com.dalrevex.gbapp.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dalrevex.qzapp.R;

/**
 * 对话框基类: 无标题、透明底(my_dialog), 宽度按窗口宽的比例, 按钮回调给 InfoDialogListener
 */
public class BaseDialog extends Dialog {

    /**
     * Kept so subclasses can reach resources and the window; AppHintDialog casts it to Activity.
     */
    protected Context context;
    //宽度 占窗口宽的比例
    protected float widthSize = 0.8f;
    private InfoDialogListener onClickDialog;

    /**
     * One shared, stateless instance whose three callbacks do nothing, so subclasses can call any
     * callback without a null check.
     */
    private static final InfoDialogListener NO_LISTENER = new InfoDialogListener() {
        @Override
        public void onLeftButtonClicked() {
        }

        @Override
        public void onRightButtonClicked() {
        }

        @Override
        public void onDialogItemClicked(int pos) {
        }
    };

    public BaseDialog(Context context) {
        this(context, R.style.my_dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOnClickDialog(InfoDialogListener onClickDialog) {
        this.onClickDialog = onClickDialog;
    }

    /**
     * 没设置时给一个什么都不做的监听
     */
    public InfoDialogListener getOnClickDialog() {
        return onClickDialog == null ? NO_LISTENER : onClickDialog;
    }
}
