/*
 * Builds and shows a two-button hint dialog. Its title, body, button labels, colors, separator
 * lines and width ratio come from a Builder and are copied into fields once, in the private
 * constructor. onCreate inflates the layout, and initView looks up the views, wires both buttons
 * to dismiss and then call the click listener, and sizes the root layout as a fraction of the
 * window. setTvData then applies the copied settings. A positive countdown keeps the right button
 * disabled until the count reaches zero; onStop pauses a running countdown and onStart resumes it.
 */
package com.dalrevex.gbapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.CutDownTimeUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.qzapp.R;

/**
 * Instances are created only through Builder.build, because the constructor is private.
 */
public class AppHintDialog extends BaseDialog {

    //标题
    private String title;
    //内容
    private String body;
    //左边按钮 内容
    private String leftData;
    //右边按钮 内容
    private String rightData;
    //左边按钮字体颜色
    private int leftButtonTextColor;
    //右边按钮字体颜色
    private int rightButtonTextColor;

    //主体布局
    private LinearLayout have_dialog_layout;

    //是否取消
    private boolean isCancelable = false;
    //标题
    private TextView titleTv;
    //内容
    private TextView bodyTv;
    //左边按钮
    private Button leftButton;
    //右边按钮
    private Button rightButton;
    //间隔线
    private TextView haveDialogLineTv;
    //按钮竖线
    private TextView haveButtonLineTv;

    //是否显示左边按钮
    private boolean isShowLeftButton;
    //是否右边按钮
    private boolean isShowRightButton;
    //是否显示 标题和内容之间的隔线
    private boolean isShowDialogLine;
    //是否显示按钮竖线
    private boolean isShowButtonLine;
    //内容是否居左
    private boolean bodyLeftGravity;

    //右边按钮倒计时
    CutDownTimeUtil cutDownTimeUtil;
    /**
     * The constructor overwrites this with the builder's value, which defaults to 0, so a dialog
     * built without setCutDownTime has no countdown.
     */
    private int cutDownTime = 10;
    //倒计时是否因 onStop 暂停
    private boolean cutDownPaused = false;

    /**
     * The views don't exist yet at this point, so the copied settings are applied later, in
     * setTvData.
     */
    private AppHintDialog(Context context, Builder builder) {
        super(context, R.style.my_dialog);

        this.title = builder.title;
        this.body = builder.body;
        this.leftData = builder.leftData;
        this.rightData = builder.rightData;
        this.leftButtonTextColor = builder.leftButtonTextColor;
        this.rightButtonTextColor = builder.rightButtonTextColor;
        this.isShowLeftButton = builder.isShowLeftButton;
        this.isShowRightButton = builder.isShowRightButton;
        this.isShowDialogLine = builder.isShowDialogLine;
        this.isShowButtonLine = builder.isShowButtonLine;
        setOnClickDialog(builder.onClickDialog);
        this.widthSize = builder.widthSize;
        this.bodyLeftGravity = builder.bodyLeftGravity;
        this.isCancelable = builder.isCancelable;
        // isCancelable stays false unless setIsCancelable(true) was called, so by default the back
        // key doesn't cancel the dialog.
        setCancelable(isCancelable);

        this.cutDownTime = builder.cutDownTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_layout);


        // initView has to run after setContentView, because findViewById only finds views once the
        // layout is set.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a countdown that onStop paused is restarted here. On the first start, setTvData has
        // already started it and cutDownPaused is still false, so it doesn't start twice.
        if (cutDownPaused && cutDownTimeUtil != null) {
            cutDownPaused = false;
            cutDownTimeUtil.startCutDown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A disabled right button means the countdown is still running, so only then is it stopped
        // and marked paused. Once it finishes, the button is enabled and nothing gets paused.
        if (cutDownTimeUtil != null && rightButton != null && !rightButton.isEnabled()) {
            cutDownTimeUtil.stopCutDown();
            cutDownPaused = true;
        }
    }

    private void initView() {
        have_dialog_layout = findViewById(R.id.have_dialog_layout);
        titleTv = findViewById(R.id.title_textview);
        bodyTv = findViewById(R.id.body_textview);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        haveDialogLineTv = findViewById(R.id.have_dialog_line_tv);
        haveButtonLineTv = findViewById(R.id.have_button_line_tv);

        // Each button dismisses first and then calls the listener from getOnClickDialog. That
        // listener must be set through the builder, or the call throws a NullPointerException on
        // click.
        leftButton.setOnClickListener(v -> {
            this.dismiss();
            this.getOnClickDialog().onLeftButtonClicked();
        });
        rightButton.setOnClickListener(v -> {
            this.dismiss();
            this.getOnClickDialog().onRightButtonClicked();
        });


        // The width is the window width times widthSize, rounded to the nearest pixel by adding
        // 0.5 before the cast. For example, 1080 px at the default 0.7 gives 756.0 + 0.5, which
        // casts to 756. The cast of context requires the dialog to be built with an Activity.
        ViewGroup.LayoutParams layoutParams = have_dialog_layout.getLayoutParams();
        //宽度
        layoutParams.width = (int) (PhoneWindowsUtils.getWindowsWidth((Activity) context) * widthSize + 0.5);
        have_dialog_layout.setLayoutParams(layoutParams);

        setTvData();

        // This runs after setTvData, so the gray treatment goes on top of the colors and
        // background set there.
        if (AppConfig.isSetAppStyle) {
            AppViewUtils.setViewGray(rightButton);
        }
    }

    private void setTvData() {
        // Title and body are set to GONE, taking no space, when null or empty.
        if (title != null && !title.isEmpty()) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (body != null && !body.isEmpty()) {
            bodyTv.setVisibility(View.VISIBLE);
            bodyTv.setText(body);
        } else {
            bodyTv.setVisibility(View.GONE);
        }

        if (bodyLeftGravity) {
            bodyTv.setGravity(Gravity.LEFT);
        } else {
            bodyTv.setGravity(Gravity.CENTER);
        }

        if (isShowLeftButton) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        // The label is set even while the button is hidden; a null label shows as empty text.
        leftButton.setText(leftData);


        // A value of 0 means no color was chosen, so the layout's own color stays. A color int of
        // exactly 0 therefore can't be applied this way.
        if (leftButtonTextColor != 0) {
            leftButton.setTextColor(leftButtonTextColor);
        }
        if (isShowRightButton) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        rightButton.setText(rightData);

        int lineVisible = isShowButtonLine ? View.VISIBLE : View.GONE;
        haveButtonLineTv.setVisibility(lineVisible);

        lineVisible = isShowDialogLine ? View.VISIBLE : View.GONE;
        haveDialogLineTv.setVisibility(lineVisible);

        // With cutDownTime 5 and rightData "OK", the button starts disabled and gray, labelled
        // "OK(5)S". With 0 or a negative value, it is enabled at once in the chosen color, or in
        // white if none was chosen.
        if (cutDownTime > 0) {
            rightButton.setEnabled(false);
            rightButton.setBackgroundResource(R.drawable.dialog_choose_list_item_bg);
            int color = context.getColor(R.color.color_aaaaaa);
            rightButton.setTextColor(color);
            rightButton.setText(rightData + "(" + cutDownTime + ")S");
            startCutDownTime();
        } else {
            int color = rightButtonTextColor != 0 ? rightButtonTextColor : context.getColor(R.color.white);
            rightButton.setTextColor(color);
            rightButton.setEnabled(true);
            rightButton.setBackgroundResource(R.drawable.dialog_have_cut_down_bt_bg);
        }
    }

    /**
     * The util is created once and then reused, so its listener is attached only the first time.
     * Later calls, such as the resume from onStart, just start it again.
     */
    private void startCutDownTime() {
        if (cutDownTimeUtil == null) {
            cutDownTimeUtil = new CutDownTimeUtil(cutDownTime, 1000, CutDownTimeUtil.typeLimited);

            cutDownTimeUtil.setCutDownListener(new CutDownTimeUtil.CutDownListener() {
                @Override
                public void onCutDowning(int d) {

                    // Each tick passes the remaining count d. While d is positive, only the label
                    // changes, for example to "OK(3)S". At zero or below, the button gets its
                    // enabled background, color and plain label, and the util is stopped.
                    if (d > 0) {
                        rightButton.setText(rightData + "(" + d + ")S");
                    } else {
                        rightButton.setBackgroundResource(R.drawable.dialog_have_cut_down_bt_bg);
                        int color = rightButtonTextColor != 0 ? rightButtonTextColor : context.getColor(R.color.white);
                        rightButton.setTextColor(color);
                        rightButton.setText(rightData);
                        // Once the button is enabled, onStop no longer pauses anything.
                        rightButton.setEnabled(true);
                        cutDownTimeUtil.stopCutDown();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
        cutDownTimeUtil.startCutDown();
    }

    /**
     * Defaults are both buttons and both lines shown, width 0.7 of the window, no
     * countdown, not cancelable, and centred body text.
     */
    public static class Builder {
        //标题
        private String title;

        //内容
        private String body;
        //内容是否居左
        private boolean bodyLeftGravity = false;

        //左边按钮 内容
        private String leftData;
        //右边按钮 内容
        private String rightData;


        //左边按钮字体颜色 0 不设置颜色
        private int leftButtonTextColor = 0;
        //右边按钮字体颜色
        private int rightButtonTextColor = 0;


        //是否显示左边按钮 false 不显示；true 显示
        private boolean isShowLeftButton = true;
        //是否右边按钮 false 不显示；true 显示
        private boolean isShowRightButton = true;

        //是否显示 标题和内容之间的隔线 false 不显示；true 显示
        private boolean isShowDialogLine = true;
        //是否显示 按钮竖线
        private boolean isShowButtonLine = true;

        //监听按钮点击回调
        private InfoDialogListener onClickDialog;

        //宽度 比例
        private float widthSize = 0.7f;

        //是否可取消
        private boolean isCancelable;

        //右边按钮倒计时秒数
        private int cutDownTime = 0;


        /**
         * Sets the number of seconds the right button stays disabled; 0 or less means no
         * countdown.
         */
        public Builder setCutDownTime(int cutDownTime) {
            this.cutDownTime = cutDownTime;
            return this;
        }

        public Builder setIsCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setLeftData(String leftData) {
            this.leftData = leftData;
            return this;
        }

        public Builder setRightData(String rightData) {
            this.rightData = rightData;
            return this;
        }

        public Builder setLeftButtonTextColor(int leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
            return this;
        }

        public Builder setRightButtonTextColor(int rightButtonTextColor) {
            this.rightButtonTextColor = rightButtonTextColor;
            return this;
        }

        public Builder setShowLeftButton(boolean showLeftButton) {
            isShowLeftButton = showLeftButton;
            return this;
        }

        public Builder setShowRightButton(boolean showRightButton) {
            isShowRightButton = showRightButton;
            return this;
        }

        public Builder setShowDialogLine(boolean showDialogLine) {
            isShowDialogLine = showDialogLine;
            return this;
        }

        public Builder setShowButtonLine(boolean isShowButtonLine) {
            this.isShowButtonLine = isShowButtonLine;
            return this;
        }

        public Builder setOnClickDialog(InfoDialogListener onClickDialog) {
            this.onClickDialog = onClickDialog;
            return this;
        }

        /**
         * Sets the fraction of the window width the dialog uses, for example 0.7 for 70%.
         */
        public Builder setWidthSize(float widthSize) {
            this.widthSize = widthSize;
            return this;
        }

        /**
         * true aligns the body text left; false centres it.
         */
        public Builder setBodyGravity(boolean bodyLeftGravity) {
            this.bodyLeftGravity = bodyLeftGravity;
            return this;
        }


        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public AppHintDialog build(Context context) {
            return new AppHintDialog(context, this);
        }
    }
}
