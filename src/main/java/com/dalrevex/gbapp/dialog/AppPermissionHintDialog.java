/*
 * Shows a non-cancelable hint with a title and body that closes itself after a delay. A Builder
 * collects title, body and delay (3000 ms unless set), and the private constructor copies them.
 * onCreate inflates the layout, hides the button row, sets the panel to 80% of the screen width,
 * fills the texts and calls AppViewUtils.dialogTopToShow. Each show() restarts a Handler timer
 * whose message dismisses the dialog.
 */
package com.dalrevex.gbapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.qzapp.R;

public class AppPermissionHintDialog extends BaseDialog {

    private LinearLayout have_dialog_layout, haveButtonLl;//弹窗总样式,按钮
    private TextView titleTv, bodyTv;

    private long hideTime = 3000;//多久后隐藏
    private String title, body;//标题，内容

    /**
     * Private, so the Builder is the only way to create one. R.style.my_dialog is passed as the
     * theme.
     */
    private AppPermissionHintDialog(Context context, Builder builder) {
        super(context, R.style.my_dialog);
        title = builder.title;
        body = builder.body;
        hideTime = builder.hideTime;
    }

    public static class Builder {
        private String title, body;//标题，内容
        private long hideTime = 3000;//多久后隐藏

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setHideTime(long hideTime) {
            this.hideTime = hideTime;
            return this;
        }

        public AppPermissionHintDialog build(Context context) {
            return new AppPermissionHintDialog(context, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_layout);
        initView();
    }

    private void initView() {
        have_dialog_layout = findViewById(R.id.have_dialog_layout);
        titleTv = findViewById(R.id.title_textview);
        bodyTv = findViewById(R.id.body_textview);

        haveButtonLl = findViewById(R.id.have_button_ll);//字符提示类 dialog 隐藏按钮
        haveButtonLl.setVisibility(View.GONE);
        titleTv.setGravity(Gravity.LEFT);

        ViewGroup.LayoutParams layoutParams = have_dialog_layout.getLayoutParams();
        // A 1080-pixel screen gives 864.0 + 0.5, which the cast truncates to 864. The context must
        // be an Activity, or the cast fails.
        layoutParams.width = (int) ((PhoneWindowsUtils.getWindowsWidth((Activity) context) * 0.8) + 0.5);
        have_dialog_layout.setLayoutParams(layoutParams);
        //初始化文本信息
        setTvData();
        //设置永远显示在顶部
        AppViewUtils.dialogTopToShow(this);
    }

    private void setTvData() {
        setTitle(title);
        setBody(body);
        bodyTv.setGravity(Gravity.LEFT);
        // Back presses and outside taps cannot close the dialog, so closing relies on the timer or
        // on a caller's dismiss().
        setCancelable(false);
    }

    /**
     * 设置内容
     */
    public void setBody(String body) {
        // Null or empty text hides the view instead of leaving a blank line, and a later non-empty
        // call shows it again. This needs onCreate first, since bodyTv is found there.
        if (body == null || body.isEmpty()) {
            bodyTv.setVisibility(View.GONE);
        } else {
            bodyTv.setVisibility(View.VISIBLE);
            bodyTv.setText(body);
        }
    }

    /**
     * 设置 标题
     */
    public void setTitle(String title) {
        // Same rule as setBody: null or empty hides the title, otherwise it is shown. Also needs
        // onCreate first.
        if (title == null || title.isEmpty()) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog. The
     * dialog must therefore be built on a thread with a looper, normally the main one.
     */
    private final int handlerWhat = 0;
    //到时后自动关闭弹窗
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case handlerWhat:
                    dismiss();
                    // Clearing pending messages after dismiss drops any other queued timeout, so
                    // the dialog is not dismissed a second time.
                    handler.removeMessages(handlerWhat);
                    break;
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // Removing the pending message first means a repeated show() restarts the countdown
        // instead of stacking two timers. For example, with the 3000 ms default, showing at 0 ms
        // and again at 2000 ms dismisses at 5000 ms.
        handler.removeMessages(handlerWhat);
        handler.sendEmptyMessageDelayed(handlerWhat, hideTime);
    }
}
