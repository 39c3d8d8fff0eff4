/*
 * Shows download progress and, when allowed, an install button once the download reaches the end.
 * The constructor keeps the heading text. onCreate inflates the layout, resets the bar and label
 * to zero, and sizes the panel to a share of the screen width. Callers then feed percentages to
 * setTip. isShowInstall and setTip both use views found in onCreate, so they work only after the
 * dialog has been created.
 */
package com.dalrevex.gbapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

public class ApkDownloadDialog extends BaseDialog {

    private String hintTitle = "正在下载新版本";
    private View dialog_download_layout;
    private ProgressBar pro_state;
    private TextView tv_state, to_install_tv, show_progress_hint_tv;
    private boolean isShowInstall = false;

    public ApkDownloadDialog(Context context, String hintTitle) {
        super(context);
        this.hintTitle = hintTitle;
    }

    /**
     * 设置下载进度，下载完成且允许安装时显示安装按钮
     */
    public void setTip(int progress) {
        pro_state.setProgress(progress);
        tv_state.setText("已下载" + progress + "%");
        // The install button is made visible only when progress is above 99 and
        // isShowInstall(true, ...) ran earlier. For example, setTip(99) leaves it alone and
        // setTip(100) shows it.
        if (progress > 99 && isShowInstall) {
            to_install_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing false hides the install button. Passing true only attaches the click handler and
     * leaves visibility to setTip. A null onViewClick makes taps do nothing.
     */
    public void isShowInstall(boolean isShowInstall, OnViewClick onViewClick) {
        this.isShowInstall = isShowInstall;
        if (this.isShowInstall) {
            to_install_tv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    if (onViewClick != null) {
                        onViewClick.onInstallClick();
                    }
                }
            });
        } else {
            to_install_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_app_layout);
        initView();
    }

    private void initView() {
        pro_state = (ProgressBar) findViewById(R.id.pro_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        to_install_tv = (TextView) findViewById(R.id.to_install_tv);
        show_progress_hint_tv = (TextView) findViewById(R.id.show_progress_hint_tv);
        dialog_download_layout = findViewById(R.id.dialog_download_layout);
        pro_state.setProgress(0);
        tv_state.setText("已下载0%");
        show_progress_hint_tv.setText(hintTitle);
        ViewGroup.LayoutParams layoutParams = dialog_download_layout.getLayoutParams();
        // Width is the screen width times widthSize from BaseDialog, rounded to nearest by adding
        // 0.5 before the int cast. For a 1080-pixel screen and a widthSize of 0.75, 810.0 + 0.5
        // truncates to 810. The context must be an Activity, or the cast fails.
        layoutParams.width = (int) ((PhoneWindowsUtils.getWindowsWidth((Activity) context) * widthSize) + 0.5);
        dialog_download_layout.setLayoutParams(layoutParams);
    }

    public interface OnViewClick {
        void onInstallClick();
    }
}
