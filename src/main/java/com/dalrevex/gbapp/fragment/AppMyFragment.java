/*
 * Builds the "my" tab: a header with the signed-in user's avatar, masked phone, name and
 * organisation, plus three lists of entries (business, tools, system) whose taps are routed by a
 * jump flag. initView binds the views, fills the lists, draws the header from the profile cached
 * on UnionApplication and starts queryBaseInfo. The success callback for that request redraws the
 * header and sets isInit, after which every onResume redraws and queries again. onRefreshFragment
 * can also trigger the query, and a logout result is passed on to the hosting activity.
 */
package com.dalrevex.gbapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.app.my.MyUserInfoActivity;
import com.dalrevex.gbapp.app.my.SettingAppActivity;
import com.dalrevex.gbapp.app.my.ShowCardListActivity;
import com.dalrevex.gbapp.app.my.TestActivity;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.MyRvInfo;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.DigitalPocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppMyFragment extends AppBaseFragment {
    //头部布局栏
    private RelativeLayout topStatusBarView, topView;
    //我的个人用户信息
    private CardView appUserAvatarCardView;
    private AppCompatImageView appUserAvatarIv;
    private TextView appUserPhoneTv, appUserNameTv, appUserOrgTv;
    private ImageView myTopRightIconIv;

    //业务模块
    private TextView myTyHint;
    private MyRecycleView myTyRv;
    //工具设置
    private TextView myToolsHint;
    private MyRecycleView myToolsRv;
    //系统设置
    private TextView mySysHint;
    private MyRecycleView mySysRv;
    /**
     * Stays false until the first successful queryBaseInfo response and is never reset; it keeps
     * onResume from repeating the query that initView already started.
     */
    private boolean isInit = false;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_tab_my_layout;
    }

    @Override
    public void initView() {
        topStatusBarView = rootView.findViewById(R.id.top_status_bar_view);
        topView = rootView.findViewById(R.id.top_view);
        appUserAvatarCardView = rootView.findViewById(R.id.app_user_avatar_card_view);
        appUserAvatarIv = rootView.findViewById(R.id.app_user_avatar_iv);
        appUserPhoneTv = rootView.findViewById(R.id.app_user_phone_tv);
        appUserNameTv = rootView.findViewById(R.id.app_user_name_tv);
        appUserOrgTv = rootView.findViewById(R.id.app_user_org_tv);
        myTopRightIconIv = rootView.findViewById(R.id.my_top_right_icon_iv);

        myTyHint = rootView.findViewById(R.id.my_ty_hint);
        myTyRv = rootView.findViewById(R.id.my_ty_rv);

        myToolsHint = rootView.findViewById(R.id.my_tools_hint);
        myToolsRv = rootView.findViewById(R.id.my_tools_rv);

        mySysHint = rootView.findViewById(R.id.my_sys_hint);
        mySysRv = rootView.findViewById(R.id.my_sys_rv);

        // Sizes the spacer view to the device status bar height in pixels so the header content
        // starts below the status bar.
        AppViewUtils.initHeightPXSize(topStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        initShowRv();

        // The loading view is hidden as soon as the local lists exist; the header is filled from
        // cached data and does not wait for the network reply.
        hideLoadingView();

        setViewClick(myTopRightIconIv);
        // Drawing from the cache first gives an immediate header; doAfterRequestSuccess redraws it
        // once the fresh profile arrives.
        initShowUserInfo();
        //加载用户信息
        queryBaseInfo();
    }


    /**
     * 初始化刷新信息
     */
    private void initShowUserInfo() {
        // A missing user info or a missing profile both take the logged-out branch.
        QzAppUserInfo qzAppUserInfo = UnionApplication.getInstance().getQzAppUserInfo();
        if (qzAppUserInfo != null && qzAppUserInfo.getProfile() != null) {
            QzAppUserInfo.ProfileBean profileBean = qzAppUserInfo.getProfile();

            appUserPhoneTv.setText(profileBean.getMobileMasking());
            // Name line has the form nickname(realName), with an empty-string fallback passed for
            // each part, so the parentheses are always shown.
            appUserNameTv.setText(StringUtils.backDefaultStr(profileBean.getNickname(),"") + "("+StringUtils.backDefaultStr(profileBean.getRealName(),"")+")");
            appUserOrgTv.setText(StringUtils.backDefaultStr(profileBean.getUnionName(),"中华全国总工会"));
            if (!StringUtils.isStringToNUll(profileBean.getAvatar())) {
                ImageViewUtils.getInstance().showUrlImg(CTX, profileBean.getAvatar(), appUserAvatarIv, R.mipmap.default_avart_icon);
            } else {
                appUserAvatarIv.setImageResource(R.mipmap.default_avart_icon);
            }
            // Removes the login-prompt listener that the logged-out branch may have put on the
            // phone text.
            appUserPhoneTv.setOnClickListener(null);
        } else {
            // Logged-out state: default avatar, placeholder text, and taps on avatar or phone text
            // go to checkLogin; the cast requires the host context to be an AppBaseActivity.
            appUserAvatarIv.setImageResource(R.mipmap.default_avart_icon);
            appUserPhoneTv.setText("未登录");
            appUserAvatarIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    ((AppBaseActivity) CTX).checkLogin();
                }
            });
            appUserPhoneTv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    ((AppBaseActivity) CTX).checkLogin();
                }
            });
        }
    }

    /**
     * 初始化创建
     */
    private void initShowRv() {
        // The flags "openKb", "JHSF", "h5", "aboutActivity" and "easyAction" are what myItemClick
        // dispatches on; "h5" has no branch of its own and opens through the non-empty URL path.
        List<MyRvInfo> myTyList = new ArrayList<>();
        myTyList.add(new MyRvInfo(R.mipmap.my_icon0, "数字身份", "", "openKb", "工会会员卡"));
        myTyList.add(new MyRvInfo(R.mipmap.my_icon2, "激活身份", "", "JHSF", "event_mine_active"));
        myTyList.add(new MyRvInfo(R.mipmap.my_icon3, "我的活动", AppH5Config.backAppMyActivityUrl, "h5", "event_mine_activity"));
        myTyList.add(new MyRvInfo(R.mipmap.my_icon4, "我的消息", AppH5Config.backAppMyMessageUrl, "h5", "event_mine_message"));
        // Four columns so the four business entries fit on one row.
        myTyRv.setLayoutManager(new GridLayoutManager(CTX, 4));
        AppRecycleAdapter adapterTy = new AppRecycleAdapter(CTX, myTyList, AdapterEnum.My_Ty_Type);
        adapterTy.setOnBaseItemClick(myItemClick);
        myTyRv.setAdapter(adapterTy);

        List<MyRvInfo> myToolsList = new ArrayList<>();
        myToolsList.add(new MyRvInfo(R.mipmap.tools_icon3, "意见征集", AppH5Config.backAppMyYJZJUrl, "h5", "event_mine_feedback"));
        // Single-column vertical list; the system list below uses the same layout.
        myToolsRv.setLayoutManager(new LinearLayoutManager(CTX));
        AppRecycleAdapter adapterTools = new AppRecycleAdapter(CTX, myToolsList, AdapterEnum.My_Tools_Type);
        adapterTools.setOnBaseItemClick(myItemClick);
        myToolsRv.setAdapter(adapterTools);

        List<MyRvInfo> mySysList = new ArrayList<>();
        mySysList.add(new MyRvInfo(R.mipmap.tools_icon2, "系统设置", "", "aboutActivity", "event_mine_setting"));
        mySysList.add(new MyRvInfo(R.mipmap.easy_icon, "大字版切换", "", "easyAction", "event_mine_easy"));
        mySysRv.setLayoutManager(new LinearLayoutManager(CTX));
        AppRecycleAdapter adapterSys = new AppRecycleAdapter(CTX, mySysList, AdapterEnum.My_Sys_Type);
        adapterSys.setOnBaseItemClick(myItemClick);
        mySysRv.setAdapter(adapterSys);
    }


    /**
     * 列表点击事件
     */
    private OnBaseItemClick myItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object data) {
            if (data instanceof MyRvInfo) {
                MyRvInfo myRvInfo = (MyRvInfo) data;
                // The analytics event is sent before any login check, so it is recorded even when
                // the tap ends in a login prompt.
                mobClickAgent(myRvInfo.getActionId(), myRvInfo.getName());
                if ("testActivity".equals(myRvInfo.getJumpFlag())) {
                    toStartActivity(new Intent(CTX, TestActivity.class));
                } else if ("easyAction".equals(myRvInfo.getJumpFlag())) {
                    jumpToEasyActivity(AppConfig.AppEasyUIType);
                } else if ("aboutActivity".equals(myRvInfo.getJumpFlag())) {
                    toStartActivity(new Intent(CTX, SettingAppActivity.class));
                } else if ("openKb".equals(myRvInfo.getJumpFlag())) {
                    // The open type is stored on the application before the pocket opens; any
                    // exception from openPocket is caught and ignored, leaving the screen
                    // unchanged.
                    UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
                    try {
                        DigitalPocket.instance().openPocket(getActivity(), false);
                    } catch (Exception e) {
                    }
                } else if (((AppBaseActivity) CTX).checkLogin()) {
                    // A non-empty URL takes priority over the flag, e.g. "我的活动" opens its page in
                    // the web view, while "激活身份" has an empty URL and falls to the "JHSF" branch.
                    if (!StringUtils.isStringToNUll(myRvInfo.getJumpUrl())) {
                        jumpWebActivity(myRvInfo.getName(), myRvInfo.getJumpUrl());
                    } else if ("JHSF".equals(myRvInfo.getJumpFlag())) {
                        toStartActivity(new Intent(CTX, ShowCardListActivity.class));
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(int position, Object data) {
        }

        @Override
        public void onItemViewClick(int position, Object data, Object result) {
        }
    };

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Identity comparison against the one view registered through setViewClick in initView.
        if (myTopRightIconIv == v) {
            // Profile screen requires login; the event is only recorded after the activity is
            // started.
            if (!((AppBaseActivity) CTX).checkLogin()) {
                return;
            }
            toStartActivity(new Intent(CTX, MyUserInfoActivity.class));
            mobClickAgent("event_mine_info", "个人信息");
        }
    }

    @Override
    public void onRefreshFragment(Map params) {
        super.onRefreshFragment(params);
        if (params != null) {
            if (params.containsKey(AppConfig.FragmentRefreshKey)) {
                // Only the reload value or the home refresh action under the refresh key triggers
                // a new query; other values and maps without the key are ignored.
                if (AppConfig.FragmentReLoadKey.equals(params.get(AppConfig.FragmentRefreshKey)) || AppConfig.HomeRefreshInfoAction.equals(params.get(AppConfig.FragmentRefreshKey))) {
                    //刷新用户信息
                    queryBaseInfo();
                }
            }
        }
    }

    @Override
    public void onStartResultCallback(int requestCode, Intent data) {
        super.onStartResultCallback(requestCode, data);
        if (AppConfig.APP_LOGOUT_CODE == requestCode) {
            // Passes the logout outcome to the hosting activity as h5LogoutJumpIndex with the
            // value 2.
            getFragmentCallBackToActivity().callBackToActivity(AppConfig.h5LogoutJumpIndex, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first successful response, resumes do nothing, so the first resume after
        // initView does not fire a second request.
        if (isInit) {
            initShowUserInfo();
            //加载用户信息
            queryBaseInfo();
        }
    }

    @Override
    public void doAfterRequestSuccess(String sourceApi, String result) {
        super.doAfterRequestSuccess(sourceApi, result);
        // Only responses from queryBaseInfo redraw the header; the header reads the profile from
        // UnionApplication again rather than parsing result here.
        if (AllRequestApplication.queryBaseInfo.equals(sourceApi)) {
            initShowUserInfo();
            // isInit is set on the first success and then stays true for the life of the fragment.
            if (!isInit) {
                isInit = true;
            }
        }
    }
}
