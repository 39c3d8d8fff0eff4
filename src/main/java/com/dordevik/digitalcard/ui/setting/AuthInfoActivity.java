/*
 * Shows one stored authorisation record, chosen by the "index" extra from the list stored as JSON
 * under AUTH_LIST. The credential types shown come from authType when there is no authCode;
 * otherwise they come from the decoded authCode, narrowed to types present in the record's
 * presentation when one is stored. The view model then fetches version data, and the entry
 * matching the record's did supplies the logo URL. Deleting asks for confirmation, removes the
 * record at that index, rewrites AUTH_LIST and posts REFRESH_AUTH_LOG_EVENT so the list screen
 * reloads.
 */
package com.dordevik.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AuthCredentialAdapter;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.AuthListBean;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.bean.response.AuthVersionRspBean;
import com.dordevik.digitalcard.databinding.DcActivityAuthInfoBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.mvvm.setting.AuthInfoViewModel;
import com.dordevik.digitalcard.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.VerifiablePresentation;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class AuthInfoActivity extends BaseMVVMActivity<DcActivityAuthInfoBinding, AuthInfoViewModel> {


    private AuthCredentialAdapter adapter;
    /**
     * Position of this record in the stored AUTH_LIST, as passed by the list screen; both screens
     * rely on reading the same stored order.
     */
    private int logIndex;
    private List<AuthListBean> authList;
    /**
     * The record shown; set in initData and read by the delete button and the version observer.
     */
    private AuthListBean authListBean;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, ((DcActivityAuthInfoBinding) mBinding).title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.infoRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AuthCredentialAdapter();
        mBinding.infoRv.setAdapter(adapter);

        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // One record with this exact vc type and did cannot be deleted; a toast is shown
                // instead of the dialog.
                if (authListBean.getVcType().equals("MembersCredential|WorkerMembersCredential") &&
                  authListBean.getDid().equals("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0")) {
                    ToastUtils.showLong("职工之家授权不能删除！");
                    return;
                }
                showTipDialog();
            }
        });
    }


    @Override
    public void initData() {
        String date = getIntent().getStringExtra("date");
        mBinding.dateTv.setText(date);

        String type = getIntent().getStringExtra("type");
        logIndex = getIntent().getIntExtra("index", 0);
        // loadLog must run before the lookup below, since authList is only assigned there.
        loadLog();

        authListBean = authList.get(logIndex);
        mBinding.infoTv.setText(authListBean.getMsg());

        List<AuthTypeVcDataBean> vcList = new ArrayList<>();

        List<AuthCodeTypeBean> authCodeTypeBeanList = new ArrayList<>();
        // Two sources of types: the stored authType list when authCode is empty, otherwise the
        // decoded authCode.
        if (TextUtils.isEmpty(authListBean.getAuthCode())){
            if(authListBean.getAuthType() != null){
                authCodeTypeBeanList.addAll(authListBean.getAuthType());
            }
        }else{
            // authCode is decoded in two steps by Utils into a list of type entries.
            List<AuthCodeTypeBean> typeCodeList = Utils.parseTypeCode(Utils.parseAuthTypeCode(authListBean.getAuthCode()));
            if (!TextUtils.isEmpty(authListBean.getVp())) {
                List<String> vpVcTypeList = new ArrayList<>();
                VerifiablePresentation vp = JSON.parseObject(authListBean.getVp(), VerifiablePresentation.class);
                for (Object vcObj : vp.getVerifiableCredential()) {
                    // Each credential is re-parsed from its toString form into a
                    // VerifiableCredential.
                    VerifiableCredential verifiableCredential = JSON.parseObject(vcObj.toString(), VerifiableCredential.class);
                    int size = verifiableCredential.getType().size();
                    // With several types the second is taken, else the first; e.g. a type list [A,
                    // B] contributes B, and [A] contributes A.
                    vpVcTypeList.add((String) (size > 1 ? verifiableCredential.getType().get(1) : verifiableCredential.getType().get(0)));
                }
                // keep only the authorised types that the presentation actually contains
                for (AuthCodeTypeBean typeBean : typeCodeList) {
                    // Result order follows typeCodeList, not the order of credentials in the
                    // presentation.
                    if (vpVcTypeList.contains(typeBean.getType())) {
                        authCodeTypeBeanList.add(typeBean);
                    }
                }
            } else{
                // Without a presentation every decoded type is kept.
                authCodeTypeBeanList.addAll(typeCodeList);
            }
        }
        for (AuthCodeTypeBean bean : authCodeTypeBeanList) {
            vcList.add(new AuthTypeVcDataBean(null, bean));
        }

        adapter.setNewInstance(vcList);
        mBinding.appNameTv.setText(authListBean.getAppName());

        // The result arrives asynchronously in the observer registered in registerViewModel.
        mViewModel.getAuthInfoVersion(this);
    }

    @Override
    protected AuthInfoViewModel getViewModel() {
        return new ViewModelProvider(this).get(AuthInfoViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        ToastUtils.showLong(error.msg);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getTemplateVersionData().observe(this, new Observer<List<AuthVersionRspBean>>() {
            @Override
            public void onChanged(List<AuthVersionRspBean> authVersionRspBeans) {
                AuthVersionRspBean thisAuthBean = null;
                for (AuthVersionRspBean bean : authVersionRspBeans) {
                    // The first version entry with the same did is used; with no match the logo
                    // view is left as it is.
                    if (authListBean.getDid().equals(bean.getDid())) {
                        thisAuthBean = bean;
                        break;
                    }
                }
                if (thisAuthBean != null) {
                    // The logo URL is built from the entry's sort and appType; if loading fails,
                    // Glide shows the bundled default logo.
                    Glide.with(activity).
                            load("https://auth.example:36002/authorisation/" + thisAuthBean.getSort() + "/" + thisAuthBean.getAppType() + "/logo.png")
                            .error(R.drawable.dc_icon_zh_logo).into(mBinding.logoIv);
                }
            }
        });
    }

    private void loadLog() {
        // Same key and format that AuthManagerActivity reads, so indexes line up between the two
        // screens.
        String cacheJson = MMKVUtil.get().getString("AUTH_LIST");
        if (TextUtils.isEmpty(cacheJson)) {
            authList = new ArrayList<>();
        } else {
            // The TypeToken gives Gson the generic List<AuthListBean> type, which a plain class
            // literal cannot carry.
            authList = GsonUtils.fromJson(cacheJson, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }
    }

    private void showTipDialog() {
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip,
                "温馨提示", "是否删除授权？",
                "确认", "取消", 200,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(CenterPopupView popupView) {
                        popupView.dismiss();
                        // Deletion runs only on confirm; cancel just closes the dialog.
                        deleteLog();
                    }

                    @Override
                    public void onCancel(CenterPopupView popupView) {
                        popupView.dismiss();
                    }
                });
        new XPopup.Builder(this).asCustom(dialog).show();
    }


    private void deleteLog() {
        // Reloading first applies the removal to the currently stored list rather than the copy
        // read in initData.
        loadLog();
        // An out-of-range index skips the write, but the event is still posted and the screen
        // still closes.
        if (authList != null && authList.size() > logIndex) {
            authList.remove(logIndex);
            MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(authList));
        }
        // AuthManagerActivity reloads its list on this event, so the removed row disappears there.
        LiveEventBus.get("REFRESH_AUTH_LOG_EVENT").post("1");
        finish();
    }


}
