/*
 * Shows a fixed example of site photos with a title, a status-bar spacer sized to the device and a
 * back area that closes the screen.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

public class PicChooseHintActivity extends AppBaseActivity {
    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        topTitleCenterTv.setText("站点照片示例");
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        backLayout.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_service_add_pic_demo_layout;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }
}
