/*
 * Drives the main screen of the card wallet: a collapsing header with the current DID and name,
 * three tabs of credential pages, and a toolbar with scan and settings actions. Credentials are
 * cached as JSON under VC_LIST; loadVcData reads that cache into localVcList and posts it to the
 * view model's identity LiveData, and starts a sync through initVc when the cache is empty. Server
 * results arrive through the view-model observers registered in registerViewModel. These observers
 * reconcile the remote list with the local one, fetch missing credentials one at a time through a
 * signed request chain, and download changed display templates. LiveEventBus events from other
 * screens trigger reloads and header updates, and in SDK mode leaving the screen sends a result
 * back to the calling app through DigitalPocket.
 */
package com.dordevik.digitalcard.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import com.alibaba.fastjson.JSON;
import com.dordevik.common.base.BaseFragmentStateAdapter;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.DownloadTemplateBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.RefreshCouponStatusBean;
import com.dordevik.digitalcard.bean.VcDataBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.databinding.DcActivityCardMainBinding;
import com.dordevik.digitalcard.dialog.AccountListDialog;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.dialog.IdentityRefreshDialog;
import com.dordevik.digitalcard.dialog.UpdateVcDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.MainViewModel;
import com.dordevik.digitalcard.openapi.CommonResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.task.DownloadTemplateTask;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.ui.main.certificate.DigitalLicenseFragment;
import com.dordevik.digitalcard.ui.main.certificate.PreferentialBenefitsFragment;
import com.dordevik.digitalcard.ui.main.certificate.TransferVoucherFragment;
import com.dordevik.digitalcard.ui.setting.PrivacyActivity;
import com.dordevik.digitalcard.ui.setting.SettingActivity;
import com.dordevik.digitalcard.ui.setting.WordVideoActivity;
import com.dordevik.digitalcard.util.AutoSizeUtils;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.PermissionDescription;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数字卡包主页
 */
public class CardMainActivity extends BaseMVVMActivity<DcActivityCardMainBinding, MainViewModel> {

    /**
     * Tab titles by tab position; getViewAtI reads this and icons at the same index, so both
     * arrays need one entry per adapter page, three here.
     */
    private String[] tabs = {"数字身份", "荣誉纪念", "优惠福利"};
    private int[] icons = {R.drawable.dc_icon_main_szzz, R.drawable.dc_icon_main_zhpz, R.drawable.dc_icon_main_yhfl};
    private MemberFragmentStateAdapter adapter;
    private String currentDid;
    /**
     * Working copy of the cached credentials; loadVcData replaces it from VC_LIST, and the
     * observers in registerViewModel change it and write it back to that key.
     */
    private List<LocalVcBean> localVcList;
    /**
     * First membership or worker-membership credential found by loadVcData, returned by
     * getCurrentUserBean; it keeps its previous value when none is found.
     */
    private LocalVcBean currentUserBean;
    /**
     * Formats the CARD_VC_DATE timestamp written whenever the credential list is saved.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses the effective start and end dates of phone credentials in checkPhone.
     */
    private SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set when loadVcData finds no cache and starts the first sync; together with isCheckAuth it
     * lets the automatic answer to the calling app run only after that first fill.
     */
    private boolean isFirstInit;
    /**
     * Guards the automatic answer in loadVcData so it is scheduled at most once per activity
     * instance.
     */
    boolean isCheckAuth;
    /**
     * Read from the intent in initData; from equal to AUTH_TO_MAIN marks a launch from an
     * authorization request that carries a code extra, and callback goes back with each response
     * sent to the caller.
     */
    private String from;
    private String callback;
    /**
     * Credentials last reported by the server, set by the sync task and the memberCards observer;
     * the template-version observer uses it to pick templates to download.
     */
    private List<MemberCardBean> remoteVcList;
    ///需要同步
    private List<LocalVcBean> needUpdateList;
    /**
     * Queue of server credentials with no local copy; the head is fetched, then removed in the
     * getVcData observer before the next fetch, so it must not change while that chain runs.
     */
    private List<MemberCardBean> tempVcList;
    /**
     * Signed challenge state from the getCode observer, reused unchanged for every credential
     * fetched from tempVcList in one chain.
     */
    private String vcCode;
    private String signatureValue;
    private String keyId;
    /**
     * Keeps a second security-prompt dialog from stacking on one already showing.
     */
    private boolean showSetGesture = false;

    /**
     * ViewModelProvider returns the same instance for this activity on each call, so the
     * getViewModel call in showUpdateDialog reaches the observed model.
     */
    @Override
    protected MainViewModel getViewModel() {
        return new ViewModelProvider(this).get(MainViewModel.class);
    }

    /**
     * Sets up header, toolbar, tabs and click handlers, and subscribes to the LiveEventBus events
     * that drive reloads; each observer is bound to this activity's lifecycle.
     */
    @Override
    public void init() {
        // Draws under the status bar with a transparent colour; tView covers the status-bar area
        // and is tinted with the toolbar on scroll.
        ImmersionBar.with(this).statusBarView(mBinding.tView).statusBarColor(R.color.c_00000000).init();
        setSupportActionBar(mBinding.tToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mBinding.tCenterTitle.setText("工会数字身份卡包");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBinding.tToolbar.setNavigationIcon(R.drawable.dc_icon_main_scan);
        // The toolbar sits in a FrameLayout, so its top margin is pushed down by the status-bar
        // height to keep it below the system bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.tToolbar.getLayoutParams();
        lp.topMargin = BarUtils.getStatusBarHeight();
        mBinding.appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the header colour in as the app bar collapses: the scrolled fraction
                // becomes an alpha byte placed before the RGB BD1B2D. Offset -100 with a range of
                // 200 gives rate 0.5, alpha 127, hex 7f and colour #7fBD1B2D.
                int abs = Math.abs(verticalOffset);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float rate = abs * 1.0f / totalScrollRange;
                int alpha = (int) (rate * 0xff);
                // A single hex digit is zero-padded so the colour string keeps eight digits; alpha
                // 10 gives a, padded to 0a.
                String alphaStr = new BigInteger("" + alpha).toString(16);
                if (alphaStr.length() == 1) {
                    alphaStr = "0" + alphaStr;
                }
                mBinding.tView.setBackgroundColor(Color.parseColor("#" + alphaStr + "BD1B2D"));
                mBinding.tToolbar.setBackgroundColor(Color.parseColor("#" + alphaStr + "BD1B2D"));
            }
        });
        // The pages are 0, 1 and 2; the adapter caches fragments by these values and chooses the
        // fragment class by position.
        adapter = new MemberFragmentStateAdapter(this, new ArrayList<Integer>() {{
            add(0);
            add(1);
            add(2);
        }});
        mBinding.viewpager.setAdapter(adapter);
        // Each tab gets a custom view with the icon and title at its position; attach links tab
        // selection with pager swipes.
        new TabLayoutMediator(mBinding.tab, mBinding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setCustomView(getViewAtI(position));
            }
        }).attach();
        mBinding.tab.setTabMode(TabLayout.MODE_FIXED);
        mBinding.tab.setTabGravity(TabLayout.GRAVITY_FILL);

        mBinding.accountsList.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showAccountsList();
            }
        });
        // Answers the caller before closing, the same as the system back key does in
        // onBackPressed.
        mBinding.backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backAuthApp();
                finish();
            }
        });
        mBinding.wordLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(WordVideoActivity.class);
            }
        });

        // The back button is shown only when the wallet runs in SDK mode inside another app.
        if (App.get().isSDK()) {
            mBinding.backBtn.setVisibility(View.VISIBLE);
        } else {
            mBinding.backBtn.setVisibility(View.GONE);
        }

        // Posted after an account switch in showAccountsList; reruns initData to show the new DID
        // and reload its credentials.
        LiveEventBus.get("MAIN_REFERSH_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        initData();
                    }
                });
        LiveEventBus.get("REFRESH_AVATAR_EVENT", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer avatarIndex) {
                        // The event carries an index into Constants.HEAD_RESOURCE, not a drawable
                        // id.
                        mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[avatarIndex]);
                    }
                });
        LiveEventBus.get("REFRESH_NICKNAME_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String nikename) {
                        mBinding.name.setText(nikename);
                    }
                });
        // Type 1 marks a finished CA step and a new sync; type 2 only rereads the cache.
        LiveEventBus.get("REFRESH_CA_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String type) {
                        //完成CA操作
                        if (type.equals("1")) {
                            // In the authorization flow the list is synced, and when the local
                            // credentials already cover the requested types the request is
                            // answered after 500 ms and this screen closes.
                            if (!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")) {
                                showLoadingView(true);
                                new SyncCredentialTask(new OnTypesCallbackListener() {
                                    @Override
                                    public void onResult(ArrayList<String> types, List<MemberCardBean> list) {
                                        showLoadingView(false);
                                        remoteVcList = list;
                                        localVcList = App.get().getLocalCredentialList();
                                        loadVcData();
                                        //判断类型跳转
                                        String[] a = getIntent().getStringExtra("code").split("\\\\\\\\");
                                        // The code extra is split on each pair of backslash
                                        // characters; the third segment holds the requested type
                                        // code, or an empty string when there are fewer than three
                                        // segments.
                                        String typeCode = (a != null && a.length > 2) ? a[2] : "";
                                        if (Utils.validateTypeList(Utils.parseAuthTypeCode(typeCode), localVcList).isValid) {
                                            mBinding.headImg.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utils.vcAuthWithCallback(CardMainActivity.this, getIntent().getStringExtra("code"), callback);
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    }
                                }).execute();
                            } else {
                                // Outside the authorization flow a plain sync and reload is
                                // enough.
                                initVc();
                            }
                        } else if (type.equals("2")) {
                            loadVcData();
                        }
                    }
                });
        // Reposts the same list after templates download so the identity-list observers run again.
        LiveEventBus.get("DOWNLOAD_TEMPLATE_FINISH_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        System.out.println("receive download finish------------>");
                        mViewModel.getIdentityList().postValue(localVcList);
                    }
                });
        // Rereads the credentials from App and republishes them without writing the VC_LIST cache.
        LiveEventBus.get("REFRESH_CERTIFICATE_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        localVcList = App.get().getLocalCredentialList();
                        mViewModel.getIdentityList().postValue(localVcList);
                    }
                });
    }

    /**
     * Choosing an account makes it the current DID, triggers a reload through MAIN_REFERSH_EVENT
     * and saves the whole card info as JSON under CARD_INFO.
     */
    private void showAccountsList() {
        new XPopup.Builder(this)
                .asCustom(new AccountListDialog(this, new AccountListDialog.onCheckListener() {
                    @Override
                    public void onChange(BottomPopupView dialog, CardInfoBean.DIDAccountBean bean) {
                        App.get().getCardInfo().setCurrentDID(bean);
                        LiveEventBus.get("MAIN_REFERSH_EVENT").post("");
                        String json = GsonUtils.toJson(App.get().getCardInfo());
                        MMKVUtil.get().setString("CARD_INFO", json);
                        dialog.dismiss();
                    }
                }))
                .show();
    }

    /**
     * Restyles the first menu item title to white 15 dp text; onOptionsItemSelected sends its id
     * to the settings screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dc_menu, menu);
        SpannableString spannableString = new SpannableString("设置");
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.getItem(0).setTitle(spannableString);
        return true;
    }

    /**
     * The home button carries the scan icon set in init, so it opens the scanner once the camera
     * permission is granted; any denied permission aborts without a message.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.right) {
            startActivity(SettingActivity.class);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            XXPermissions.with(this)
                    .permission(PermissionLists.getCameraPermission())
                    .description(new PermissionDescription("申请权限“相机”",
                            "APP需要获取您的相机权限，用于提供卡包授权登陆/活体检测/OCR识别/福利券识别服务。不用于其他用途，您可随时在设置中关闭权限。"))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                            if (!deniedList.isEmpty()) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "main");
                            startActivity(ScanActivity.class, bundle);
                        }

                    });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the header from the current DID, rereads from and callback, and loads the cache.
     * initVc runs from loadVcData when the cache is empty and through fetchAndRefresh otherwise,
     * so one call here does not start it from both paths.
     */
    @Override
    public void initData() {
        currentDid = App.get().getCardInfo().getCurrentDID().getDid();
        mBinding.name.setText(App.get().getCardInfo().getCurrentDID().getName());
        mBinding.did.setText(currentDid);
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        loadVcData();
        if (localVcList != null && localVcList.size() > 0) {
            fetchAndRefresh();
        }

        // While IS_SHOW_RECOMMEND reads true the security prompt appears 300 ms later;
        // showSetGestureDialog clears the flag.
        if (MMKVUtil.get().getBooleanTrue("IS_SHOW_RECOMMEND")) {
            mBinding.name.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSetGestureDialog();
                }
            }, 300);
        }
    }

    /**
     * These observers form the server side of the sync: memberCards reconciles lists, getCode and
     * getVcData fetch missing credentials one by one, and the rest apply refreshes, status
     * changes, phone updates and template versions.
     */
    @Override
    protected void registerViewModel() {
        mViewModel.memberCards().observe(this, new Observer<List<MemberCardBean>>() {
            @Override
            public void onChanged(List<MemberCardBean> dataBeans) {
                // Each new server list also requests template versions, whose observer below
                // decides which templates to download.
                remoteVcList = dataBeans;
                mViewModel.getTemplateVersion(CardMainActivity.this);
                tempVcList = new ArrayList<>();
                Map<String, LocalVcBean> vcMap = new HashMap<>();
                Map<String, LocalVcBean> typeMap = new HashMap<>();
                List<LocalVcBean> removeList = new ArrayList<>();
                // Local credentials whose vcId is no longer on the server are dropped; each kept
                // one is indexed by vcId so the next loop finds server entries with no local copy.
                for (LocalVcBean bean : localVcList) {
                    boolean isCon = false;
                    for (MemberCardBean m : dataBeans) {
                        if (m.getVcId().equals(bean.getVcId())) {
                            isCon = true;
                            break;
                        }
                    }
                    if (!isCon) {
                        removeList.add(bean);
                    } else {
                        vcMap.put(bean.getVcId(), bean);
                        typeMap.put(bean.getVcType(), bean);
                    }
                }
                // Only server credentials with status 1, 2, 4 or 5 are queued for download; others
                // are ignored here.
                for (MemberCardBean m : dataBeans) {
                    if (vcMap.get(m.getVcId()) == null) {
                        if (m.getStatus() == 1 ||
                                m.getStatus() == 2 ||
                                m.getStatus() == 4 ||
                                m.getStatus() == 5) {
                            tempVcList.add(m);
                        }
                    }
                }
                // Removals are saved at once with the count and save time, and the trimmed list is
                // republished.
                if (removeList.size() > 0) {
                    localVcList.removeAll(removeList);
                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
                    MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
                    mViewModel.getIdentityList().postValue(localVcList);
                }
                // Downloads start with a request for a code; the getCode observer continues the
                // chain, so tempVcList is filled before this call.
                if (tempVcList.size() > 0) {
                    mViewModel.getVcCode(CardMainActivity.this, currentDid);
                }
            }
        });
        // Signs the server's code with the current DID's key and requests the first queued
        // credential.
        mViewModel.getCode().observe(this, new Observer<VcCodeRspBean>() {
            @Override
            public void onChanged(VcCodeRspBean codeRspBean) {
                // The private info is stored SM4-encrypted with one string character per byte,
                // hence ISO-8859-1; the key is the SHA-1 of the password that FingerPrintUtil
                // decrypts from CARD_ENCRYPT_PWD.
                String json = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                byte[] pwd = EncryptUtil.bySHA1(FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")));
                CardPrivacyInformationBean bean =
                        GsonUtils.fromJson(StrUtil.utf8Str(SmUtil.sm4(pwd).decrypt(json.getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);
                // The mnemonic gives a seed, and the child key at the path of the DID's first key
                // request supplies the signing private key.
                String seed = KeyManager.getInstance().getSeedBin(bean.getMnemonic());
                //签名
                CardKeyBean keyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                String privateKey = KeyManager.getInstance().getSonKey(seed, keyBean.getPath()).getPrivateHex();
                // The code string itself is the signed payload, using the RAY_SM2 strategy.
                EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                SecretKey secretKey = new SecretKey();
                secretKey.setPrivateKey(privateKey);
                secretKey.setJsonString(codeRspBean.getCode());
                signatureValue = strategy.applySignData(secretKey);
                // keyId is the id of the first authentication entry in the DID document and is
                // sent with the signature on every fetch.
                DidDocument doc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                keyId = doc.getAuthentication().get(0).getId();
                vcCode = codeRspBean.getCode();
                mViewModel.getVc(CardMainActivity.this,
                        tempVcList.get(0).getVcGetUrl(),
                        vcCode,
                        signatureValue,
                        currentDid,
                        keyId
                );
            }
        });
        // Handles one fetched credential: the queue head is stored only when the returned status
        // is 1, 2, 4 or 5, but it is removed either way so the chain always advances.
        mViewModel.getVcData().observe(this, new Observer<VcDataBean>() {
            @Override
            public void onChanged(VcDataBean dataBean) {
                if (dataBean.getVcStatus() == 1 ||
                        dataBean.getVcStatus() == 2 ||
                        dataBean.getVcStatus() == 4||
                        dataBean.getVcStatus() == 5
                ) {
                    // The new entry combines the queued server record's metadata with the fetched
                    // credential data and sort value.
                    MemberCardBean m = tempVcList.get(0);
                    LocalVcBean localVcBean = new LocalVcBean();
                    localVcBean.setDid(currentDid);
                    localVcBean.setIssuerDid(m.getIssuerDid());
                    localVcBean.setUrl(m.getVcGetUrl());
                    localVcBean.setVcId(m.getVcId());
                    localVcBean.setVcData(dataBean.getVcRspBean().getVcData());
                    localVcBean.setSort(dataBean.getVcRspBean().getSort());
                    localVcBean.setVcVersion(m.getVcVersion() != null ? m.getVcVersion() : "");
                    localVcBean.setVcType(m.getVcType());
                    localVcBean.setStatus(dataBean.getVcStatus());
                    localVcBean.setIssueTime(m.getIssueTime());
                    localVcList.add(localVcBean);
                }
                tempVcList.remove(0);
                // While items remain, the next one is fetched with the same code, signature and
                // keyId.
                if (tempVcList.size() > 0) {
                    mViewModel.getVc(CardMainActivity.this,
                            tempVcList.get(0).getVcGetUrl(),
                            vcCode,
                            signatureValue,
                            currentDid,
                            keyId
                    );
                } else {
                    // When the queue is empty the list is saved, its first entry becomes
                    // CURRENT_VC_INFO, a default phone credential is chosen, and loadVcData
                    // reloads from the cache just written.
                    if (localVcList.size() > 0) {
                        MMKVUtil.get().setString("CURRENT_VC_INFO", GsonUtils.toJson(localVcList.get(0)));
                    }
                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
                    MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
                    setPhoneDefault();
                    loadVcData();
                }
            }
        });

        // Applies a refreshVc result from showUpdateDialog to the first local credential with that
        // vcId; saving and reloading happen only on a match.
        mViewModel.getRefreshVcData().observe(this, new Observer<VcRspBean>() {
            @Override
            public void onChanged(VcRspBean vcRspBean) {
                for (LocalVcBean b : localVcList) {
                    if (b.getVcId().equals(vcRspBean.getVcId())) {
                        b.setVcVersion(vcRspBean.getVcVersion());
                        b.setVcData(vcRspBean.getVcData());
                        MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                        MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
                        loadVcData();
                        break;
                    }
                }
            }
        });
        // Handles getVcStatus results from refreshStatus: status 1, 2, 4 or 5 is copied onto the
        // credential, any other status removes it, and the loop stops right after, so the iterator
        // is not advanced past the removal.
        mViewModel.getStatusChange().observe(this, new Observer<RefreshCouponStatusBean>() {
            @Override
            public void onChanged(RefreshCouponStatusBean refreshCouponStatusBean) {
                if (refreshCouponStatusBean.isChange()) {
                    //状态改变
                    Iterator<LocalVcBean> iterator = localVcList.iterator();
                    while (iterator.hasNext()) {
                        LocalVcBean b = iterator.next();
                        if (b.getVcId().equals(refreshCouponStatusBean.getVcId())) {
                            if (refreshCouponStatusBean.getStatus() == 1 ||
                                    refreshCouponStatusBean.getStatus() == 2 ||
                                    refreshCouponStatusBean.getStatus() == 4 ||
                                    refreshCouponStatusBean.getStatus() == 5) {
                                b.setStatus(refreshCouponStatusBean.getStatus());
                            } else {
                                // 删除当前元素
                                localVcList.remove(b);
                            }
                            break;
                        }
                    }
                    // Saved and republished even when no vcId matched.
                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    mViewModel.getIdentityList().postValue(localVcList);
                }
            }
        });
        // A non-empty phone number goes to DigitalPocket for the current DID and a full sync
        // follows; an empty one is ignored.
        mViewModel.getPhoneStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    DigitalPocket.instance().pushPhone(currentDid, phone);
                    initVc();
                }
            }
        });
        // Compares server template versions with what is installed and requests missing or stale
        // ones.
        mViewModel.getTemplateVersionData().observe(this, new Observer<List<TemplateVersionRspBean>>() {
            @Override
            public void onChanged(List<TemplateVersionRspBean> rspBeans) {
                // The full version list is cached under TEMPLATE_LIST before any comparison.
                MMKVUtil.get().setString("TEMPLATE_LIST", GsonUtils.toJson(rspBeans));
                Map<String, TemplateVersionRspBean> vMap = new HashMap<>();
                for (TemplateVersionRspBean b : rspBeans) {
                    vMap.put(b.getVcType(), b);
                }
                // downMap records each type already examined, so several credentials of one type
                // give at most one download request.
                Map<String, MemberCardBean> downMap = new HashMap<>();
                List<DownloadTemplateBean> request = new ArrayList<>();
                if (remoteVcList != null) {
                    for (MemberCardBean bean : remoteVcList) {
                        String type = bean.getVcType();
                        if (downMap.get(type) == null) {
                            if (vMap.get(type) != null) {
                                TemplateVersionRspBean t = vMap.get(type);
                                String v = MMKVUtil.get().getString("template_" + type + "_version");
                                // A type of the form A,B keeps its template in a directory named
                                // B; other types use the type itself, giving sort directory, that
                                // name, then overview.html.
                                String[] ba = type.split(",");
                                String dirName = "";
                                String path = "";
                                if (ba.length > 1) {
                                    dirName = ba[1];
                                } else {
                                    dirName = type;
                                }
                                path = TemplateUtils.getSortDir(activity, t.getSort()) + "/" + dirName + "/overview.html";
                                File file = new File(path);
                                // A download is requested when the version stored under
                                // template_<type>_version differs from the server's or the
                                // overview file is absent.
                                if (!v.equals(t.getVersion()) || !file.exists()) {
                                    LogUtils.i("download template --------------> " + type + "   " + t.getVersion());
                                    request.add(new DownloadTemplateBean(t.getSort(), type, t.getVersion()));
                                }
                            }
                            downMap.put(bean.getVcType(), bean);
                        }
                    }
                }
                // All requests go to one DownloadTemplateTask.
                if (request.size() > 0) {
                    new DownloadTemplateTask(CardMainActivity.this).execute(request);
                }
            }
        });

    }


    /**
     * Each view-model request error is shown as a long toast with its message.
     */
    @Override
    protected void requestError(ErrorData error) {
        ToastUtils.showLong(error.msg);
    }


    @Override
    public void onBackPressed() {
        backAuthApp();
        super.onBackPressed();
    }

    /**
     * Answers the caller in SDK mode only. From an authorization request it sends status -3 with
     * the uuid from the code and also posts that status to the upload URL when one is present;
     * otherwise it sends a CommonResponse built with 4 and error code 0.
     */
    private void backAuthApp() {
        if (App.get().isSDK()) {
            if (!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")) {
                String uuid = getUuid();
                QrCodeResponse cardResponse = new QrCodeResponse();
                cardResponse.flag = true;
                cardResponse.result = "";
                cardResponse.errorCode = 0;
                cardResponse.errorMsg = "";
                cardResponse.status = -3;
                cardResponse.uuid = uuid;
                DigitalPocket.instance().sendResp(this, cardResponse, callback);
                String url = getUploadUrl();
                AuthStatusReqBean bean = new AuthStatusReqBean();
                bean.setStatus("-3");
                bean.setUuid(uuid);
                if (!TextUtils.isEmpty(url)) {
                    mViewModel.uploadAuthByUrl(this, url, bean);
                }
            } else {
                CommonResponse response = new CommonResponse(4);
                response.errorCode = 0;
                DigitalPocket.instance().sendResp(this, response, callback);
            }
        }
    }

    /**
     * Returns the fourth segment of the code split on double backslashes, or an empty string with
     * fewer than four; for segments s0 to s5 this gives s3.
     */
    private String getUuid() {
        String[] a = getIntent().getStringExtra("code").split("\\\\\\\\");
        String uuid = (a != null && a.length > 3) ? a[3] : "";
        return uuid;
    }

    /**
     * Returns the sixth segment of the code, Base64-decoded with Hutool, or an empty string when
     * there are fewer than six.
     */
    private String getUploadUrl() {
        String[] b = getIntent().getStringExtra("code").split("\\\\\\\\");
        String uploadUrl = (b != null && b.length > 5) ? Base64.decodeStr(b[5]) : "";
        return uploadUrl;
    }

    /**
     * Builds one tab's custom view from the icon and title at the same position.
     */
    private View getViewAtI(int position) {
        View v = getLayoutInflater().inflate(R.layout.dc_item_main_view, null, false);
        ImageView img = v.findViewById(R.id.img);
        TextView title = v.findViewById(R.id.title);
        img.setImageResource(icons[position]);
        title.setText(tabs[position]);
        return v;
    }

    /**
     * Pager adapter for the three credential tabs; it keeps each created fragment in a map keyed
     * by the page value so later calls for that page return the same instance.
     */
    public static class MemberFragmentStateAdapter extends BaseFragmentStateAdapter {
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        @Override
        public Fragment createFragment(int position) {
            // The cache uses the page value from data while the switch uses the position; with the
            // pages 0, 1 and 2 set in init the two agree.
            Integer integer = data.get(position);
            Fragment fragment = fragments.get(integer);
            if (fragment != null) {
                return fragment;
            }
            switch (position) {
                case 0:
                    fragment = new DigitalLicenseFragment();
                    break;
                case 1:
                    fragment = new TransferVoucherFragment();
                    break;
                case 2:
                    fragment = new PreferentialBenefitsFragment();
                    break;
            }
            fragments.put(integer, fragment);
            return fragment;
        }

        public MemberFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
            super(fragmentActivity, data);
        }

    }

    /**
     * Shows the loader, runs SyncCredentialTask and stores the server list in its callback. The
     * list read from App is a local variable, not the field: when empty it is published directly,
     * otherwise loadVcData refreshes the field from the cache and template versions are requested.
     */
    private void initVc() {
        showLoadingView(true);
        new SyncCredentialTask(new OnTypesCallbackListener() {
            @Override
            public void onResult(ArrayList<String> types, List<MemberCardBean> list) {
                showLoadingView(false);
                remoteVcList = list;
                List<LocalVcBean> localVcList = App.get().getLocalCredentialList();
                if (localVcList == null || localVcList.size() == 0) {
                    mViewModel.getIdentityList().postValue(localVcList);
                } else {
                    loadVcData();
                    mViewModel.getTemplateVersion(CardMainActivity.this);
                }
            }
        }).execute();
    }

    /**
     * An empty or [] VC_LIST cache marks a first run, publishes an empty list and starts a sync;
     * otherwise the cached list is published. Afterwards the real name is set, an authorization
     * request may be answered, and the phone and membership checks run.
     */
    private void loadVcData() {
        String cacheVc = MMKVUtil.get().getString("VC_LIST");
        if (!TextUtils.isEmpty(cacheVc) && !cacheVc.equals("[]")) {
            localVcList = GsonUtils.fromJson(cacheVc, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        } else {
            isFirstInit = true;
            localVcList = new ArrayList<>();
            initVc();
        }

        mViewModel.getIdentityList().postValue(localVcList);
        try {
            // Takes the real name from the first membership or worker-membership credential; any
            // parse failure is swallowed, leaving the name and currentUserBean unchanged.
            for (LocalVcBean bean : localVcList) {
                if (bean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) || bean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                    VcInfoBean data = GsonUtils.fromJson(bean.getVcData(), VcInfoBean.class);
                    mBinding.realNameTv.setText(data.getCredentialSubject().getContent().getName());
                    currentUserBean = bean;
                    break;
                }
            }
        } catch (Exception ex) {

        }
        if (!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")) {//判断本地已有凭证支持的业务类型，如果已有，自动跳回
            // Only once, and only after a first-run sync has filled the list, is the request
            // answered and the screen closed when the local credentials cover the requested types.
            if (isFirstInit && !isCheckAuth && localVcList.size() > 0) {
                isCheckAuth = true;
                String[] a = getIntent().getStringExtra("code").split("\\\\\\\\");
                String typeCode = (a != null && a.length > 2) ? a[2] : "";
                if (Utils.validateTypeList(Utils.parseAuthTypeCode(typeCode), localVcList).isValid) {
                    mBinding.headImg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.vcAuthWithCallback(CardMainActivity.this, getIntent().getStringExtra("code"), callback);
                            finish();
                        }
                    }, 500);
                }
            }
        }
        // Both checks run on every load; each keeps its own dialog from showing twice.
        checkPhone();
        checkMembersCredential();
    }

    /**
     * Returns the credential whose name is shown in the header; null until loadVcData finds one.
     */
    public LocalVcBean getCurrentUserBean() {
        return currentUserBean;
    }

    /**
     * On confirm, requests a refresh for each credential in needUpdateList through its
     * refresh-service id; results arrive in the getRefreshVcData observer.
     */
    private void showUpdateDialog(String title) {
        new XPopup.Builder(this)
                .asCustom(new IdentityRefreshDialog(this, title, new IdentityRefreshDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(CenterPopupView popupView) {
                        for (LocalVcBean b : needUpdateList) {
                            VcInfoBean data = GsonUtils.fromJson(b.getVcData(), VcInfoBean.class);
                            getViewModel().refreshVc(CardMainActivity.this, data.getRefreshService().getId(), b.getVcId());
                        }
                        popupView.dismiss();
                    }
                }))
                .show();
    }

    /**
     * Asks the server for the status of each local credential with a non-empty credential-status
     * id; changes come back through the getStatusChange observer.
     */
    public void refreshStatus() {
        if (localVcList.size() > 0) {
            for (LocalVcBean bean : localVcList) {
                VcInfoBean data = GsonUtils.fromJson(bean.getVcData(), VcInfoBean.class);
                if (!TextUtils.isEmpty(data.getCredentialStatus().getId())) {
                    mViewModel.getVcStatus(CardMainActivity.this, data.getCredentialStatus().getId(), bean);
                }
            }
        }
    }

    /**
     * Public entry for a full sync that only delegates to initVc.
     */
    public void fetchAndRefresh() {
        initVc();
    }

    /**
     * Keeps, per type, the entry with the largest issueTime parsed as a long; for issue times 100
     * and 200 of one type the 200 entry stays. Entries are prepended, so the result reverses the
     * HashMap's iteration order.
     */
    private List<MemberCardBean> filterVc(List<MemberCardBean> data) {
        Map<String, MemberCardBean> filterMap = new HashMap<>();
        for (MemberCardBean bean : data) {
            MemberCardBean fBean = filterMap.get(bean.getVcType());
            if (fBean == null) {
                filterMap.put(bean.getVcType(), bean);
            } else {
                if (Long.parseLong(bean.getIssueTime()) > Long.parseLong(fBean.getIssueTime())) {
                    filterMap.put(bean.getVcType(), bean);
                }
            }
        }
        List<MemberCardBean> fList = new ArrayList<>();
        for (Map.Entry<String, MemberCardBean> entry : filterMap.entrySet()) {
            fList.add(0, entry.getValue());
        }
        return fList;
    }

    /**
     * Removes from localData, in place, every credential whose vcId is absent from remoteVcList
     * and returns the same list; with no server list yet every entry goes. It loops over a copy so
     * removal does not disturb iteration.
     */
    private List<LocalVcBean> filterLocalVc(List<LocalVcBean> localData) {
        for (LocalVcBean b : new ArrayList<>(localData)) {
            boolean isCon = false;
            if (remoteVcList != null) {
                for (MemberCardBean m : remoteVcList) {
                    if (b.getVcId().equals(m.getVcId())) {
                        isCon = true;
                        break;
                    }
                }
            }
            if (!isCon) {
                localData.remove(b);
            }
        }
        return localData;
    }

    /**
     * Keeps DEFAULT_PHONE_VC_ID when it names a phone credential still in the list, else points it
     * at the phone credential with the greatest issueTime compared as strings, so 1700 wins over
     * 1699. With no phone credential nothing changes.
     */
    private void setPhoneDefault() {
        String phoneDefaultId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        boolean checkDefault = false;
        LocalVcBean latestPhone = null;
        for (LocalVcBean bean : localVcList) {
            if (bean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                if (!TextUtils.isEmpty(phoneDefaultId) && bean.getVcId().equals(phoneDefaultId)) {
                    checkDefault = true;
                }
                if (latestPhone == null) {
                    latestPhone = bean;
                } else {
                    if (bean.getIssueTime().compareTo(latestPhone.getIssueTime()) > 0) {
                        latestPhone = bean;
                    }
                }
            }
        }
        if (!checkDefault && latestPhone != null) {
            MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", latestPhone.getVcId());
        }

    }

    /**
     * Stops the phone-update dialog from opening again while it is up; only the update button
     * resets it.
     */
    private boolean showUpdatePhone;

    /**
     * Scans phone credentials in order for the first whose validity spans more than 90 days;
     * shorter ones and those with unparsable dates are skipped and the scan continues.
     */
    private void checkPhone() {
        for (LocalVcBean bean : localVcList) {
            if (bean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                VerifiableCredential verifiableCredential = JSON.parseObject(bean.getVcData(), VerifiableCredential.class);
                String phone = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                String effectiveStartTime = (String) verifiableCredential.getCredentialSubject().getContent().get("effectiveStartTime");
                String effectiveEndTime = (String) verifiableCredential.getCredentialSubject().getContent().get("effectiveEndTime");
                try {
                    Date startDate = sdfDay.parse(effectiveStartTime);
                    Date endDate = sdfDay.parse(effectiveEndTime);
                    // Validity length in whole days; a start and end 100 days apart give 100,
                    // which goes on to the prompt check.
                    long interval = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
                    //90天以内的凭证不需要更新
                    if (interval <= 90) {
                        continue;
                    } else {
                        // Before a fixed millisecond cutoff such credentials are always prompted;
                        // after it, only once 90 days have passed since the start date.
                        if (System.currentTimeMillis() < 1725120000000L) {
                            showUpdatePhoneDialog(phone);
                        } else {
                            //生效满90天后提示更新
                            long l = startDate.getTime() + 90 * 24 * 3600 * 1000L;
                            if (System.currentTimeMillis() > l) {
                                showUpdatePhoneDialog(phone);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Reached only for a credential longer than 90 days, so no later phone credential
                // is examined.
                break;
            }
        }
    }

    /**
     * Prompt that touch and back cannot close, with only an update button. Before the cutoff used
     * in checkPhone it updates the phone credential through the view model; after it, it opens
     * phone login with vcRepeat false.
     */
    private void showUpdatePhoneDialog(String mobile) {
        if (showUpdatePhone) return;
        showUpdatePhone = true;
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示",
                "因系统升级，手机号凭证同步更新！", "更新", null, 220,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(CenterPopupView h) {
                        h.dismiss();
                        showUpdatePhone = false;
                        if (System.currentTimeMillis() < 1725120000000L) {
                            mViewModel.autoUpdatePhone(CardMainActivity.this, currentDid, mobile);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("vcRepeat", false);
                            startActivity(LoginByPhoneActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onCancel(CenterPopupView h) {

                    }
                });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();

    }

    /**
     * Prompts once for the first membership credential whose status is not 3 and whose subject
     * lacks occupationType or platformCompany.
     */
    private void checkMembersCredential() {
        for (LocalVcBean bean : localVcList) {
            if (bean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {
                if (bean.getStatus() == 3) continue;
                VerifiableCredential verifiableCredential = JSON.parseObject(bean.getVcData(), VerifiableCredential.class);
                String occupationType = (String) verifiableCredential.getCredentialSubject().getContent().get("occupationType");
                String platformCompany = (String) verifiableCredential.getCredentialSubject().getContent().get("platformCompany");
                if (occupationType == null || platformCompany == null) {
                    showUpdateCredentialDialog(bean);
                    break;
                }
            }
        }
    }

    /**
     * Kept so a call while the dialog is showing returns without creating another.
     */
    private UpdateVcDialog updateVcDialog;

    /**
     * The update button opens ID entry prefilled with the credential's name and ID number, type 1
     * and from set to main; the fields stay empty when the credential has no data.
     */
    private void showUpdateCredentialDialog(LocalVcBean localVcBean) {
        if (updateVcDialog != null && updateVcDialog.isShow()) {
            return;
        }
        updateVcDialog = new UpdateVcDialog(this, new UpdateVcDialog.OnDialogClickListener() {
            @Override
            public void onSubmit(CenterPopupView h) {
                h.dismiss();
                String name = "", idNum = "";
                if (!TextUtils.isEmpty(localVcBean.getVcData())) {
                    VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                    name = (String) verifiableCredential.getCredentialSubject().getContent().get("name");
                    idNum = (String) verifiableCredential.getCredentialSubject().getContent().get("idNumber");
                }
                Bundle bundle = new Bundle();
                bundle.putString("from", "main");
                bundle.putString("name", name);
                bundle.putString("idNum", idNum);
                bundle.putInt("type", 1);
                startActivity(InputIdActivity.class, bundle);
            }

        });
        // The dialog is sized to 300 by 233 dp through AutoSizeUtils.
        new XPopup.Builder(this)
                .popupHeight(AutoSizeUtils.dp2px(this, 233))
                .popupWidth(AutoSizeUtils.dp2px(this, 300))
                .asCustom(updateVcDialog)
                .show();

    }

    /**
     * Security prompt that touch and back cannot close; both buttons reset the guard flag, and the
     * settings button opens PrivacyActivity.
     */
    private void showSetGestureDialog() {
        if (showSetGesture) return;
        showSetGesture = true;
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "安全提示", "    为保障您的账户权益与隐私安全，请您立即前往【设置-安全中心】开启手势密码、指纹/扫脸登录，更好的守护您的账户信息安全。",
                16, "去设置", "忽略", 220,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView h) {
                        h.dismiss();
                        showSetGesture = false;
                    }

                    @Override
                    public void onSubmit(CenterPopupView h) {
                        h.dismiss();
                        showSetGesture = false;
                        startActivity(PrivacyActivity.class);
                    }
                });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();
        // Cleared as soon as the dialog shows, so initData does not schedule it again whichever
        // button is pressed.
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
    }
}
