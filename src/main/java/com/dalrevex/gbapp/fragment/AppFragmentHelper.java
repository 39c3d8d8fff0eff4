/*
 * Holds the home screen's view helpers and data shaping. The instance side runs a bottom panel
 * that is dragged by a touch strip or toggled by an indicator view. It also builds the bottom tab
 * bar entries and fills the headline news list from an asynchronous GET. The static side maps
 * fixed column ids to titles, icons and type codes. It reshapes server JSON into lists and stored
 * preference strings, and checks a certificate expression against the types held by DigitalPocket.
 */
package com.dalrevex.gbapp.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.HomeTopCmsInfo;
import com.dalrevex.gbapp.bean.ShowBottomBarInfo;
import com.dalrevex.gbapp.network.AnyWhereHttp;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.JustifyTextView;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.DigitalPocket;

import com.dalrevex.gbapp.bean.HomeTopBannerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance fields are state shared by the touch listener, the click listener and the animation
 * listener of one bound panel. An instance should serve only one bindBottomTabVpView call, because
 * a second call would share and overwrite that state.
 */
public class AppFragmentHelper {

    /**
     * Current vertical translation of the panel: 0 means fully shown and maxMoveY means collapsed.
     * Drags, snaps and clicks all keep it within that range.
     */
    private float bottomTabViewY = 0;
    private float downY = 0; // 按下时的Y坐标
    /**
     * Direction of the last non-zero move. When a release lands in the middle band, this decides
     * whether the panel opens or closes.
     */
    private boolean isMoveUp = false;
    /**
     * Set only inside the post() callback after layout, so it stays 0 until the panel has been
     * measured.
     */
    private float maxMoveY = 0;
    /**
     * Whether the panel counts as expanded. The click toggle and the drag snap both flip it, and
     * the animation listener reads it to choose the final resting translation.
     */
    private boolean isClickShow = false;
    /**
     * Lets a plain tap with no ACTION_MOVE skip the release logic entirely.
     */
    private boolean hasMoved = false;
    private long durationMillis = 300;
    /**
     * Built inside the post() callback, so both stay null until the first layout pass has run.
     */
    TranslateAnimation translateAnimationShow, translateAnimationHide;
    private long rotateTime = 300;

    /**
     * Call once the views exist. vpView is the sliding panel, touchView is the drag handle and
     * showGifView is the indicator that rotates and also toggles the panel on click. The panel
     * starts collapsed, leaving about 60dp exposed.
     */
    public void bindBottomTabVpView(View vpView, View touchView, View showGifView) {
        // animation1 turns the indicator from 0 to 180 degrees when the panel opens, and
        // animation2 turns it from 180 to 360 when it closes, both about the view's centre. With
        // fillAfter set, the indicator stays at its end angle between toggles.
        final RotateAnimation animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final RotateAnimation animation2 = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(rotateTime);//设置动画持续时间
        animation1.setFillAfter(true);
        animation2.setDuration(rotateTime);//设置动画持续时间
        animation2.setFillAfter(true);

        // A TranslateAnimation only moves the drawing, not translationY. On end the animation is
        // cleared and translationY is set to the real target, so touches and later drags start
        // from the position the user sees.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vpView.clearAnimation();  // 动画结束后清除动画效果
                vpView.setTranslationY(isClickShow ? 0 : maxMoveY);  // 确保最终位置的变换
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Posting defers the work until after layout, when getHeight() is valid. Example: a 500px
        // panel at 3x density gives maxMoveY = 500 - 180 = 320, so only the top 180px stay
        // visible.
        vpView.post(() -> {
            //粗略定义底部view的y,用于移动位置判断使用
            maxMoveY = vpView.getHeight() - AppViewUtils.dp2Px(vpView.getContext(), 60);
            bottomTabViewY = maxMoveY;
            vpView.setTranslationY(maxMoveY);
            // The panel is made visible only after being moved down, so it never draws fully open
            // first.
            vpView.setVisibility(View.VISIBLE);

            // Both animations use fixed deltas of -maxMoveY and +maxMoveY. They therefore assume
            // the panel starts at the opposite end, which the click path guarantees by toggling
            // between 0 and maxMoveY.
            translateAnimationShow = new TranslateAnimation(0, 0, 0, -maxMoveY);
            translateAnimationShow.setDuration(durationMillis);
            translateAnimationShow.setFillAfter(true);  // 动画结束后保持最终状态
            translateAnimationShow.setAnimationListener(listener);

            translateAnimationHide = new TranslateAnimation(0, 0, 0, maxMoveY);
            translateAnimationHide.setDuration(durationMillis);
            translateAnimationHide.setFillAfter(true);  // 动画结束后保持最终状态
            translateAnimationHide.setAnimationListener(listener);
        });

        // Returning true consumes every event, so the strip receives the whole gesture.
        touchView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                hasMoved = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                hasMoved = true;
                // Each move measures from the down point and adds that difference to the current
                // offset, in touchView coordinates.
                float diffY = event.getY() - downY;
                // A zero difference returns early, leaving isMoveUp as the last real direction.
                if (diffY == 0) return true;
                bottomTabViewY += diffY;
                isMoveUp = diffY < 0;
                // Clamps the offset to 0..maxMoveY so the panel can neither rise past its top nor
                // sink below its collapsed position.
                if (maxMoveY < bottomTabViewY) {
                    bottomTabViewY = maxMoveY;
                } else if (bottomTabViewY < 0) {
                    bottomTabViewY = 0;
                }
                vpView.setTranslationY(bottomTabViewY);
            } else if (event.getAction() == MotionEvent.ACTION_UP && hasMoved) {
                if (bottomTabViewY > maxMoveY * 0.7) {
                    bottomTabViewY = maxMoveY;
                    // The indicator rotates only when the open state actually changes. This keeps
                    // its 180-degree position in step with isClickShow.
                    if (isClickShow) {
                        isClickShow = false;
                        showGifView.setAnimation(animation2);
                        showGifView.startAnimation(animation2);
                    }
                } else if (bottomTabViewY < maxMoveY * 0.3) {
                    bottomTabViewY = 0;
                    if (!isClickShow) {
                        isClickShow = true;
                        showGifView.setAnimation(animation1);
                        showGifView.startAnimation(animation1);
                    }
                } else {
                    if (isMoveUp) {
                        bottomTabViewY = 0;
                        if (!isClickShow) {
                            isClickShow = true;
                            showGifView.setAnimation(animation1);
                            showGifView.startAnimation(animation1);
                        }
                    } else {
                        bottomTabViewY = maxMoveY;
                        if (isClickShow) {
                            isClickShow = false;
                            showGifView.setAnimation(animation2);
                            showGifView.startAnimation(animation2);
                        }
                    }
                }
                // The snap is applied directly without animation.
                vpView.setTranslationY(bottomTabViewY);
            }
            return true;
        });

        // Toggles the state, rotates the indicator and animates the panel to the other end.
        // bottomTabViewY is updated at once so a following drag starts from the target end; the
        // listener then fixes translationY when the animation finishes.
        showGifView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                isClickShow = !isClickShow;
                if (isClickShow) {
                    showGifView.setAnimation(animation1);
                    showGifView.startAnimation(animation1);
                    vpView.setAnimation(translateAnimationShow);
                    vpView.startAnimation(translateAnimationShow);
                    bottomTabViewY = 0;
                } else {
                    showGifView.setAnimation(animation2);
                    showGifView.startAnimation(animation2);
                    vpView.setAnimation(translateAnimationHide);
                    vpView.startAnimation(translateAnimationHide);
                    bottomTabViewY = maxMoveY;
                }
            }
        });
    }

    /**
     * These four arrays run in parallel by tab position and must stay the same length. The loops
     * below use defaultRes.length as the count.
     */
    String[] nameStr = new String[]{"资讯", "矩阵", "首页", "站点", "我的"};
    int[] defaultRes = new int[]{R.mipmap.tab_bar_cms, R.mipmap.tab_bar2, R.mipmap.tab_bar3, R.mipmap.tab_bar4, R.mipmap.tab_bar5};
    int[] selectRes = new int[]{R.mipmap.tab_bar11, R.mipmap.tab_bar22, R.mipmap.tab_bar33, R.mipmap.tab_bar44, R.mipmap.tab_bar55};
    String[] actionIdList = new String[]{"event_service", "event_matrix", "event_home", "event_map", "event_mine"};

    /**
     * Builds one entry per tab, all with status "1" and the same pair of colours; only the name,
     * icons and action id differ.
     */
    public List<ShowBottomBarInfo> backShowBarInfo() {
        List<ShowBottomBarInfo> list = new ArrayList<>();
        for (int i = 0; i < defaultRes.length; i++) {
            ShowBottomBarInfo showBottomBarInfo = new ShowBottomBarInfo();
            showBottomBarInfo.setName(nameStr[i]);
            showBottomBarInfo.setDefaultRes(defaultRes[i]);
            showBottomBarInfo.setSelectRes(selectRes[i]);
            showBottomBarInfo.setStatus("1");
            showBottomBarInfo.setDefaultColor("#d9001b");
            showBottomBarInfo.setSelectColor("#cccccc");
            showBottomBarInfo.setActionId(actionIdList[i]);
            list.add(showBottomBarInfo);
        }
        return list;
    }

    /**
     * Keeps only the positions whose index digit appears in "124", that is indices 1, 2 and 4, in
     * their original order. The digit test works because every index here is a single digit.
     */
    public List<ShowBottomBarInfo> backEasyShowBarInfo() {
        List<ShowBottomBarInfo> list = new ArrayList<>();
        String typeStr = "124";
        for (int i = 0; i < defaultRes.length; i++) {
            if (typeStr.contains(i + "")) {
                ShowBottomBarInfo showBottomBarInfo = new ShowBottomBarInfo();
                showBottomBarInfo.setName(nameStr[i]);
                showBottomBarInfo.setDefaultRes(defaultRes[i]);
                showBottomBarInfo.setSelectRes(selectRes[i]);
                showBottomBarInfo.setStatus("1");
                showBottomBarInfo.setDefaultColor("#d9001b");
                showBottomBarInfo.setSelectColor("#cccccc");
                showBottomBarInfo.setActionId(actionIdList[i]);
                list.add(showBottomBarInfo);
            }
        }
        return list;
    }

    /**
     * Returns a fixed title for each known column id and an empty string for any other id, null
     * included, since equals is called on the literal.
     */
    public static String backShowDefaultTitle(String columnId) {
        String title = "";
        if ("1684493185324998658".equals(columnId)) {
            title = "站点";
        } else if ("1684493244972195842".equals(columnId)) {
            title = "活动";
        } else if ("1684487028128669697".equals(columnId)) {
            title = "技能强国";
        } else if ("1684486961904803842".equals(columnId)) {
            title = "学习强会";
        } else if ("1684487083921301506".equals(columnId)) {
            title = "电子职工书屋";
        } else if ("1684491828417323010".equals(columnId)) {
            title = "热门岗位";
        } else if ("1684491912240488450".equals(columnId)) {
            title = "在招企业";
        } else if ("1684491968557408258".equals(columnId)) {
            title = "招聘会";
        } else if ("1684492585950568450".equals(columnId)) {
            title = "法律知识";
        } else if ("1684492623326011394".equals(columnId)) {
            title = "法律课堂";
        } else if ("1684492698227892226".equals(columnId)) {
            title = "精选案例";
        } else if ("1684492760332951553".equals(columnId)) {
            title = "热门问题";
        } else if ("1684492820659625986".equals(columnId)) {
            title = "法律援助直通车";
        }
        return title;
    }

    /**
     * Picks a placeholder image per column id, falling back to site_default_icon for unknown ids.
     */
    public static int backShowDefaultIcon(String columnId) {
        int title = R.mipmap.site_default_icon;
        if ("1684493185324998658".equals(columnId) || "1684493244972195842".equals(columnId)) {
            title = R.mipmap.wall_fujin_default;
        } else if ("1684487083921301506".equals(columnId) || "1684486961904803842".equals(columnId) || "1684487028128669697".equals(columnId)) {
            title = R.mipmap.wall_haoshutuijian_default;
        } else if ("1684491828417323010".equals(columnId)) {
            title = R.mipmap.zhaopin_bg;
        } else if ("1684491912240488450".equals(columnId)) {
            title = R.mipmap.wall_zaizhaoqiye_default;
        } else if ("1684491968557408258".equals(columnId)) {
            title = R.mipmap.wall_zhaopin_default;
        } else if ("1684492698227892226".equals(columnId) || "1684400164659060737".equals(columnId) || "1684492585950568450".equals(columnId)) {
            title = R.mipmap.wall_anli_default;
        } else if ("1684400239779045377".equals(columnId)) {
            title = R.mipmap.wall_liaoyang_default;
        } else if ("1684400312613134338".equals(columnId)) {
            title = R.mipmap.wall_gongxun_default;
        }
        return title;
    }

    /**
     * Picks a logo per column id, falling back to wall_gongxun_default for unknown ids.
     */
    public static int backShowDefaultLogo(String columnId) {
        int title = R.mipmap.wall_gongxun_default;
        if ("1684493185324998658".equals(columnId) || "1684493244972195842".equals(columnId)) {
            title = R.mipmap.icon_fujin;
        } else if ("1684487083921301506".equals(columnId) || "1684486961904803842".equals(columnId) || "1684487028128669697".equals(columnId)) {
            title = R.mipmap.icon_dushu;
        } else if ("1684491828417323010".equals(columnId)) {
            title = R.mipmap.icon_zhaopin;
        } else if ("1684491968557408258".equals(columnId)) {
            title = R.mipmap.icon_zhaopinhui;
        } else if ("1684491912240488450".equals(columnId)) {
            title = R.mipmap.icon_qiyezhaopin;
        } else if ("1684492585950568450".equals(columnId) || "1684492698227892226".equals(columnId)) {
            title = R.mipmap.icon_anli;
        }
        return title;
    }

    /**
     * Resolves a type code "0" to "7". A value for which StringUtils.isStringToNUll is true is
     * first replaced by an empty string.
     */
    public static String backColumnType(String columnId) {
        if (StringUtils.isStringToNUll(columnId)) {
            columnId = "";
        }
        String columnType = "0";
        // The first four tests are substring checks on comma-joined lists, so part of an id can
        // also match. An empty id matches this first list, since every string contains "", and
        // yields "1". Example: "1684491912240488450" is found in the third list and yields "3".
        if ("1684493185324998658,1684493244972195842".contains(columnId)) {
            columnType = "1";
        } else if ("1684487028128669697,1684486961904803842,1684487083921301506".contains(columnId)) {
            columnType = "2";
        } else if ("1684491828417323010,1684491912240488450,1684491968557408258".contains(columnId)) {
            columnType = "3";
        } else if ("1684492585950568450,1684492585950568450".contains(columnId)) {
            columnType = "4";
        } else if ("1684400239779045377".equals(columnId)) {
            columnType = "5";
        } else if ("1684400312613134338".equals(columnId)) {
            columnType = "6";
        } else if ("1684400388341293058".equals(columnId)) {
            columnType = "7";
        }
        return columnType;
    }

    /**
     * Starts an endless 2.5-second full turn about the view's centre. clearAnimation first makes
     * any running animation give way to this new spin.
     */
    public static void changeViewAni(View view) {
        view.clearAnimation();
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2500);//设置动画持续时间
        animation.setFillEnabled(true);
        animation.setFillAfter(false);//如果为true，动画结束后将保持在其最终状态
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setRepeatMode(Animation.RESTART);//重复模式
        //开始动画
        view.setAnimation(animation);
        view.startAnimation(animation);
    }

    /**
     * Turns a catalog array into two JSON maps and stores both in preferences. The tree map is
     * keyed by each model's id, and the title map takes every component value to its label.
     * getString and getJSONArray throw when id, name, components, name, label or an option's label
     * and value are missing. Such an error reaches the caller before anything is saved.
     */
    public static void handleHomeBackCatalogTreeData(Context context, String jsonListStr) throws Exception {
        JSONArray array = new JSONArray(jsonListStr);
        JSONObject dataJson = new JSONObject();
        JSONObject dataJson2 = new JSONObject();

        for (int i = 0; i < array.length(); i++) {
            JSONObject modelItem = array.getJSONObject(i);
            String id = modelItem.getString("id");
            String name = modelItem.getString("name");
            JSONArray components = modelItem.getJSONArray("components");
            JSONArray newCom = new JSONArray();
            for (int j = 0; j < components.length(); j++) {
                JSONObject componentItem = components.getJSONObject(j);
                String componentItemName = componentItem.getString("name");
                String label = componentItem.getString("label");
                // Each component is rewritten in place into the node shape: title comes from
                // label, serverValue from value (or "" when it has none), and serverKey from name.
                componentItem.put("title", label);
                if (componentItem.has("value")) {
                    String theValue = componentItem.getString("value");
                    componentItem.put("serverValue", theValue);
                    // Only components with a value feed the title map. A repeated value keeps the
                    // label of the last component with it.
                    dataJson2.put(theValue, label);
                } else {
                    componentItem.put("serverValue", "");
                }
                componentItem.put("serverKey", componentItemName);
                JSONArray newComponentArr = new JSONArray();
                // Options are flattened into children that share the component's name as
                // serverKey. "children" is always written, left empty when there are no options,
                // and the original "options" key is dropped.
                if (componentItem.has("options")) {
                    JSONArray options = componentItem.getJSONArray("options");
                    for (int b = 0; b < options.length(); b++) {
                        JSONObject optionItem = options.getJSONObject(b);
                        String optionLabel = optionItem.getString("label");
                        String optionValue = optionItem.getString("value");
                        optionItem.put("title", optionLabel);
                        optionItem.put("serverValue", optionValue);
                        optionItem.put("serverKey", componentItemName);
                        newComponentArr.put(optionItem);
                    }
                    componentItem.remove("options");
                }
                componentItem.put("children", newComponentArr);
                newCom.put(componentItem);
            }
            modelItem.put("columnId", id);
            modelItem.put("title", name);
            modelItem.put("subCategorys", newCom);
            // The model's position in the input array is recorded here. A repeated id keeps only
            // the last model in the tree map.
            modelItem.put("showDefaultIconType", i);
            modelItem.remove("components");
            dataJson.put(id, modelItem);
        }
        String json = dataJson.toString();
        // Both maps are written under their AppConfig keys, replacing what was stored before.
        PreferenceUtil.getInstance(context).saveString(AppConfig.HomeCatalogTreeKey, json);
        PreferenceUtil.getInstance(context).saveString(AppConfig.HomeCatalogTitleKey, dataJson2.toString());
    }

    /**
     * Returns at most one entry: the first channel, across all groups in order, whose areaCode
     * matches and whose connectState is 2. A blank areaCode matches nothing and yields an empty
     * list.
     */
    public static List<HomeServiceAreaInfo> filterShowAreaInfo(String areaCode, List<HomeChannelInfo> allCityInfoList) {
        List<HomeServiceAreaInfo> areaInfos = new ArrayList<>();
        // 只取第一个匹配的站点
        outer:
        for (HomeChannelInfo homeChannelInfo : allCityInfoList) {
            // Each group's getList() is dereferenced directly. Groups built by handHomeChannelData
            // without a "list" field get an empty list.
            for (HomeChannelInfo.ChannelInfo channelInfo : homeChannelInfo.getList()) {
                if (!StringUtils.isStringToNUll(areaCode) && areaCode.equals(channelInfo.getAreaCode()) && channelInfo.getConnectState() == 2
                ) {
                    HomeServiceAreaInfo homeServiceAreaInfo = new HomeServiceAreaInfo();
                    homeServiceAreaInfo.setAgentId("");
                    homeServiceAreaInfo.setId("");
                    homeServiceAreaInfo.setAppLogo(channelInfo.getAreaImgUrl());
                    homeServiceAreaInfo.setAppName(channelInfo.getName());
                    homeServiceAreaInfo.setConnectedState(channelInfo.getConnectedState());
                    homeServiceAreaInfo.setConnectedRedirectUrl(channelInfo.getConnectedRedirectUrl());
                    homeServiceAreaInfo.setShowDefaultViewType(AppConfig.HOME_VIEW_TYPE1);
                    // The matched channel object itself is changed: it is flagged for the
                    // background GIF and type display and takes its group's type. It is then
                    // attached to the returned entry, so the caller's allCityInfoList sees these
                    // changes too.
                    channelInfo.setIsShowBgGif(true);
                    channelInfo.setType(homeChannelInfo.getType());
                    channelInfo.setIsShowType(true);
                    homeServiceAreaInfo.setAddInfo(channelInfo);
                    areaInfos.add(homeServiceAreaInfo);
                    break outer;
                }
            }
        }
        return areaInfos;
    }

    /**
     * Refills the caller's list in place from a JSON array. When an element has "list", the whole
     * object is parsed into HomeChannelInfo; otherwise a bare item with an empty list is used. Any
     * error is logged and ends the loop, leaving the items already added.
     */
    public static void handHomeChannelData(String jsonListStr, List<HomeChannelInfo> allCityInfoList) {
        try {
            if (ListUtils.listIsHasData(allCityInfoList)) {
                allCityInfoList.clear();
            }
            JSONArray array = new JSONArray(jsonListStr);
            for (int a = 0; a < array.length(); a++) {
                JSONObject jsonObject = array.getJSONObject(a);
                HomeChannelInfo item = new HomeChannelInfo();
                if (jsonObject.has("list")) {
                    item = FastJsonUtils.jsonToBean(jsonObject + "", HomeChannelInfo.class);
                } else {
                    item.setList(new ArrayList<>());
                }
                // typeDesc and type are always read from the raw object and set on the item, so
                // both are required for every element.
                item.setTypeDesc(jsonObject.getString("typeDesc"));
                item.setType(jsonObject.getString("type"));
                allCityInfoList.add(item);
            }
        } catch (Exception ignored) {
            LogUtil.showLog("异常：", ignored.getMessage());
        }
    }

    /**
     * Evaluates a case-insensitive expression such as "(A|B)&C": groups separated by & must all
     * hold, and a group holds if any of its |-separated types is in the wallet. The result is
     * false when the wallet has no DID or no types, or when anything throws; a null certificate
     * throws at split and gives false. Example: wallet [b, c] checks "a|b" to true and "c" to
     * true, so the result is true.
     */
    public static boolean isHasNeedCertificate(String certificate) {
        boolean isHas = false;
        try {
            if (!StringUtils.isStringToNUll(DigitalPocket.instance().getDid())) {
                if (!StringUtils.isStringToNUll(certificate)) {
                    certificate = certificate.toLowerCase();
                }
                String[] andList = certificate.split("&");
                List<String> certificateTypeList = DigitalPocket.instance().getList();
                if (ListUtils.listIsHasData(certificateTypeList)) {
                    //这里要全部转小写并存起来
                    List<String> allTypeList = new ArrayList<>();
                    for (String type : certificateTypeList) {
                        allTypeList.add(type.toLowerCase());
                        LogUtil.showLog("isHasNeedCertificate 卡包已有类型type:", type);
                    }
                    for (int i = 0; i < andList.length; i++) {
                        boolean isHasItem = false;
                        String andListItem = andList[i];
                        LogUtil.showLog("isHasNeedCertificate andList item:", andListItem);
                        // Brackets are simply stripped, so only one level of grouping is
                        // expressed: each & part is a flat OR list.
                        andListItem = andListItem.replace("(", "").replace(")", "");
                        if (andListItem.contains("|")) {
                            String[] delimiterList = andListItem.split("\\|");
                            for (String delimiter : delimiterList) {
                                // Empty alternatives, as in "a||b", are skipped. Once one
                                // alternative matches, isHasItem stays true for the group.
                                if (!StringUtils.isStringToNUll(delimiter)) {
                                    LogUtil.showLog("isHasNeedCertificate delimiterList 或数据:", delimiter);
                                    if (isHasItem || allTypeList.contains(delimiter)) {
                                        isHasItem = true;
                                    } else {
                                        isHasItem = false;
                                    }
                                }
                            }
                        } else {
                            isHasItem = allTypeList.contains(andListItem);
                        }
                        // The first group sets the result and each later group ANDs into it, so a
                        // single failing group makes the answer false.
                        if (i == 0) {
                            isHas = isHasItem;
                        } else {
                            if (isHas && isHasItem) {
                                isHas = true;
                            } else {
                                isHas = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        LogUtil.showLog("最终结果 isHas:", isHas);
        return isHas;
    }

    /**
     * Appends a "more" tile to the caller's list. It is marked with itemClickType "1" and uses a
     * local icon instead of server data.
     */
    public static void addMoreHomeServiceAreaInfo(List<HomeServiceAreaInfo> serviceAreaInfoList) {
        HomeServiceAreaInfo homeServiceAreaInfo2 = new HomeServiceAreaInfo();
        homeServiceAreaInfo2.setAppName("更多");
        homeServiceAreaInfo2.setItemClickType("1");
        homeServiceAreaInfo2.setItemLocalRes(R.mipmap.home_more_icon);
        serviceAreaInfoList.add(homeServiceAreaInfo2);
    }

    /**
     * Fetches the headline JSON asynchronously and fills home_top_cms_ll in the callback. list2 is
     * appended after list1, and the list1 count is saved as the layout's tag. When both lists have
     * data, the list2 rows are hidden and openCmsView is shown instead of the bottom text.
     * Example: 3 plus 2 items give five rows with tag 3, rows 3 and 4 GONE, and separators only
     * under rows 0 and 1.
     */
    public void queryTopCmsList(Context mContext, View home_top_cms_cl, LinearLayout home_top_cms_ll, View openCmsView, View home_top_cms_bottom_tv, AppNoDoubleClick appNoDoubleClick, int size) {
        if (home_top_cms_ll == null) return;
        AnyWhereHttp.getInstance().addSendRequestCallBack(new AnyWhereHttp.SendRequestCallBack() {
            @Override
            public void onSuccess(String url, Object data) {
                LogUtil.showLog("资讯cms data", data);
                try {
                    HomeTopCmsInfo homeTopCmsInfo = FastJsonUtils.jsonToBean("" + data, HomeTopCmsInfo.class);
                    List<HomeTopCmsInfo.CmsInfo> list1 = homeTopCmsInfo.getList1();
                    openCmsView.setVisibility(View.GONE);
                    int list1Count = 0;
                    boolean allListIsHasData = false;
                    if (ListUtils.listIsHasData(list1)) {
                        list1Count = homeTopCmsInfo.getList1().size();
                        if (ListUtils.listIsHasData(homeTopCmsInfo.getList2())) {
                            // addAll grows the parsed bean's own list1.
                            list1.addAll(homeTopCmsInfo.getList2());
                            allListIsHasData = true;
                        }
                    } else {
                        // When list1 is empty, list2 is used alone, list1Count stays 0, and every
                        // row stays visible.
                        list1 = homeTopCmsInfo.getList2();
                    }
                    home_top_cms_ll.setTag(list1Count);
                    openCmsView.setVisibility(allListIsHasData ? View.VISIBLE : View.GONE);
                    home_top_cms_bottom_tv.setVisibility(allListIsHasData ? View.GONE : View.VISIBLE);
                    if (ListUtils.listIsHasData(list1)) {
                        home_top_cms_cl.setVisibility(View.VISIBLE);
                        home_top_cms_ll.removeAllViews();
                        int listSize = list1.size();
                        for (int b = 0; b < list1.size(); b++) {
                            HomeTopCmsInfo.CmsInfo cmsInfo = list1.get(b);
                            //用于实例化item布局
                            View viewItem = View.inflate(mContext, R.layout.item_home_cms_layout, null);
                            ConstraintLayout cms_cl = viewItem.findViewById(R.id.cms_cl);
                            JustifyTextView cms_title_tv = viewItem.findViewById(R.id.cms_title_tv);
                            // A size above 1 scales the title text to size * 12.
                            if (size > 1) {
                                cms_title_tv.setTextSize(size * 12);
                            }
                            AppCompatTextView cms_from_tv = viewItem.findViewById(R.id.cms_from_tv);
                            AppCompatTextView cms_time_tv = viewItem.findViewById(R.id.cms_time_tv);
                            AppCompatTextView cms_time_cut_line_tv = viewItem.findViewById(R.id.cms_time_cut_line_tv);

                            cms_title_tv.setText(cmsInfo.getTitle());
                            cms_from_tv.setText(cmsInfo.getDataSources());
                            cms_time_tv.setText(cmsInfo.getPubdate());
                            if (list1Count > 0) {
                                // The separator is dropped under the last list1 row, or under the
                                // last row overall when only list2 is shown.
                                cms_time_cut_line_tv.setVisibility(b < (list1Count - 1) ? View.VISIBLE : View.GONE);
                            } else {
                                cms_time_cut_line_tv.setVisibility(b < (listSize - 1) ? View.VISIBLE : View.GONE);
                            }
                            // The item is kept in the row's tag so the caller's listener can read
                            // it from the clicked view.
                            cms_cl.setTag(cmsInfo);
                            // Each row forwards its click to the caller's listener. A null
                            // listener makes clicks do nothing.
                            cms_cl.setOnClickListener(new AppNoDoubleClick() {
                                @Override
                                public void onAppViewClick(View view) {
                                    if (appNoDoubleClick != null) {
                                        appNoDoubleClick.onAppViewClick(view);
                                    }
                                }
                            });
                            home_top_cms_ll.addView(viewItem);
                            if (b >= list1Count) {
                                viewItem.setVisibility(allListIsHasData ? View.GONE : View.VISIBLE);
                            }
                        }
                    } else {
                        home_top_cms_cl.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                    // A parse or view error hides the whole headline section rather than leaving
                    // it half built.
                    LogUtil.showLog("资讯cms data 异常", ignored.getMessage());
                    if (home_top_cms_cl != null) {
                        home_top_cms_cl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int code, Object data) {
                LogUtil.showLog("资讯cms onFailure 异常", data);
                if (home_top_cms_cl != null) {
                    home_top_cms_cl.setVisibility(View.GONE);
                }
            }
        }).sendGetRequest(AppH5Config.backCmsJsonUrl() + "?_=" + System.currentTimeMillis() / 1000);
    }

    /**
     * Parses each array element's "applicationInfoFeignDTO" field into a HomeServiceAreaInfo and
     * skips elements where that field is blank. On an error, the items parsed so far are returned.
     */
    public static List<HomeServiceAreaInfo> backHomeServiceAreaInfoList(String result) {
        List<HomeServiceAreaInfo> showList = new ArrayList<>();
        try {
            JSONArray dataArray = new JSONArray(result);
            for (int b = 0; b < dataArray.length(); b++) {
                String homeServiceAreaInfoStr = JSONUtils.getValueFromJSONObject(dataArray.getJSONObject(b), "applicationInfoFeignDTO");
                if (!StringUtils.isStringToNUll(homeServiceAreaInfoStr)) {
                    showList.add(FastJsonUtils.jsonToBean(homeServiceAreaInfoStr, HomeServiceAreaInfo.class));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.showLog("backHomeServiceAreaInfoList 异常", exception.getMessage());
        }
        return showList;
    }

    /**
     * 首页头条点击事件的统计参数
     */
    public static Map<String, Object> backHomeTopXTTMap(String eventId, HomeTopBannerInfo.BannerInfo bannerInfo) {
        // Builds the statistics parameters for a top banner click: the event id plus the banner's
        // id, title and H5 link. bannerInfo must be non-null.
        Map<String, Object> map = new HashMap<>();
        map.put("event", eventId);
        map.put("id", bannerInfo.getId());
        map.put("title", bannerInfo.getTitle());
        map.put("url", bannerInfo.getLinkUrlH5());
        return map;
    }
}
