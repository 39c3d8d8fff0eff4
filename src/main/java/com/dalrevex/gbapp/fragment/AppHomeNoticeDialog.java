/*
 * Home-page notice popup that shows notice images in a paged view with an indicator and lets a
 * logged-in user hide single notices for a week. Hidden notices are kept in a JSON object keyed
 * "auid_noticeId" with the time each was checked, stored as one preference string under the user's
 * auid. initView loads the map and drops stale entries, setShowVpData skips hidden notices and
 * updates the map from the checkboxes, and dismiss writes it back. Views are bound in onCreate, so
 * setShowVpData must run after the dialog is created, as by show().
 */
package com.dalrevex.gbapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.GuideAdapter;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeNoticeInfo;
import com.dalrevex.gbapp.dialog.BaseDialog;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppIndicator;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppHomeNoticeDialog extends BaseDialog {
    private ViewPager showNoticeVp;
    private LinearLayout showCloseView;
    private AppIndicator showVpIndicatorView;
    OnItemViewClick onItemViewClick;//点击
    /**
     * In-memory copy of the saved map as a string; dismiss writes this value back.
     */
    String saveIdStr = "";
    /**
     * The user's auid, also used as the preference key. It stays empty when no user info is
     * available, and dismiss then does not save.
     */
    String noHintKey = "";
    /**
     * Parsed map. It stays null when no user is known or the stored string fails to parse, and
     * then no notice is treated as hidden.
     */
    JSONObject jsonObject;
    /**
     * True with the two-argument constructor. In that mode the checkboxes show and the saved map
     * is loaded and applied.
     */
    boolean isShowChooseSave = false;

    public AppHomeNoticeDialog(Context context, OnItemViewClick onItemViewClick) {
        super(context);
        this.onItemViewClick = onItemViewClick;
        isShowChooseSave=true;
    }

    public AppHomeNoticeDialog(Context context, OnItemViewClick onItemViewClick,boolean isShowChooseSave) {
        super(context);
        this.onItemViewClick = onItemViewClick;
        this.isShowChooseSave=isShowChooseSave;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_notice_layout);
        initView();
        AppViewUtils.fillToShow(AppHomeNoticeDialog.this);
    }

    private void initView() {
        showNoticeVp = (ViewPager) findViewById(R.id.show_notice_vp);
        showCloseView = (LinearLayout) findViewById(R.id.show_close_view);
        showVpIndicatorView = (AppIndicator) findViewById(R.id.show_vp_indicator_view);
        showCloseView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                dismiss();
            }
        });
        if(isShowChooseSave) {
            try {
                if (UnionApplication.getInstance().getQzAppUserInfo() != null) {
                    noHintKey = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid();
                    saveIdStr = PreferenceUtil.getInstance(context).getString(noHintKey, "");
                    // No stored string means an empty map.
                    if (StringUtils.isStringToNUll(saveIdStr)) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(saveIdStr);
                        long currentTime= new Date().getTime();
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // An entry checked 8 days ago is 691,200,000 ms old, above
                            // 604,800,000, so it is dropped and that notice shows again.
                            if ((currentTime -jsonObject.getLong(key))>WEEK_MILLSECOND) {
                                iterator.remove();
                            }
                        }
                        // Re-serialized so that the pruned map is saved on dismiss even if no
                        // checkbox changes.
                        saveIdStr = jsonObject.toString();
                    }
                }
                LogUtil.showLog("存放 noHintKey:", noHintKey);
                LogUtil.showLog("存放 对象:", saveIdStr);
            } catch (Exception e) {
            }
        }else{
            // Outside checkbox mode the string is emptied, so dismiss does not save.
            saveIdStr="";
        }
    }

    /**
     * 86,400,000 ms per day times 7 is 604,800,000, which fits in an int, so the int product is
     * exact before widening to long.
     */
    private static final long WEEK_MILLSECOND=86400000*7;

    public void setShowVpData(List<HomeNoticeInfo.NoticeInfo> list) {
        List<View> showViewList = new ArrayList<>();
        View bannerViewGroup;
        // Every page shares the ViewPager's own LayoutParams object.
        ViewGroup.LayoutParams params = showNoticeVp.getLayoutParams();
        for (final HomeNoticeInfo.NoticeInfo noticeInfo : list) {
            // A notice is shown only if it has an image address. In checkbox mode it must also
            // have no entry under its own key in the saved map.
            if (!StringUtils.isStringToNUll(noticeInfo.getAttachmentAddress())&&(jsonObject == null || !jsonObject.has(noHintKey + ("_" + noticeInfo.getId())) || !isShowChooseSave))//判断bannerView集合
            {
                // Each page is inflated from item_banner_view. Tapping its image passes that
                // notice to onItemViewClick, if one was given.
                bannerViewGroup = View.inflate(context, R.layout.item_banner_view, null);
                ImageView bannerImgView = (ImageView) bannerViewGroup.findViewById(R.id.item_banner_iv);
                ImageViewUtils.getInstance().showUrlImg(context, noticeInfo.getAttachmentAddress(), bannerImgView);
                bannerImgView.setOnClickListener(v -> {
                    if (onItemViewClick != null) {
                        onItemViewClick.onClick(noticeInfo);
                    }
                });
                if (AppConfig.isSetAppStyle) {
                    AppViewUtils.setViewGray(bannerImgView);
                }
                CheckBox noSettingCb = bannerViewGroup.findViewById(R.id.choose_iv_no_cb);
                if (isShowChooseSave) {
                    noSettingCb.setVisibility(View.VISIBLE);
                    // Checking stores the current time under the notice's key and unchecking
                    // removes the key. Only saveIdStr changes here; the preference is written on
                    // dismiss.
                    noSettingCb.setOnCheckedChangeListener((compoundButton, isCheck) -> {
                        try {
                            String saveKey = noHintKey + ("_" + noticeInfo.getId());
                            // Reached when loading failed or found no user. In that case noHintKey
                            // is empty and dismiss does not save.
                            if (jsonObject == null) {
                                jsonObject = new JSONObject();
                            }
                            if (isCheck) {
                                jsonObject.put(saveKey, new Date().getTime());
                            } else {
                                jsonObject.remove(saveKey);
                            }
                            saveIdStr = jsonObject.toString();
                        } catch (Exception e) {
                        }
                    });
                }
                else
                {
                    noSettingCb.setVisibility(View.GONE);
                }
                showViewList.add(bannerViewGroup);
                bannerViewGroup.setLayoutParams(params);
            }
        }
        // When no notice is left to show, the dialog closes at once, and that still saves the
        // pruned map.
        if (ListUtils.listIsHasData(showViewList)) {
            showNoticeVp.setAdapter(new GuideAdapter(showViewList));
            showVpIndicatorView.initShowIndicator(showViewList.size());
            showVpIndicatorView.bindShowViewPager(showNoticeVp);
        } else {
            dismiss();
        }
    }


    /**
     * Callback for a tap on a notice image.
     */
    public interface OnItemViewClick {
        void onClick(HomeNoticeInfo.NoticeInfo noticeInfo);
    }

    /**
     * Saves the map only when both the user key and the string are non-empty, then closes the
     * dialog.
     */
    @Override
    public void dismiss() {
        if (!StringUtils.isStringToNUll(noHintKey)&&!StringUtils.isStringToNUll(saveIdStr)) {
            PreferenceUtil.getInstance(context).saveString(noHintKey, saveIdStr);
        }
        super.dismiss();
    }
}
