/*
 * Shows the result screen after face verification in the credential application flow, and on
 * success asks the server to check the user's identity, then syncs credentials and reports which
 * credential was issued. initData reads the type, did, from, code and callback values from the
 * hosting FaceAuthActivity's intent bundle and sets the header and result texts. For type 1 or 3
 * with a non-empty token, it also calls checkIdentity on the view model. registerViewModel
 * observes the identity result; when it arrives, it waits 500 ms, runs a SyncCredentialTask and
 * picks the message from the local credential list. The finish button reads the same type and from
 * values, so initData must run before a result or a click is handled.
 */
package com.dordevik.digitalcard.ui.main.apply;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.UserIdentityBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.databinding.DcFragmentFaceAuthSuccessBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.main.addidentity.CertificateApplyModel;
import com.dordevik.digitalcard.mvvm.main.apply.FaceAuthViewModel;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAuthSuccessFragment extends BaseMvvmFragment<DcFragmentFaceAuthSuccessBinding, CertificateApplyModel> {

    /**
     * Application mode read from FaceAuthActivity.getType(). Values 1 and 3 trigger the identity
     * check and enable the finish button, 2 only relabels the button, and 3 also shows the apply
     * dialog after the sync.
     */
    private int type;

    /**
     * DID sent with the identity check and returned to the caller. It comes from the intent bundle
     * but is replaced by the current card's DID when from is "main".
     */
    private String did;

    private FaceAuthViewModel activityViewModel;

    /**
     * Entry source from the intent bundle. "main", "create" and "AUTH_TO_MAIN" select different
     * behaviour, and any other value takes the default finish path.
     */
    private String from;

    private String token;

    /**
     * Authorization code and callback from the intent bundle, handed to Utils.vcAuthWithCallback
     * when from is "AUTH_TO_MAIN".
     */
    private String authCode,callback;

    @Override
    protected CertificateApplyModel getViewModel() {
        return new ViewModelProvider(this).get(CertificateApplyModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        mBinding.failTv.setVisibility(View.VISIBLE);
        mBinding.finishBtn.setText("稍后申领身份");
        mBinding.logoIv.setImageResource(R.drawable.dc_icon_create_error);
        mBinding.stateTv.setText("申领失败");
    }

    @Override
    protected void registerViewModel() {
        // The identity result itself is not read; its arrival only starts the credential sync.
        mViewModel.identity().observe(this, new Observer<VerifyRspBean>() {
            @Override
            public void onChanged(VerifyRspBean verifyRspBean) {
                // Shows the loading view and runs the sync 500 ms after the result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView(true);
                        new SyncCredentialTask(new OnTypesCallbackListener() {
                            @Override
                            public void onResult(ArrayList<String> types, List<MemberCardBean> list) {
                                showLoadingView(false);
                                // Picks the first local credential whose type is one of the two
                                // member types and whose status is 1, 2 or 4. For example, an
                                // ordinary member credential with status 3 followed by a
                                // workers-member credential with status 2 yields the second one.
                                // If none matches, vcBean stays null, the tip text is left
                                // unchanged and the analytics type stays empty.
                                LocalVcBean vcBean = null;
                                // This local String shadows the int field type, which is why the
                                // later check has to use FaceAuthSuccessFragment.this.type.
                                String type = "";
                                for (LocalVcBean bean : App.get().getLocalCredentialList()) {
                                    if ((bean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue()) ||
                                            bean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) &&
                                            (bean.getStatus() == 1 || bean.getStatus() == 2 || bean.getStatus() == 4)) {
                                        vcBean = bean;
                                        break;
                                    }
                                }
                                if(vcBean != null){
                                    if(vcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())){
                                        mBinding.tipsTv.setText("恭喜您通过了实人认证！\n恭喜您通过了实名制会员核验！\n已为您签发会员数字身份证明。");
                                        type = "会员数字身份证明";
                                    }else if(vcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())){
                                        mBinding.tipsTv.setText("恭喜您通过了实人认证!\n你未通过实名制会员核验!\n已为您签发注册用户数字身份证明。\n若您已加入工会，请您与所在的工会组织联系，完善您的会员信息。\n" +
                                                "若您未加入工会，点击“入会转会”提交入会申请。\n");
                                        type = "注册用户数字身份证明";
                                    }
                                }
                                // Only first-time creation reports a registration analytics event,
                                // tagged with the issued credential's display name.
                                if(from.equals("create")){
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("type",type);
                                    MobclickAgent.onEventObject(context,"event_registration",map);
                                }
                                // For the authorization flow, the whole activity stack is cleared
                                // and the result is forwarded with the stored code and callback,
                                // without waiting for a button click.
                                if(from.equals("AUTH_TO_MAIN")){
                                    ActivityManager.getInstance().finishAllActivity();
                                    Utils.vcAuthWithCallback(context,authCode,callback);
                                }
                                if(FaceAuthSuccessFragment.this.type == 3){
                                    showApplyDialog();
                                }
                            }
                        }).execute();
                    }
                },500);
            }
        });
    }

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider(context).get(FaceAuthViewModel.class);
        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks do nothing unless type is 1 or 3; type 2 only relabels the button and has
                // no action here.
                if(type == 1 || type == 3){
                    if(from.equals("main")){
                        // Posts a refresh event so listeners can reload, then closes only the
                        // current activity.
                        LiveEventBus.get("REFRESH_CA_EVENT").post("1");
                        getActivity().finish();
                    }else if(from.equals("AUTH_TO_MAIN")){
                        ActivityManager.getInstance().finishAllActivity();
                        Utils.vcAuthWithCallback(context,authCode,callback);
                    }else {
                        // When the caller asked for returnDid, a DidResponse with errorCode 0 and
                        // the DID is sent back through DigitalPocket before navigating.
                        boolean returnDid = ((FaceAuthActivity) context).getIntentBundle().getBoolean("returnDid",false);
                        if(returnDid){
                            DidResponse didResponse = new DidResponse();
                            didResponse.errorCode = 0;
                            didResponse.did = did;
                            DigitalPocket.instance().sendResp(getActivity(),didResponse,null);
                        }
                        // Clearing the stack and starting LoginByPhoneActivity with authType 4 is
                        // posted 50 ms later on the button, so it runs after this click handler
                        // has returned.
                        mBinding.finishBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityManager.getInstance().finishAllActivity();
                                Bundle bundle = ((FaceAuthActivity) context).getIntentBundle();
                                bundle.putInt("authType", 4);
                                startActivity(LoginByPhoneActivity.class, bundle);
                            }
                        },50);

                    }
                }
            }
        });
        mBinding.authBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });
        // Highlights step three of the apply header. When from is "main", initData hides this
        // header and shows the reapply header instead.
        mBinding.applyHeader.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
        mBinding.applyHeader.stepThreeTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));

    }

    @Override
    public void initData() {
        // Every value here is read through a cast to FaceAuthActivity, so this fragment can only
        // be hosted by that activity.
        type = ((FaceAuthActivity)getActivity()).getType();
        did = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("did");
        from = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("from");
        authCode = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("code");
        callback = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("callback");
        if(from.equals("main")){
            mBinding.applyHeader.getRoot().setVisibility(View.GONE);
            mBinding.reapplyHeader.getRoot().setVisibility(View.VISIBLE);
            mBinding.reapplyHeader.stepOneTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
            mBinding.reapplyHeader.stepOneTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
            mBinding.reapplyHeader.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
            mBinding.reapplyHeader.stepThreeTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
            mBinding.reapplyHeader.headerDivider.setBackgroundResource(R.color.white);
            // When from is "main", the DID from the bundle is overwritten by the current card's
            // DID before it goes into the check request.
            did = App.get().getCardInfo().getCurrentDID().getDid();
        }
        if(type == 2){
            mBinding.finishBtn.setText("开通网证");
        }else if(type == 1 || type == 3){
            UserIdentityBean identityBean = (UserIdentityBean) ((FaceAuthActivity)getActivity()).getIntentBundle().getSerializable("info");
            token = identityBean.getToken();
            // With an empty or null token, the failure state is shown and no request is made. The
            // identity observer then never fires, so no sync runs.
            if(TextUtils.isEmpty(token)){
                mBinding.failTv.setVisibility(View.VISIBLE);
                mBinding.finishBtn.setText("稍后申领身份");
                mBinding.logoIv.setImageResource(R.drawable.dc_icon_create_error);
                mBinding.stateTv.setText("申领失败");
            }else{
                mBinding.finishBtn.setText("完成");
                mBinding.logoIv.setImageResource(R.drawable.dc_icon_auth_success);
                mBinding.stateTv.setText("申领成功");
                // The request carries the ID number, name and DID; the token is passed to
                // checkIdentity as a separate argument.
                CheckIdentityRequestBean bean = new CheckIdentityRequestBean();
                bean.setIdNumber(identityBean.getIdCode());
                bean.setName(identityBean.getName());
                bean.setDid(did);
                getViewModel().checkIdentity(this,bean,identityBean.getToken());
            }
        }
    }

    /**
     * Shown after the sync when type is 3. Both dialog buttons only dismiss the popup and take no
     * further action.
     */
    private void showApplyDialog() {
        CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示",
                "请到首页点击激活新就业形态劳动者身份重新进行申领", "确定",
                null, 220, new CommonDialog.OnDialogClickListener() {

                    @Override
                    public void onCancel(CenterPopupView popupView) {
                        popupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popupView) {
                        popupView.dismiss();
                    }
                });
        new XPopup.Builder(context).asCustom(dialog).show();
    }

}
