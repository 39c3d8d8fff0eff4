/*
 * Hosts a two-tab screen, a conversation page and a history page, for the user whose mobile number
 * is passed to start. init checks that number, binds the views, sets the sound toggle, then logs
 * in with a signature built from the number. Only after login succeeds are the ViewPager, the tabs
 * and the options list built. The toolbar opens a popup menu that is built once and reused, and
 * flips a sound switch that is saved in preferences. Most menu actions are posted as named events
 * through mRxManager rather than called directly, for example title updates, memory clearing and
 * stopping speech playback.
 */
package com.example.templateJava.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.templateJava.CommonFun;
import com.example.templateJava.R;
import com.example.templateJava.adapter.TabLayoutAdapter;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.Options;
import com.example.templateJava.bean.UserInfo;
import com.example.templateJava.dialog.EditTitleDialog;
import com.example.templateJava.fragment.ChatFragment;
import com.example.templateJava.fragment.HistoryFragment;
import com.example.templateJava.utils.DensityUtils;
import com.example.templateJava.utils.SpUtils;
import com.example.templateJava.utils.ToastUtils;
import com.example.templateJava.utils.Utils;
import com.example.templateJava.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class ChatDetailsActivity extends BaseActivity {
    /**
     * Tab titles by index. The order must match fragmentList in initVp (chat at 0, history at 1),
     * because initTab labels tab i with listTitle.get(i) and showChatFragment assumes page 0.
     */
    private List<String> listTitle = Arrays.asList("对话", "历史");
    private List<Fragment> fragmentList;
    private ImageView ivBack;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private ImageView ivMore, ivHorn;
    /**
     * Bundle key for the selected tab, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public static final String POSITION = "POSITION";
    /**
     * Public and static, so the current sound setting can be read without an instance. initHorn
     * overwrites it from preferences each time the screen initialises, and updateHorn flips it.
     */
    public static boolean isHorn = true;
    private View popMenu;
    private PopupWindow popupWindow;
    private String mobileNumber;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity context. The number travels
     * under the "mobileNumber" extra that init reads back.
     */
    public static void start(Context context, String mobileNumber) {
        Intent intent = new Intent(context, ChatDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mobileNumber", mobileNumber);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_details2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7F9FC")));
    }

    @Override
    public void init() {
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        // Without a number there is nothing to sign for login, so the screen closes. The return
        // skips view setup and the login request.
        if (TextUtils.isEmpty(mobileNumber)) {
            Toast.makeText(this, "授权信息为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initView();
        initHorn();
        loadData();
    }

    private void initHorn() {
        ivHorn.setVisibility(View.VISIBLE);
        // The preference key "horn" defaults to true, so sound starts on until the user turns it
        // off. The cast relies on the stored value being a Boolean.
        isHorn = (boolean) SpUtils.getInstance(mContext).get("horn", true);
        if (isHorn) {
            ivHorn.setImageResource(R.drawable.img_horn_on);
        } else {
            ivHorn.setImageResource(R.drawable.img_horn_off);
        }
    }

    /**
     * Fetches the options list into the CommonFun singleton. isToast decides whether a failure is
     * shown; loadData passes false, so the refresh after login fails silently.
     */
    public void loadOption(boolean isToast) {
        mRxManager.add(Api.getService().options().compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<List<Options>>>() {
                    @Override
                    protected void _onNext(BaseResponse<List<Options>> response) {
                        CommonFun.getInstance().setOptionsList(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        if (isToast) {
                            ToastUtils.show(mContext, message);
                        }
                    }
                }));
    }

    private void loadData() {
        // The signature is Utils.md5 of the mobile number followed by the app key; for example,
        // number "123" and key "K" hash the string "123K". The request carries both the signature
        // and the number.
        String appKey = "YOUR_APP_KEY";
        String resources = mobileNumber + appKey;
        String signRes = Utils.md5(resources);
        mRxManager.add(Api.getService().loginAuth(signRes, mobileNumber).compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<UserInfo>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<UserInfo> response) {
                        // Order matters here. initVp attaches the adapter, which creates the tabs,
                        // and initTab can only decorate tabs that already exist. Options are
                        // loaded last, without toasts.
                        CommonFun.getInstance().setUserInfo(response.data);
                        initVp();
                        initTab();
                        loadOption(false);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                        // A failed login leaves nothing to show, so the screen closes after the
                        // message.
                        finish();
                    }
                }.setCancelable(false)));
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivHorn = findViewById(R.id.iv_horn);
        ivMore = findViewById(R.id.iv_more);
        tabLayout = findViewById(R.id.tl_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initListener() {
        registerOnClickListener(ivBack, ivHorn, ivMore);
    }


    private void initTab() {
        tabLayout.setLongClickable(false);
        // setupWithViewPager has built one tab per adapter page, so this loop replaces each tab's
        // view with an inflated tab_item labelled from listTitle. The null check skips a missing
        // tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view_tab = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
                TextView tab_textview = view_tab.findViewById(R.id.tab_item_textview);
                tab_textview.setText(listTitle.get(i));
                tab.setCustomView(view_tab);
            }
        }
        // The listener is only added after this point, so the tab that is already selected is
        // styled explicitly here.
        int pos = tabLayout.getSelectedTabPosition();
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        updateTabTextView(tab, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Requires tabs that already carry the custom view from initTab, since getCustomView() is used
     * directly. A selected tab gets bold text, color_333333, 18sp and a visible indicator. An
     * unselected tab gets normal weight, color_666666, 16sp, a hidden indicator, and its label
     * reset from tab.getText().
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isBigTextTitle) {
        if (isBigTextTitle) {
            TextView tab_textview = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.VISIBLE);
            tab_textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tab_textview.setTextColor(getResources().getColor(R.color.color_333333));
            tab_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            TextView tab_textview = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tab.getCustomView().findViewById(R.id.tab_item_indicator).setVisibility(View.GONE);
            tab_textview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab_textview.setText(tab.getText());
            tab_textview.setTextColor(getResources().getColor(R.color.color_666666));
            tab_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


    private void initVp() {
        fragmentList = Arrays.asList(new ChatFragment(), new HistoryFragment());
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, listTitle));//给ViewPager设置适配器
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);
        // MODE_AUTO lets TabLayout choose between a fixed and a scrollable layout from the
        // available width.
        tabLayout.setTabMode(TabLayout.MODE_AUTO);

    }

    @Override
    public void onButtonClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_horn) {
            updateHorn();
        } else if (i == R.id.iv_more) {
            showPopMenu();
        }
    }

    private void showPopMenu() {
        // The keyboard is hidden first so it does not cover the popup.
        CommonFun.getInstance().hideSoftKeyboard(ivMore);
        // popMenu and popupWindow are built once and reused. The item listeners are attached only
        // on the first show; later calls just show the same window again.
        if (popMenu == null) {
            popMenu = LayoutInflater.from(ChatDetailsActivity.this).inflate(R.layout.popup_menu, null);
        }
        if (popupWindow == null) {
            // The final true makes the window focusable, so it takes touch and key input while it
            // is open.
            popupWindow = new PopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            LinearLayout llMenu1 = popMenu.findViewById(R.id.ll_menu_1);
            LinearLayout llMenu2 = popMenu.findViewById(R.id.ll_menu_2);
            LinearLayout llMenu3 = popMenu.findViewById(R.id.ll_menu_3);
            LinearLayout llMenu4 = popMenu.findViewById(R.id.ll_menu_4);
            LinearLayout llMenu5 = popMenu.findViewById(R.id.ll_menu_5);
            llMenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item dismisses the popup before acting, so the menu does not stay open
                    // over the next screen or dialog.
                    popupWindow.dismiss();
                    // Posts the update event, then switches the pager to page 0, the chat page.
                    mRxManager.post("CONST_UPDATE_DETAILS", "");
                    showChatFragment();
                }
            });
            llMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    mRxManager.post("CONST_CLEAR_MEMORY", "");
                }
            });
            llMenu3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showEditTitleDialog();
                }
            });
            llMenu4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    aboutUs();
                }
            });
            llMenu5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    helpAndFeedback();
                }
            });
        }
        // Anchored under ivMore and lifted by 10dp, which DensityUtils converts to pixels.
        popupWindow.showAsDropDown(ivMore, 0, DensityUtils.dp2px(mContext, -10));
    }

    private void helpAndFeedback() {
        startActivity(new Intent(mContext,FeedBackActivity.class));
    }

    private void aboutUs() {
        startActivity(new Intent(mContext,AboutUsActivity.class));
    }

    //修改聊天标题
    private void showEditTitleDialog() {
        // A dialogue id of -1 marks a conversation with no question asked yet, so there is nothing
        // to rename and a toast explains why.
        if (CommonFun.getInstance().getDialogueId() == -1) {
            ToastUtils.show(mContext, "新会话需要提问后之后再进行操作哦～");
            return;
        }
        // The entered title is not applied here; it is posted as the CONST_UPDATE_TITLE event.
        new EditTitleDialog.Builder(mContext).setListener(title -> mRxManager.post("CONST_UPDATE_TITLE", title)).create().show();
    }

    //声音开关
    private void updateHorn() {
        // Turning sound off also posts CONST_ON_STOP_TTS, so playback that is already running is
        // stopped; turning it on only swaps the icon. The flag flips after the icon change and is
        // saved under "horn" for initHorn to read next time.
        if (isHorn) {
            ivHorn.setImageResource(R.drawable.img_horn_off);
            mRxManager.post("CONST_ON_STOP_TTS", "");
        } else {
            ivHorn.setImageResource(R.drawable.img_horn_on);
        }
        isHorn = !isHorn;
        SpUtils.getInstance(mContext).put("horn", isHorn);
    }

    //展示聊天界面
    public void showChatFragment() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION, tabLayout.getSelectedTabPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the page saved under POSITION; for example, 1 reopens the history tab.
        viewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped in both onPause and onStop, so speech halts as soon as the screen
        // leaves the foreground.
        mRxManager.post("CONST_ON_STOP_TTS", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRxManager.post("CONST_ON_STOP_TTS", "");
    }
}
