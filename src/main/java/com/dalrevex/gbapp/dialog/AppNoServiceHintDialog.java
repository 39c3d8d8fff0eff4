/*
 * Shows a notice built from a NoServiceInfo. onCreate inflates the layout and finds five text
 * views, and setShowInfo copies the info's five text fields into them.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.bean.NoServiceInfo;
import com.dalrevex.qzapp.R;

public class AppNoServiceHintDialog extends BaseDialog {
    private ConstraintLayout noServiceRootView;//root view
    private TextView noServiceTitleTv, noServiceRespectfulTv, noServiceContentTv, noServiceSignTv, noServiceSignTimeTv;

    public AppNoServiceHintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_service_layout);
        initView();
    }

    private void initView() {
        noServiceRootView = findViewById(R.id.no_service_root_view);
        noServiceTitleTv = findViewById(R.id.no_service_title_tv);
        noServiceRespectfulTv = findViewById(R.id.no_service_respectful_tv);
        noServiceContentTv = findViewById(R.id.no_service_content_tv);
        noServiceSignTv = findViewById(R.id.no_service_sign_tv);
        noServiceSignTimeTv = findViewById(R.id.no_service_sign_time_tv);
    }

    /**
     * 设置 展示份文案（该弹窗专属）
     */
    public void setShowInfo(NoServiceInfo showInfo) {
        // A null info leaves the texts unchanged. There is no view null check here, so this must
        // run after onCreate or the setText calls throw a NullPointerException.
        if (showInfo != null) {
            noServiceTitleTv.setText(showInfo.getTitle());
            noServiceRespectfulTv.setText(showInfo.getRespectful());
            // The body is prefixed with two full-width spaces to indent its first line.
            noServiceContentTv.setText("　　" + showInfo.getContent());
            noServiceSignTv.setText(showInfo.getSign());
            noServiceSignTimeTv.setText(showInfo.getSignTime());
        }
    }
}
