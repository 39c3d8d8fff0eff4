/*
 * Builds a home-screen block with a banner image above three fixed tabs, each backed by its own
 * HomeContentView stacked in one container where only the selected one is visible. The constructor
 * fills the tab definitions. backShowView inflates the layout, wires the tab clicks, creates one
 * content view per definition and selects the first tab. initViewData then shows or hides the
 * banner and binds its click. backShowView must run before initViewData, because both that method
 * and onTabClick use the views it looks up.
 */
package com.dalrevex.gbapp.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.bean.HomeTabTypeInfo;
import com.dalrevex.gbapp.bean.HomeTopBannerInfo;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.UMengUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHotView {
    private View view;
    private ImageView hotViewConfigurationBgIv;
    private TextView hotViewConfigurationCutTv;
    private LinearLayout hotViewTabLayout;
    private LinearLayout hotViewTab1;
    private TextView hotViewTabTitleTv1;
    private ImageView hotViewTabIconIv1;
    private LinearLayout hotViewTab2;
    private TextView hotViewTabTitleTv2;
    private ImageView hotViewTabIconIv2;
    private LinearLayout hotViewTab3;
    private TextView hotViewTabTitleTv3;
    private ImageView hotViewTabIconIv3;
    private LinearLayout hotViewContentView;
    private Context context;
    /**
     * List position is the tab index: entry i becomes content child i and map key i.
     */
    private List<HomeTabTypeInfo> homeTabTypeInfoList = new ArrayList<>();
    /**
     * Keyed by tab index; calling backShowView again overwrites keys 0 to 2 with the new content
     * views.
     */
    private Map<Integer, HomeContentView> saveContentMap = new HashMap<>();

    private HomeTopBannerInfo.BannerInfo bannerInfo;

    /**
     * Starts at -1 so the first onTabClick(0) always passes the index check and applies the tab
     * styles.
     */
    private int selectIndex = -1;
    /**
     * Both colour strings go through Color.parseColor on every restyle, so they must stay in a
     * format it accepts or it throws IllegalArgumentException.
     */
    private String selectTextColor = "#EA372D";
    private String unSelectTextColor = "#ffffff";
    private int selectBgRes = R.drawable.hot_tab_view_select_bg;
    private int unSelectBgRes = R.drawable.hot_tab_view_un_select_bg;

    /**
     * Only fills the tab definitions; views are created later in backShowView.
     */
    public HomeHotView(Context context) {
        this.context = context;
        initTabList();
    }

    public View backShowView() {
        view = LayoutInflater.from(context).inflate(R.layout.app_home_hot_view_layout, null);

        hotViewConfigurationBgIv = view.findViewById(R.id.hot_view_configuration_bg_iv);
        hotViewConfigurationCutTv = view.findViewById(R.id.hot_view_configuration_cut_tv);
        hotViewTabLayout = view.findViewById(R.id.hot_view_tab_layout);
        hotViewTab1 = view.findViewById(R.id.hot_view_tab1);
        hotViewTabTitleTv1 = view.findViewById(R.id.hot_view_tab_title_tv1);
        hotViewTabIconIv1 = view.findViewById(R.id.hot_view_tab_icon_iv1);

        hotViewTab2 = view.findViewById(R.id.hot_view_tab2);
        hotViewTabTitleTv2 = view.findViewById(R.id.hot_view_tab_title_tv2);
        hotViewTabIconIv2 = view.findViewById(R.id.hot_view_tab_icon_iv2);

        hotViewTab3 = view.findViewById(R.id.hot_view_tab3);
        hotViewTabTitleTv3 = view.findViewById(R.id.hot_view_tab_title_tv3);
        hotViewTabIconIv3 = view.findViewById(R.id.hot_view_tab_icon_iv3);

        hotViewContentView = view.findViewById(R.id.hot_view_content_view);
        // Clears the container first so child positions line up with tab indexes, which onTabClick
        // relies on.
        hotViewContentView.removeAllViews();

        // Each tab is bound to a fixed index, 0 to 2, matching the three title and icon pairs.
        hotViewTab1.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                onTabClick(0);
            }
        });
        hotViewTab2.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                onTabClick(1);
            }
        });
        hotViewTab3.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                onTabClick(2);
            }
        });
        // One content view per tab definition, each given that tab's query type and subtype, added
        // in list order.
        for (int i = 0; i < homeTabTypeInfoList.size(); i++) {
            HomeContentView homeContentView = new HomeContentView(context, homeTabTypeInfoList.get(i).getQueryType(), homeTabTypeInfoList.get(i).getSubType());
            View homeView = homeContentView.backShowView();
            hotViewContentView.addView(homeView);
            saveContentMap.put(i, homeContentView);
            // Every content view fills the container; this works because onTabClick leaves only
            // one of them visible.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            homeView.setLayoutParams(layoutParams);
        }
        // Selecting tab 0 here both loads its data and hides the other two children before the
        // view is returned.
        onTabClick(0);
        return view;
    }

    private void initTabList() {
        homeTabTypeInfoList.add(new HomeTabTypeInfo("服务保障类", "hot", "服务保障类"));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("技能提升类", "hot", "技能提升类"));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("福利权益类", "hot", "福利权益类"));
    }

    private void onTabClick(int index) {
        // Data is reloaded on every click, even on the tab already selected; clicking tab 1 twice
        // reloads it twice but restyles only once.
        if (saveContentMap.get(index) != null) {
            saveContentMap.get(index).initViewData(null);
        }
        // Restyling and visibility changes run only when the selection moves to a new index.
        if (selectIndex != index) {
            selectIndex = index;
            // Exactly one of the three tabs gets the selected style, and the other two get the
            // unselected style.
            setShowTextStyle(hotViewTabTitleTv1, hotViewTabIconIv1, index == 0 ? true : false);
            setShowTextStyle(hotViewTabTitleTv2, hotViewTabIconIv2, index == 1 ? true : false);
            setShowTextStyle(hotViewTabTitleTv3, hotViewTabIconIv3, index == 2 ? true : false);
            // Visibility goes by child position, relying on the add order in backShowView.
            int childCount = hotViewContentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                hotViewContentView.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A selected tab gets the selected background and text colour and shows its icon; an
     * unselected tab hides its icon.
     */
    private void setShowTextStyle(TextView textView, ImageView tabImageView, boolean isSelectStyle) {
        textView.setBackgroundResource(isSelectStyle ? selectBgRes : unSelectBgRes);
        textView.setTextColor(Color.parseColor(isSelectStyle ? selectTextColor : unSelectTextColor));
        tabImageView.setVisibility(isSelectStyle ? View.VISIBLE : View.GONE);
    }

    /**
     * A null banner hides both the image and the view beside it; a non-null banner shows them and
     * loads the cover sized to the display width.
     */
    public void initViewData(HomeTopBannerInfo.BannerInfo banInfo) {
        this.bannerInfo = banInfo;
        if (bannerInfo != null) {
            hotViewConfigurationBgIv.setVisibility(View.VISIBLE);
            hotViewConfigurationCutTv.setVisibility(View.VISIBLE);
            ImageViewUtils.getInstance().showUrlCalculateSize(context, bannerInfo.getCoverUrl(), hotViewConfigurationBgIv, AppViewUtils.displayWidth(context));
            // A new listener replaces the previous one on each call, and it reads the banner
            // passed to this call.
            hotViewConfigurationBgIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    // Only when isStringToNUll returns false for the link does a click open the
                    // web page and record the event; otherwise the click does nothing.
                    if (!StringUtils.isStringToNUll(banInfo.getLinkUrlH5())) {
                        ActivityHelper.jumpAppWebViewActivity(context, "", banInfo.getLinkUrlH5(), "");

                        // The event is logged after the page is opened, with a map built from the
                        // same banner.
                        UMengUtils.mobClickAgentWithMap(context, "event_home_top_xtt",
                                AppFragmentHelper.backHomeTopXTTMap("event_home_top_xtt", banInfo));
                    }
                }
            });
        } else {
            hotViewConfigurationBgIv.setVisibility(View.GONE);
            hotViewConfigurationCutTv.setVisibility(View.GONE);
        }
    }
}
