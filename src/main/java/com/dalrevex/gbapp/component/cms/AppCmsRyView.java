/*
 * Builds one titled CMS section and keeps it in step with a list of AppCmsRyData. initView must
 * run first: it inflates the section, picks the heading image and its width from typeStr, sets up
 * a vertical list and returns the root hidden. onViewRefreshData then shows the section only when
 * the list has data, creating the AppCmsRyAdapter once and replacing its data on later calls. Item
 * taps and the optional more button report back through OnCmsRyClickListen.
 */
package com.dalrevex.gbapp.component.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.UMengUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

public class AppCmsRyView {
    private Context context;
    private TextView qzCmsTitleTv;
    private TextView qzCmsTitle2Tv;
    private MyRecycleView componentCmsRyView;
    private LinearLayout homeCmsMoreView;
    AppCmsRyConfig appCmsRyConfig;
    private View showBgView;
    /**
     * Receives item taps and more-button taps; when it is null, both are ignored.
     */
    private OnCmsRyClickListen onGridRyItemClickListen;
    private ImageView addNewShowGifIv;

    public AppCmsRyView(AppCmsRyConfig appCmsRyConfig, OnCmsRyClickListen onCmsRyClickListen) {
        this.appCmsRyConfig = appCmsRyConfig;
        this.onGridRyItemClickListen = onCmsRyClickListen;
    }

    private ImageView cmsTypeTitleIv;
    private ImageView qzCmsTopBgIv;
    private View cmsView, qzCmsTopView;

    public View initView(Context context, String typeStr, String typeTitle, boolean isGone) {
        this.context = context;
        // Inflated without a parent, so the caller must attach the returned view.
        cmsView = LayoutInflater.from(context).inflate(R.layout.qz_home_cms_view, null);
        qzCmsTopView = cmsView.findViewById(R.id.qz_cms_top_view);
        qzCmsTopBgIv = cmsView.findViewById(R.id.qz_cms_top_bg_iv);
        cmsTypeTitleIv = cmsView.findViewById(R.id.qz_cms_type_title_iv);
        qzCmsTitleTv = cmsView.findViewById(R.id.qz_cms_title_tv);
        qzCmsTitle2Tv = cmsView.findViewById(R.id.qz_cms_title2_tv);
        homeCmsMoreView = cmsView.findViewById(R.id.home_cms_more_view);
        componentCmsRyView = cmsView.findViewById(R.id.home_cms_ry_view);
        showBgView = cmsView.findViewById(R.id.cms_bg_view);

        //创新的 add_new_show_gif_iv
        addNewShowGifIv = cmsView.findViewById(R.id.add_new_show_gif_iv);
        // Hidden by default; only one label below makes it visible.
        addNewShowGifIv.setVisibility(View.GONE);

        // Each recognised label picks its own heading image and pixel width; any other label keeps
        // the layout's default image and size.
        if ("工会".equals(typeStr)) {
            cmsTypeTitleIv.setImageResource(R.mipmap.home_ghtt_icon);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 192);
        } else if ("职工".equals(typeStr)) {
            cmsTypeTitleIv.setImageResource(R.mipmap.home_zgfc_icon);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 191);
        } else if ("工会工作者".equals(typeStr)) {
            cmsTypeTitleIv.setImageResource(R.mipmap.home_ghgzzfc_icon);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 334);

            // Only this label shows the GIF button, which logs an analytics event and then opens a
            // fixed web page. The width applied last, 282 px, is the one that stays.
            addNewShowGifIv.setVisibility(View.VISIBLE);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 282);
            ImageViewUtils.getInstance().showGifFromAsset(context, "home_add.gif", addNewShowGifIv);

            addNewShowGifIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    UMengUtils.mobClickAgent(AppCmsRyView.this.context, "event_cms_CXCZ", "创新案例");
                    ActivityHelper.jumpAppWebViewActivity(AppCmsRyView.this.context, "", "https://app.portal.example/webChannels/normal?id=67edf8b1bad334ed7a2327f8&name=%E5%88%9B%E6%96%B0%E6%A1%88%E4%BE%8B&tenantId=124&isWorkHome=1", "");
                }
            });
        } else if ("基层工会".equals(typeStr)) {
            cmsTypeTitleIv.setImageResource(R.mipmap.home_jcghfc_icon);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 286);
        }
        // isGone hides only the top background image, not the whole section.
        qzCmsTopBgIv.setVisibility(isGone ? View.GONE : View.VISIBLE);
        qzCmsTitleTv.setText(typeStr);
        qzCmsTitle2Tv.setText(typeTitle);
        // LinearLayoutManager defaults to a vertical list.
        componentCmsRyView.setLayoutManager(new LinearLayoutManager(this.context));
        if (appCmsRyConfig != null) {
            // The default of -1 skips this step and keeps the layout's own background.
            if (appCmsRyConfig.getCmsRyBgRes() > -1) {
                View bgView = showBgView.findViewById(R.id.cms_bg_view);
                bgView.setBackgroundResource(appCmsRyConfig.getCmsRyBgRes());
            }
        }
        // Stays hidden until onViewRefreshData receives a list with data.
        cmsView.setVisibility(View.GONE);

        return cmsView;
    }

    AppCmsRyAdapter cmsRyAdapter;

    /**
     * Must follow initView, which sets cmsView and context. A list that listIsHasData rejects
     * hides the section but keeps the existing adapter and its old rows.
     */
    public void onViewRefreshData(List<AppCmsRyData> cmsRyDataList) {
        if (ListUtils.listIsHasData(cmsRyDataList)) {
            cmsView.setVisibility(View.VISIBLE);
            // Created only once, so the click listener and config are fixed from the first refresh
            // that has data.
            if (cmsRyAdapter == null) {
                cmsRyAdapter = new AppCmsRyAdapter(context, appCmsRyConfig);
                cmsRyAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        // The cast holds because the adapter attaches its row listener only for
                        // AppCmsRyData items.
                        if (onGridRyItemClickListen != null)
                            onGridRyItemClickListen.OnItemClick((AppCmsRyData) object);
                    }

                    @Override
                    public void onItemLongClick(int position, Object object) {
                    }

                    @Override
                    public void onItemViewClick(int position, Object object, Object object1) {

                    }
                });
                componentCmsRyView.setAdapter(cmsRyAdapter);
            }
            cmsRyAdapter.setAdapterNewListData(cmsRyDataList, false);
        } else {
            cmsView.setVisibility(View.GONE);
        }
    }

    /**
     * The tag is read back from the clicked view, so onMoreViewClick receives the last
     * showClickTag passed here. The method does nothing if initView has not run.
     */
    public void setShowMoreView(boolean isShow, Object showClickTag) {
        if (homeCmsMoreView != null) {
            homeCmsMoreView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            homeCmsMoreView.setTag(showClickTag);
            homeCmsMoreView.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    if (onGridRyItemClickListen != null)
                        onGridRyItemClickListen.onMoreViewClick(view.getTag());
                }
            });
        }
    }


    public interface OnCmsRyClickListen {
        void OnItemClick(AppCmsRyData appCmsData);

        void onMoreViewClick(Object appCmsData);
    }
}
