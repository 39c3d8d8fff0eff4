/*
 * A test screen that drives several app features by hand: photo capture and cropping, credential
 * authorisation requests, relogin, and a map place search driven by the text field. A camera photo
 * goes to showPicFromCamera, which either crops it at once or first opens a preview dialog to
 * choose an angle. The crop listener then shows the result and closes both dialogs. Each
 * authorisation button sets doNextType before requesting an auth code. On resume, a matching scan
 * code triggers an authorise-status query. Its reply, together with doNextType, decides whether
 * queryAuthInfo runs. Typing in the search box stores the key in localSearchKey and refills the
 * shared searchList from the search helper's callback.
 */
package com.dalrevex.gbapp.app.my;

import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.amaputils.AMapInputTipsQueryHelper;
import com.dalrevex.gbapp.amaputils.AMapPoiSearchHelper;
import com.dalrevex.gbapp.amaputils.QueryTipInfo;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.LocalPicInfo;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.dialog.PreviewImageDialog;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PicCutUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用： 测试页面
 *
 */


public class TestActivity extends AppBaseActivity {
    private TextView textChooseTv;

    private ImageView showTakePicIv;
    private TextView textCardTv;
    private TextView text_list_tv;
    private TextView pl_tv;
    private TextView re_login_tv;
    private AppCompatEditText searchEt;
    private MyRecycleView testSearchRy;

    private int type = 0;//0 (WorkerMembersCredential | MembersCredential)&(!OrgMemberCredential)
    //1 (WorkerMembersCredential&PhoneNumberCredential)
    //2 (MembersCredential&PhoneNumberCredential)
    //3 (WorkerMembersCredential|MembersCredential)&PhoneNumberCredential&(!UnitCredential)

    private int doNextType = -1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_test_layout;
    }

    @Override
    public void initView() {
        isUseCompress = false;

        textChooseTv = findViewById(R.id.text_choose_tv);
        showTakePicIv = findViewById(R.id.show_take_pic_iv);
        textCardTv = findViewById(R.id.text_card_tv);
        showTakePicIv.setVisibility(View.GONE);
        text_list_tv = findViewById(R.id.text_list_tv);
        pl_tv = findViewById(R.id.pl_tv);
        re_login_tv = findViewById(R.id.re_login_tv);
        searchEt = findViewById(R.id.search_et);
        testSearchRy = findViewById(R.id.test_search_ry);
        // Crop result handler. On success with a non-null result, it shows the new file, closes
        // the preview dialog if one was opened, and dismisses the "saving" loading dialog opened
        // from that preview.
        picCutUtils = new PicCutUtils(new PicCutUtils.OnCutListener() {
            @Override
            public void onSuccess(LocalPicInfo localPicInfo) {
                if (localPicInfo != null) {
                    LogUtil.showLog("localPicInfo 老路径:", localPicInfo.getOldPicFilePath() + "");
                    LogUtil.showLog("localPicInfo 新路径:", localPicInfo.getNewFilePath() + "");
                    showTakePicIv.setVisibility(View.VISIBLE);
                    ImageViewUtils.getInstance().showFilePath(CTX, localPicInfo.getNewFilePath(), showTakePicIv);
                    if (previewImageDialog != null) {
                        previewImageDialog.dismiss();
                    }

                    dismissProgressDialog();
                }
            }

            @Override
            public void onFail() {

            }
        });

        setViewClick(new View[]{textChooseTv, textCardTv, text_list_tv, pl_tv, re_login_tv,});

        pl_tv.setText("PhoneNumberCredential 授权");
        initSearchListRy();
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == textChooseTv) {
            backPermissionUtils(AppConfig.TAKE_CARD_PIC).checkUsePermission(CTX, permissionUtils.CAMERA);
        } else if (view == textCardTv) {
            // Each tap uses the expression for the current type and then advances it. Taps one to
            // four send expressions 0 to 3 in turn. From the fifth tap on, no case matches, so no
            // auth code is requested, though doNextType is still set to 0.
            doNextType = 0;

            switch (type) {
                case 0://(WorkerMembersCredential | MembersCredential)&(!OrgMemberCredential)
                    getAuthCode("(WorkerMembersCredential|MembersCredential)&(!OrgMemberCredential)");
                    break;
                case 1: // (WorkerMembersCredential&PhoneNumberCredential)
                    getAuthCode("WorkerMembersCredential&PhoneNumberCredential");
                    break;
                case 2:  //(MembersCredential&PhoneNumberCredential)
                    getAuthCode("MembersCredential&PhoneNumberCredential");
                    break;
                case 3:  // (WorkerMembersCredential|MembersCredential)&PhoneNumberCredential&(!UnitCredential)
                    getAuthCode("(WorkerMembersCredential|MembersCredential)&PhoneNumberCredential&(!UnitCredential)");
                    break;
            }
            type++;
        } else if (view == text_list_tv) {
            AppFragmentHelper.isHasNeedCertificate("(MembersCredential|WorkerMembersCredential)|(UnitCredential|UnionCredential)");
        } else if (view == pl_tv) {
            // Marks the phone-credential flow so a later authorise status of AUTHORIZE_STATUS_1
            // leads to queryAuthInfo.
            doNextType = 1;
            getAuthCode("PhoneNumberCredential");
        } else if (view == re_login_tv) {
            showToLoginDialog();
        }
    }

    private PicCutUtils picCutUtils;

    @Override
    public void showPicFromCamera(int requestCode, String takePicFilaPath) {
        super.showPicFromCamera(requestCode, takePicFilaPath);
        // A non-empty path is cropped straight away when a rotation angle of zero or more is read,
        // for example 90 crops at 90. A negative result, such as -1, opens the preview dialog
        // instead so the angle can be chosen there.
        if (!StringUtils.isStringToNUll(takePicFilaPath)) {
            int pictureDegree = FileUtils.readPictureDegree(takePicFilaPath);
            LogUtil.showLog("读取旋转角度 pictureDegree", pictureDegree);
            if (pictureDegree > -1) {
                if (picCutUtils != null) {
                    picCutUtils.startCutPic(CTX, takePicFilaPath, pictureDegree);
                }
            } else {
                showDialog(takePicFilaPath);
            }
        }
    }

    PreviewImageDialog previewImageDialog;

    private void showDialog(String takePicFilaPath) {
        // The preview dialog is created once and reused. Its callback starts the crop with the
        // chosen path and angle, and shows a loading dialog that the crop success handler later
        // dismisses.
        if (previewImageDialog == null) {
            previewImageDialog = new PreviewImageDialog(CTX, (filePath, picDyAngle) -> {
                picCutUtils.startCutPic(CTX, filePath, picDyAngle);
                showTextLoadingDialog("保存中...");
            });
        }
        previewImageDialog.show();
        previewImageDialog.setShowPreViewFilePath(takePicFilaPath);
    }

    @Override
    public void afterEdTextChanged(Editable s) {
        super.afterEdTextChanged(s);
        // The key is stored on every change, but a search runs only for non-empty text. Clearing
        // the box leaves the last results on screen.
        localSearchKey = s.toString();
        if (!StringUtils.isStringToNUll(localSearchKey)) {
            doPoiSearch();
        }
    }

    AMapPoiSearchHelper aMapPoiSearchHelper;
    AppRecycleAdapter searchAdapter;
    private List<SiteInfo.SiteItemInfo> searchList = new ArrayList<>();

    private void initSearchListRy() {
        // The adapter is given searchList itself, so the search callbacks clear and refill that
        // same list before handing it back through setAdapterNewListData.
        searchAdapter = new AppRecycleAdapter(CTX, searchList, AdapterEnum.Search_Service_Site_List);
        testSearchRy.setLayoutManager(new LinearLayoutManager(CTX));
        testSearchRy.setAdapter(searchAdapter);
        searchEt.addTextChangedListener(textWatcher);
    }

    private void doPoiSearch() {
        // The helper is created on the first search and reused. Its callback reads localSearchKey
        // when results arrive, so each item records the latest key rather than the key that
        // started the search.
        if (aMapPoiSearchHelper == null) {
            aMapPoiSearchHelper = new AMapPoiSearchHelper(this, queryTipInfoList -> {
                // An empty result set leaves the current list untouched. Otherwise the list is
                // cleared and rebuilt in the same order as the results.
                if (ListUtils.listIsHasData(queryTipInfoList)) {
                    if (searchList != null) {
                        searchList.clear();
                    }
                    for (QueryTipInfo queryTipInfo : queryTipInfoList) {
                        SiteInfo.SiteItemInfo siteItemInfo = new SiteInfo.SiteItemInfo();
                        siteItemInfo.setDistant("");
                        siteItemInfo.setSiteName(queryTipInfo.getName());
                        siteItemInfo.setAddress(StringUtils.backDefaultStr(queryTipInfo.getAddress(), queryTipInfo.getDistrict()));
                        siteItemInfo.setLatitude(queryTipInfo.getLat());
                        siteItemInfo.setLongitude(queryTipInfo.getLon());
                        siteItemInfo.setSearchKey(localSearchKey);
                        siteItemInfo.setIsNetSearch(false);

                        searchList.add(siteItemInfo);
                    }
                    if (ListUtils.listIsHasData(searchList) && searchAdapter != null) {
                        searchAdapter.setAdapterNewListData(searchList, false);
                    } else {
                        showToast("没有相关数据");
                    }
                }
            });
        }
        // Every non-empty edit sends a new query with the current key through the same helper.
        aMapPoiSearchHelper.doSearchQuery(localSearchKey, "190000", "010", 1, 1);
    }

    AMapInputTipsQueryHelper aMapInputTipsQueryHelper;

    /**
     * Same conversion of results into searchList as doPoiSearch, but through the input-tips
     * helper.
     */
    private void toSearchInputList() {
        if (aMapInputTipsQueryHelper == null) {
            aMapInputTipsQueryHelper = new AMapInputTipsQueryHelper(CTX, queryTipInfoList -> {
                if (ListUtils.listIsHasData(queryTipInfoList)) {
                    if (searchList != null) {
                        searchList.clear();
                    }
                    for (QueryTipInfo queryTipInfo : queryTipInfoList) {
                        SiteInfo.SiteItemInfo siteItemInfo = new SiteInfo.SiteItemInfo();
                        siteItemInfo.setDistant("");
                        siteItemInfo.setSiteName(queryTipInfo.getName());
                        siteItemInfo.setAddress(StringUtils.backDefaultStr(queryTipInfo.getAddress(), queryTipInfo.getDistrict()));
                        siteItemInfo.setLatitude(queryTipInfo.getLat());
                        siteItemInfo.setLongitude(queryTipInfo.getLon());
                        siteItemInfo.setSearchKey(localSearchKey);
                        siteItemInfo.setIsNetSearch(false);

                        searchList.add(siteItemInfo);
                    }
                    if (ListUtils.listIsHasData(searchList) && searchAdapter != null) {
                        searchAdapter.setAdapterNewListData(searchList, false);
                    } else {
                        showToast("没有相关数据");
                    }
                }
            });
        }
        aMapInputTipsQueryHelper.toQueryTips(localSearchKey);
    }


    /**
     * Shared between afterEdTextChanged and both search callbacks.
     */
    String localSearchKey = "";

    @Override
    protected void onResume() {
        super.onResume();
        // The status query runs only when the app-wide code equals KB_SCAN_CODE. initUserCode is
        // called right after the query is sent.
        if (UnionApplication.getInstance().getKbCode() == AppConfig.KB_SCAN_CODE) {
            queryAuthorizeStatus();
            UnionApplication.getInstance().initUserCode();
        }
    }

    @Override
    public void doAfterRequestSuccess(String inParam, String result) {
        super.doAfterRequestSuccess(inParam, result);
        if (AllRequestApplication.queryAuthorizeStatus.equals(inParam)) {
            // The reply body is parsed directly as an integer status. Only AUTHORIZE_STATUS_1 with
            // doNextType 0 or 1 leads to queryAuthInfo. The initial -1 leads to nothing.
            int authorizeStatus = Integer.parseInt(result);
            if (AppConfig.AUTHORIZE_STATUS_1 == authorizeStatus) {
                if (doNextType == 0) {
                    queryAuthInfo();
                }
                if (doNextType == 1) {
                    queryAuthInfo();
                }
            }
        }

        // The loading state is closed after every successful reply, whatever the request was.
        closeLoading();
    }

    @Override
    public void doAfterRequestFail(String inParam, Object requestData, String result) {
        super.doAfterRequestFail(inParam, requestData, result);
        closeLoading();
    }
}
