/*
 * Drives the consent step of an authorization. initData builds the display list from the host
 * activity's auth data. The auth button, once the agreement box is checked, asks for the
 * applicant's DID document. Its observer builds one VC entry per credential type, a joined type
 * string and a fresh private key, then uploads. The upload-status observer either reports to an
 * upload URL (QR type 2), fails, or saves the record to AUTH_LIST, answers the caller and switches
 * the shared AuthorizationViewModel to the finish step. Any request error answers with status -1
 * and closes the activity.
 */
package com.dordevik.digitalcard.ui.main.authorization;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.adapter.AuthCredentialAdapter;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.AuthListBean;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.databinding.DcFragmentPartlyVcAuthBinding;
import com.dordevik.digitalcard.mvvm.auth.AuthBridgeViewModel;
import com.dordevik.digitalcard.mvvm.main.authorization.AuthorizationViewModel;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权确认：列出交出的凭证与字段；同意后以持有方签名的 VP（只披露授权码要的字段）加密上传，
 * 记下这次授权（下次直接授权），把结果以 QrCodeResponse 交还调用方，转到完成页。
 */
public class PartlyVcAuthFragment extends BaseMvvmFragment<DcFragmentPartlyVcAuthBinding, AuthBridgeViewModel> {

    /**
     * Cast from context in init, so this fragment must be hosted by AuthorizationActivity; the
     * DID, uuid, callback and auth data are all read from it.
     */
    private AuthorizationActivity activity;
    /**
     * Built in the DID-document observer and completed in the upload observer, so an upload status
     * has to follow a document result.
     */
    private AuthListBean authListBean;

    @Override
    public void init() {
        activity = (AuthorizationActivity) context;
        mBinding.infoRv.setLayoutManager(new LinearLayoutManager(context));
        mBinding.cancelBtn.setOnClickListener(v -> activity.onBackPressed());
        mBinding.authBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!mBinding.agreeCb.isChecked()) {
                    ToastUtils.showLong("请阅读并同意授权协议");
                    return;
                }
                mViewModel.queryDidDocument(PartlyVcAuthFragment.this, activity.getApplyDid());
            }
        });
    }

    @Override
    public void initData() {
        List<AuthTypeVcDataBean> shown = new ArrayList<>();
        for (AuthTypeVcDataBean bean : activity.getAuthData()) {
            List<String> fields = new ArrayList<>();
            // A null or empty chooseProperty list shows one entry standing for all fields;
            // otherwise each chosen property contributes its Chinese name.
            if (bean.getCodeType().getChooseProperty() == null || bean.getCodeType().getChooseProperty().isEmpty()) {
                fields.add("全部信息");
            } else {
                for (AuthCodeTypeBean.SubProperty property : bean.getCodeType().getChooseProperty()) {
                    fields.add(property.getCnName());
                }
            }
            // New beans carry the field names for display; the beans in the activity's auth data
            // are not changed here.
            shown.add(new AuthTypeVcDataBean(fields, bean.getCodeType()));
        }
        AuthCredentialAdapter adapter = new AuthCredentialAdapter();
        adapter.setNewInstance(shown);
        mBinding.infoRv.setAdapter(adapter);
        mBinding.appNameTv.setText(activity.getAuthInfo());
        mBinding.tipsTv.setText("申请使用你的以下数字身份");
        mBinding.agreeTv.setText("我已阅读并同意《用户授权协议》");
    }

    @Override
    protected AuthBridgeViewModel getViewModel() {
        return new ViewModelProvider(this).get(AuthBridgeViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getDidDoc().observe(getViewLifecycleOwner(), document -> {
            List<String> vcs = new ArrayList<>();
            StringBuilder types = new StringBuilder();
            for (AuthTypeVcDataBean bean : activity.getAuthData()) {
                // Only the first VC of each type is used, so every entry's VC list must be
                // non-empty.
                vcs.add(AuthBridgeActivity.generateVcData(bean.getVcData().get(0), bean.getCodeType()));
                // Types are joined with "|": types A then B give "A|B", with no leading separator.
                types.append(types.length() == 0 ? "" : "|").append(bean.getVcType());
            }
            authListBean = new AuthListBean(activity.getApplyDid(), types.toString());
            authListBean.setAppName(activity.getAuthInfo());
            authListBean.setAuthType(activity.getAuthType());
            // One fresh key per upload, passed both into the request and to uploadAuthData.
            String privateKey = AuthBridgeActivity.generateSubFirstPrivateKey();
            mViewModel.uploadAuthData(this, AuthBridgeActivity.authRequest(App.get().getCardInfo().getCurrentDID().getDid(), activity.getApplyDid(),
                    document, vcs, privateKey, activity.getUuid(), authListBean, activity.getAuthTypeStr()), privateKey);
        });
        mViewModel.getUploadStatus().observe(getViewLifecycleOwner(), status -> {
            // Status "1" with QR type 2 reports status "1" and the uuid to the upload URL. Status
            // "3" is treated as a failed callback. Any other status, including "1" for other QR
            // types, records the authorization and finishes.
            if (status.equals("1") && activity.getQrCodeType() == 2) {
                AuthStatusReqBean statusReqBean = new AuthStatusReqBean();
                statusReqBean.setStatus("1");
                statusReqBean.setUuid(activity.getUuid());
                mViewModel.uploadAuthByUrl(this, activity.getUploadUrl(), statusReqBean);
            } else if (status.equals("3")) {
                requestError(new ErrorData("调用授权回调接口失败"));
            } else {
                // An absent or empty AUTH_LIST starts a new list. The record is appended without
                // checking for an earlier one, then the whole list is written back.
                String saved = MMKVUtil.get().getString("AUTH_LIST");
                List<AuthListBean> authList = TextUtils.isEmpty(saved) ? new ArrayList<>()
                        : GsonUtils.fromJson(saved, new TypeToken<List<AuthListBean>>() {
                }.getType());
                authListBean.setAuthDate(System.currentTimeMillis());
                authListBean.setMsg(activity.getAuthInfo());
                authListBean.setStatus(1);
                authList.add(authListBean);
                MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(authList));
                // The caller is answered with status 0 before the host switches to the finish
                // page, which then closes the activity.
                sendResult(0, "");
                new ViewModelProvider(activity).get(AuthorizationViewModel.class).step.setValue(1); // 完成页
            }
        });
    }

    private void sendResult(int status, String msg) {
        QrCodeResponse response = new QrCodeResponse();
        // flag and errorCode are the same on success and failure; only status and errorMsg tell
        // them apart.
        response.flag = true;
        response.result = "";
        response.errorCode = 0;
        response.errorMsg = msg;
        response.status = status;
        response.uuid = activity.getUuid();
        DigitalPocket.instance().sendResp(activity, response, activity.getCallback());
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
        // Any error answers the caller with -1 and ends the authorization, so there is no retry
        // from this screen.
        sendResult(-1, "授权上传失败");
        activity.finish();
    }
}
