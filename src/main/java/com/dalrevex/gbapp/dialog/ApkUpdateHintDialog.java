/*
 * Shows an update prompt with a title, a message and three buttons whose taps go to the listener
 * held by BaseDialog. The left button reports a left click, the centre button a right click, and
 * the right button an item click carrying JUMP_SYSTEM_FLAG. The public setters check for null
 * views, so calls made before onCreate are dropped rather than stored.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.qzapp.R;

public class ApkUpdateHintDialog extends BaseDialog {

    private View haveDialogLayout;//弹窗总样式
    private TextView updateTitleTv, updateContentTv;//升级信息提示文字控件
    //按钮样式
    private LinearLayout updateActionLl;
    private TextView updateLine1Tv, updateLeftBt, updateCenterBt, updateRightBt;
    /**
     * Item code sent to onDialogItemClicked by the right-hand button. It is the only item code
     * this dialog emits.
     */
    public static final int JUMP_SYSTEM_FLAG = 0;//跳转系统下载

    public ApkUpdateHintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update_layout);
        initView();
    }

    void initView() {
        haveDialogLayout = findViewById(R.id.have_dialog_layout);
        updateTitleTv = findViewById(R.id.update_title_tv);
        updateContentTv = findViewById(R.id.update_content_tv);

        updateActionLl = findViewById(R.id.update_action_ll);
        updateLine1Tv = findViewById(R.id.update_line1_tv);
        updateLeftBt = findViewById(R.id.update_left_bt);
        updateCenterBt = findViewById(R.id.update_center_bt);
        updateRightBt = findViewById(R.id.update_right_bt);

        updateLeftBt.setOnClickListener(v -> {
            getOnClickDialog().onLeftButtonClicked();
        });
        // The centre button reports onRightButtonClicked, while the rightmost button uses the item
        // callback. Listener code must therefore map by callback, not by on-screen position.
        updateCenterBt.setOnClickListener(v -> {
            getOnClickDialog().onRightButtonClicked();
        });
        updateRightBt.setOnClickListener(v -> {
            getOnClickDialog().onDialogItemClicked(JUMP_SYSTEM_FLAG);
        });
    }

    /**
     * 是否显示 取消按钮
     */
    public void isHideCancel(boolean isHide) {
        // Hiding removes both the left button and updateLine1Tv. The check covers only
        // updateLeftBt, so it relies on both views being found together in initView.
        if (updateLeftBt != null) {
            updateLeftBt.setVisibility(isHide ? View.GONE : View.VISIBLE);
            updateLine1Tv.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置升级信息标题
     */
    public void setTitle(String updateTitle) {
        if (updateTitleTv != null) {
            updateTitleTv.setText(updateTitle);
        }
    }

    /**
     * 设置升级信息内容
     */
    public void setContent(String updateContent) {
        if (updateContentTv != null) {
            updateContentTv.setText(updateContent);
        }
    }


    /**
     * Like the other setters, this does nothing until onCreate has found the button.
     */
    public void setLeftText(String leftText) {
        if (updateLeftBt != null) {
            updateLeftBt.setText(leftText);
        }
    }
}
