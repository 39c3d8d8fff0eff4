/*
 * Shows a loading indicator. onCreate inflates the layout and plays the asset appLoading.gif in
 * the image view, and setShowLoadingText replaces the caption.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

public class AppLoadingDialog extends BaseDialog {

    private ImageView loadingIv;
    private TextView loadingTv;

    public AppLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_loading_layout);
        initView();
    }

    private void initView() {
        //设置loading加载动画
        loadingIv = this.findViewById(R.id.loading_iv);
        loadingTv = this.findViewById(R.id.loading_tv);
        ImageViewUtils.getInstance().showGifFromAsset(context, "appLoading.gif", loadingIv);
    }

    /**
     * 设置 展示loading 内容
     */
    public void setShowLoadingText(String showLoadingText) {
        // Text for which StringUtils.isStringToNUll returns true leaves the current caption in
        // place. Text set before onCreate is also dropped, because loadingTv is still null then.
        if (StringUtils.isStringToNUll(showLoadingText)) {
            return;
        }
        if (loadingTv != null) {
            loadingTv.setText(showLoadingText);
        }
    }
}
