/*
 * Builds the home screen's row of six tabs and the content view each tab switches to, and keeps
 * the selected tab's colours and visibility in step. The constructor looks up the layout views,
 * fills the fixed tab list and defers building the tab row until the content area has been laid
 * out. Each tab adds one entry to textViewList and one to addChildrenViewList, so both lists are
 * indexed by tab position, and onTabClick relies on that. The banner passed to toUpdateTopImageUrl
 * is stored and handed to a content view only when its tab is next switched to.
 */
package com.dalrevex.gbapp.viewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.bean.HomeTabTypeInfo;
import com.dalrevex.gbapp.bean.HomeTopBannerInfo;
import com.dalrevex.gbapp.component.HomeContentView;
import com.dalrevex.gbapp.component.HomeHotView;
import com.dalrevex.gbapp.fragment.HomeFragmentApp;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentViewHelper {
    private HomeFragmentApp singleton;
    private FrameLayout homeContentFrameLayout;
    private HorizontalScrollView homeTypeScrollView;
    private LinearLayout homeTypeView;
    private LinearLayout homeContentLinearLayout;
    private HomeHotView homeHotView;
    private View homeDefaultView;
    /**
     * Index of the "职工服务区" tab, which is also the only tab created with its select flag set, so
     * the start state and the initial colours agree.
     */
    private final int defaultViewIndex = 3;
    /**
     * Starts on the default tab, so clicking that tab before any other does nothing.
     */
    private int selectIndex = defaultViewIndex;
    private List<HomeTabTypeInfo> homeTabTypeInfoList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private List<View> addChildrenViewList = new ArrayList<>();
    /**
     * Keyed by tab index, holding only the generic content views; the "职工服务区" and "热榜" positions
     * have no entry.
     */
    private Map<Integer, HomeContentView> saveContentMap = new HashMap<>();

    HomeTopBannerInfo.BannerInfo bannerInfo = null;

    /**
     * normalView is the content shown for the "职工服务区" tab; it is listed as that tab's child but is
     * never added to homeContentLinearLayout here.
     */
    public HomeFragmentViewHelper(HomeFragmentApp homeFragment, View normalView) {
        singleton = homeFragment;
        homeDefaultView = normalView;
        initView();
    }

    private void initView() {
        if (null != singleton) {
            View rootView = singleton.getRootView();
            homeTypeScrollView = rootView.findViewById(R.id.home_type_scroll_view);
            homeTypeView = rootView.findViewById(R.id.home_type_view);
            homeContentFrameLayout = rootView.findViewById(R.id.home_content_frame_layout);
            homeContentLinearLayout = rootView.findViewById(R.id.home_content_linear_layout);
            initTabList();
            homeTypeScrollView.setVisibility(View.VISIBLE);
            homeTypeView.removeAllViews();
            homeContentLinearLayout.removeAllViews();
            Context context = singleton.getContext();
            // Deferred with post so getWidth and getHeight return the laid-out size instead of
            // zero; every content view is sized to that area.
            homeContentLinearLayout.post(() -> {
                int homeContentWidth = homeContentLinearLayout.getWidth();
                int homeContentHeight = homeContentLinearLayout.getHeight();
                for (int i = 0; i < homeTabTypeInfoList.size(); i++) {
                    HomeTabTypeInfo typeInfo = homeTabTypeInfoList.get(i);
                    String contentTitle = typeInfo.getTitle();
                    View itemHomeTabView = LayoutInflater.from(context).inflate(R.layout.item_new_home_tab_view, null);
                    TextView itemTabTv = itemHomeTabView.findViewById(R.id.item_tab_tv);
                    itemTabTv.setText(contentTitle);
                    itemTabTv.setTextColor(context.getResources().getColor(typeInfo.isSelect() ? R.color.color_theme_app : R.color.color_999999));
                    itemTabTv.setBackgroundResource(typeInfo.isSelect() ? R.drawable.new_home_tab_select_bg : R.drawable.new_home_tab_unselect_bg);

                    // Copied into an effectively final local so the click listener captures this
                    // tab's index rather than the loop variable.
                    int finalI = i;
                    itemTabTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View view) {
                            onTabClick(finalI);
                        }
                    });

                    // Exactly one child is added per tab in every branch, which keeps
                    // addChildrenViewList aligned with the tab indexes.
                    if (contentTitle.equals("职工服务区")) {
                        addChildrenViewList.add(homeDefaultView);
                    } else {
                        // Every title other than "热榜" gets a generic content view, including the
                        // "关注", "|" and "工会展预约" tabs that onTabClick never switches to.
                        if (!contentTitle.equals("热榜")) {
                            HomeContentView homeContentView = new HomeContentView(context, typeInfo.getQueryType(), "");
                            View homeContentShowView = homeContentView.backShowView();
                            addChildrenViewList.add(homeContentShowView);
                            homeContentShowView.setVisibility(View.GONE);
                            homeContentLinearLayout.addView(homeContentShowView);
                            saveContentMap.put(i, homeContentView);

                            AppViewUtils.initViewSize(homeContentShowView, homeContentWidth, homeContentHeight);
                        } else {
                            // Only one "热榜" tab exists, so this field holds that single hot view
                            // for onTabClick.
                            homeHotView = new HomeHotView(context);
                            View homeHotViewShowView = homeHotView.backShowView();
                            addChildrenViewList.add(homeHotViewShowView);
                            homeHotViewShowView.setVisibility(View.GONE);
                            homeContentLinearLayout.addView(homeHotViewShowView);

                            AppViewUtils.initViewSize(homeHotViewShowView, homeContentWidth, homeContentHeight);
                        }
                    }

                    textViewList.add(itemTabTv);
                    homeTypeView.addView(itemHomeTabView);
                }
            });
        }
    }

    final void onTabClick(int tabIndex) {
        String tabTitle = homeTabTypeInfoList.get(tabIndex).getTitle();
        // These three tabs never change the selection; only "工会展预约" acts, by opening a web page,
        // while the others ignore the click.
        if ("工会展预约".equals(tabTitle) || tabTitle.equals("关注") || "|".equals(tabTitle)) {
            if ("工会展预约".equals(tabTitle)) {
                //跳转到预约界面
                ActivityHelper.jumpAppWebViewActivity(singleton.getContext(), "工会展预约", AppH5Config.GHZYYUrl, "");
            }
        } else if (tabIndex != selectIndex) {
            selectIndex = tabIndex;
            //更新所有内容
            for (int i = 0; i < textViewList.size(); i++) {
                TextView textView = textViewList.get(i);
                textView.setTextColor(singleton.getContext().getResources().getColor(i == tabIndex ? R.color.color_theme_app : R.color.color_999999));
                textView.setBackgroundResource(i == tabIndex ? R.drawable.new_home_tab_select_bg : R.drawable.new_home_tab_unselect_bg);
            }

            for (int i = 0; i < addChildrenViewList.size(); i++) {
                View childTabView = addChildrenViewList.get(i);
                // For the default tab the whole content layout is hidden, since its view lives
                // outside that layout. For example, clicking "推荐" (index 1) from the start shows
                // the layout, shows child 1, hides the rest and refreshes the content view stored
                // under key 1.
                if (tabIndex == defaultViewIndex) {
                    homeContentLinearLayout.setVisibility(View.GONE);
                } else {
                    homeContentLinearLayout.setVisibility(View.VISIBLE);
                }
                if (i == tabIndex) {
                    childTabView.setVisibility(View.VISIBLE);
                } else {
                    childTabView.setVisibility(View.GONE);
                }
                // Passes the last stored banner, which may still be null if toUpdateTopImageUrl
                // was never called with one.
                if (null != saveContentMap.get(tabIndex)) {
                    saveContentMap.get(tabIndex).initViewData(bannerInfo);
                }
            }
            // The hot view is not in saveContentMap, so it is refreshed separately.
            if (tabTitle.equals("热榜")) {
                homeHotView.initViewData(bannerInfo);
            }
        }
    }

    /**
     * The order here fixes every tab index used elsewhere, including defaultViewIndex, so
     * reordering entries changes which tab is the default.
     */
    private void initTabList() {
        homeTabTypeInfoList.add(new HomeTabTypeInfo("关注", "hot", false));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("推荐", "suggestion", false));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("热榜", "hot", false));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("职工服务区", "home", true));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("|", "home", false));
        homeTabTypeInfoList.add(new HomeTabTypeInfo("工会展预约", "home", false));
    }

    /**
     * A null banner is ignored and the previous one kept. The new value only reaches a view on the
     * next tab switch, not the one already showing.
     */
    public void toUpdateTopImageUrl(HomeTopBannerInfo.BannerInfo bannerInfo) {
        if (bannerInfo != null) {
            this.bannerInfo = bannerInfo;
        }
    }
}
