/*
 * Two-button hint dialog with a title, body text and left/right buttons. Each button first calls
 * its optional listener (CancelClick for the left, OKClick for the right) and then dismisses.
 * Views are bound in onCreate, so the easyShowWith setters take effect only once the dialog has
 * been created; before that the view fields are null and the text is dropped. easyShowWithContent
 * calls show itself before setting the body, so it is the way to open the dialog. Call the title
 * and button setters after it, because onCreate sets its own default texts.
 */
package com.dalrevex.gbapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

public class EasyHintDialog extends BaseDialog{

    private TextView titleTv;
    private TextView bodyTv;
    private Button leftButton;
    private Button rightButton;
    private TextView haveDialogLineTv;
    private TextView haveButtonLineTv;
    private LinearLayout have_dialog_layout;

    public EasyHintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_layout);
        initView();
    }

    private void initView() {
        have_dialog_layout = (LinearLayout) findViewById(R.id.have_dialog_layout);
        titleTv = (TextView) findViewById(R.id.title_textview);
        bodyTv = (TextView) findViewById(R.id.body_textview);
        leftButton = (Button) findViewById(R.id.leftButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        haveDialogLineTv = (TextView) findViewById(R.id.have_dialog_line_tv);
        haveButtonLineTv = (TextView) findViewById(R.id.have_button_line_tv);

        //右边按钮置灰
        if (AppConfig.isSetAppStyle){
            // When AppConfig.isSetAppStyle is on, AppViewUtils greys the right button.
            AppViewUtils.setViewGray(rightButton);
        }

        // Width is the activity window width times widthSize from BaseDialog, rounded by adding
        // 0.5 before the cast. For example, a 1080 px window with widthSize 0.8 gives 864. The
        // context passed in must be an Activity, since it is cast here.
        ViewGroup.LayoutParams layoutParams = have_dialog_layout.getLayoutParams();
        layoutParams.width = (int) (PhoneWindowsUtils.getWindowsWidth((Activity) context)*widthSize+0.5);
        have_dialog_layout.setLayoutParams(layoutParams);


        // Body text is 14 sp, the default unit of setTextSize.
        bodyTv.setTextSize(14);
        titleTv.setText("温馨提示");
        leftButton.setText("取消");
        rightButton.setText("授权");

        leftButton.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog showing. With no
                // listener set, the button only closes the dialog.
                if(getCancelClick()!=null)
                {
                    getCancelClick().OnCancelClick();
                }
                EasyHintDialog.this.dismiss();
            }
        });
        rightButton.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                if(getOkClick()!=null)
                {
                    getOkClick().OnOKClick();
                }
                EasyHintDialog.this.dismiss();
            }
        });
    }

    public void easyShowWithContent(String content) {
        show();
        if (bodyTv != null)
        {
            bodyTv.setText(content);
        }
    }

    /**
     * 设置标题
     * */
    public void easyShowWithTitleText(String titleContent) {
        if (titleTv != null)
        {
            titleTv.setText(titleContent);
        }
    }

    /**
     * 设置左边按钮
     * */
    public void easyShowWithLeftText(String leftText) {

        if (leftButton != null)
        {
            leftButton.setText(leftText);
        }
    }

    /**
     * 设置右边的按钮
     * set Rightbotton text
     */
    public void easyShowWithRightText(String rightText) {
        if(rightButton != null)
        {
            rightButton.setText(rightText);
        }
    }
    /**
     * Optional; when null, the left button only dismisses.
     */
    CancelClick cancelClick;

    public  interface CancelClick
    {
        public void OnCancelClick();
    }


    public CancelClick getCancelClick() {
        return cancelClick;
    }

    public void setCancelClick(CancelClick cancelClick) {
        this.cancelClick = cancelClick;
    }
    /**
     * Optional; when null, the right button only dismisses.
     */
    OKClick okClick;
    public interface OKClick
    {
        public void OnOKClick();
    }

    public OKClick getOkClick() {
        return okClick;
    }

    public void setOkClick(OKClick okClick) {
        this.okClick = okClick;
    }
}
