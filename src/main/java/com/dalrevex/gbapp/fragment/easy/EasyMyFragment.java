/*
 * Builds the simplified-mode "my" page: it sizes a spacer to the status bar, fills a vertical
 * container with three fixed entries, and wires up a back button and a service phone link.
 * initView runs the steps in order: find the views, register the clicks, size the spacer, then
 * build the entries, whose last step hides the loading view. Each entry carries its MyRvInfo as
 * the view tag. One click handler reads the tag's jump flag and opens either the settings screen,
 * the digital card pocket or a web page.
 */
package com.dalrevex.gbapp.fragment.easy;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.my.SettingAppActivity;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.MyRvInfo;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.DigitalPocket;

import java.util.ArrayList;
import java.util.List;

public class EasyMyFragment extends AppBaseFragment {
    //系统状态栏高度
    private View easyMatrixTopBarView;

    private View easyMatrixBackView;

    private LinearLayout easyMyTopView;

    /**
     * Reassigned on every pass of the loop in initMyTopView, so after the loop this field and the
     * two below point at the last entry's views only.
     */
    private View itemEasyContentCl;

    private AppCompatImageView itemEasyContentLogoIv;

    private AppCompatTextView itemEasyContentTitleTv;

    private View easyMyCallPhoneView;

    private TextView easyMyCallPhoneTv;

    @Override
    public void initView() {
        easyMatrixTopBarView = rootView.findViewById(R.id.easy_matrix_top_bar_view);
        easyMatrixBackView = rootView.findViewById(R.id.easy_matrix_back_view);

        easyMyTopView = rootView.findViewById(R.id.easy_my_top_view);

        easyMyCallPhoneView = rootView.findViewById(R.id.easy_my_call_phone_view);

        easyMyCallPhoneTv = rootView.findViewById(R.id.easy_my_call_phone_tv);
        // onViewClick dials the same AppConfig number, so the shown number and the called number
        // match.
        easyMyCallPhoneTv.setText(AppConfig.AppServicePhoneNumber);
        // Only these two views go through onViewClick; the list entries get their own listeners.
        setViewClick(new View[]{easyMatrixBackView, easyMyCallPhoneTv});

        initTopViewSize();

        initMyTopView();
    }

    /**
     * 初始化系统状态栏高度
     */
    private void initTopViewSize() {
        int statusBarHeight = PhoneWindowsUtils.getStatusBarHeight(CTX);
        AppViewUtils.initHeightPXSize(easyMatrixTopBarView, statusBarHeight);
    }

    /**
     * 初始化个人中心头部
     */
    private void initMyTopView() {
        // 12 dp converted to pixels for the current screen density, used as the gap above each
        // entry.
        int topMargin = AppViewUtils.dp2Px(CTX, 12);

        // Only the feedback entry has a URL; the card and settings entries are routed by their
        // jump flags instead.
        List<MyRvInfo> mList = new ArrayList<>();
        mList.add(new MyRvInfo(R.mipmap.easy_my_kb_card, "数字身份", "", "openKb", "工会会员卡"));
        mList.add(new MyRvInfo(R.mipmap.easy_my_opinion, "意见征集", AppH5Config.backAppMyYJZJUrl, "h5", "event_mine_feedback"));
        mList.add(new MyRvInfo(R.mipmap.easy_my_setting, "系统设置", "", "settingActivity", "event_mine_setting"));

        // Clears earlier entries so that a second call does not append a duplicate set.
        easyMyTopView.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // Inflated with no parent, so the item has no layout params until addView below.
            View topItemView = LayoutInflater.from(CTX).inflate(R.layout.item_easy_content_layout, null);
            itemEasyContentCl = topItemView.findViewById(R.id.item_easy_content_cl);
            itemEasyContentLogoIv = topItemView.findViewById(R.id.item_easy_content_logo_iv);
            itemEasyContentTitleTv = topItemView.findViewById(R.id.item_easy_content_title_tv);

            itemEasyContentLogoIv.setImageResource(mList.get(i).getIconRes());
            itemEasyContentTitleTv.setText(mList.get(i).getName() + "");
            itemEasyContentCl.setBackgroundResource(R.drawable.easy_my_item_bg);
            // The listener reads the tag rather than the reassigned fields, so each entry acts on
            // its own data.
            topItemView.setTag(mList.get(i));
            topItemView.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    if (v.getTag() instanceof MyRvInfo) {
                        MyRvInfo myRvInfo = (MyRvInfo) v.getTag();
                        // Records the analytics event before any navigation, in every branch.
                        mobClickAgent(myRvInfo.getActionId(), myRvInfo.getName());
                        if ("settingActivity".equals(myRvInfo.getJumpFlag())) {
                            toStartActivity(new Intent(CTX, SettingAppActivity.class));
                        } else if ("openKb".equals(myRvInfo.getJumpFlag())) {
                            // The open type is stored on the application before the pocket is
                            // opened.
                            UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
                            try {
                                DigitalPocket.instance().openPocket(getActivity(), false);
                            } catch (Exception e) {

                            }
                        } else {
                            // Any other flag opens a web page only when the host, which must be an
                            // AppBaseActivity for this cast, reports a logged-in user and the URL
                            // is not empty.
                            if (((AppBaseActivity) CTX).checkLogin() && !StringUtils.isStringToNUll(myRvInfo.getJumpUrl())) {
                                jumpWebActivity(myRvInfo.getName(), myRvInfo.getJumpUrl());
                            }
                        }
                    }
                }
            });

            easyMyTopView.addView(topItemView);
            // Applied after addView, once the container has given the item layout params.
            AppViewUtils.setTopMargin(topItemView, topMargin);
        }
        hideLoadingView();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        if (view == easyMatrixBackView) {
            // Leaves this page for the normal UI type.
            jumpToEasyActivity(AppConfig.AppNormalUIType);
        } else if (view == easyMyCallPhoneTv) {
            // Builds a tel: URI by putting the tel: prefix in front of the service number.
            callSystemAction("tel:" + AppConfig.AppServicePhoneNumber);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.easy_my_fragment_layout;
    }
}
