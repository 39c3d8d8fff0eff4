/*
 * Full-screen dialog that pages through a list of images with a "current/total" counter, and
 * closes on a tap on the background or on any image. The layout is inflated in the constructor, so
 * initShowImgList can be called right after construction.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.BannerUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class VpPreviewImgDialog extends BaseDialog {
    private View preRootViewLl;
    private TextView preViewTitleTv;
    private ViewPager preViewBanner;
    /**
     * Starts empty and is replaced by the list given to initShowImgList; the counter divides by
     * its size.
     */
    List<String> showDataList = new ArrayList<>();

    public VpPreviewImgDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vp_preview_layout);
        initView();
    }

    private void initView() {
        preRootViewLl = (View) findViewById(R.id.pre_root_view_ll);
        preViewTitleTv = (TextView) findViewById(R.id.pre_view_title_tv);
        preViewBanner = (ViewPager) findViewById(R.id.pre_view_banner);
        AppViewUtils.fillToShow(VpPreviewImgDialog.this);
        preRootViewLl.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                dismiss();
            }
        });
        preViewBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so page index 2 of 5 shows "3/5".
                preViewTitleTv.setText((position + 1) + "/" + showDataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Acts only when ListUtils.listIsHasData accepts the list. The counter is set directly rather
     * than left to the page listener. The zero-based position is used without a range check.
     */
    public void initShowImgList(List<String> list, int position) {
        if (ListUtils.listIsHasData(list)) {
            showDataList = list;
            preViewTitleTv.setText((position + 1) + "/" + showDataList.size());
            BannerUtils.initVpBannerWithClick(context, preViewBanner, showDataList, view -> dismiss());
            preViewBanner.setCurrentItem(position);
        }
    }
}
