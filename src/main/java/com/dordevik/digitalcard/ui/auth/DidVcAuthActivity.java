/*
 * initData reads the caller's code, stops if no card exists, and asks the view model for the
 * current DID's credentials; the memberCards observer puts them into the adapter. The auth button
 * gets the password through FingerPrintUtil and derives a seed. send then signs the code and
 * attaches the local data of each listed credential. Both refusal and authorization answer through
 * DigitalPocket.sendResp; refusal closes the screen at once, while success switches to a finish
 * panel whose button closes it.
 */
package com.dordevik.digitalcard.ui.auth;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.EncryptCodeBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.databinding.DcFragmentVcAuthBinding;
import com.dordevik.digitalcard.mvvm.auth.DidVcAuthViewModel;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * DID 与凭证授权（DigitalPocket.authByDidAndVC）：列出当前 DID 的凭证，验证密码后以 DID 的密钥签调用方的
 * code，连同凭证以 AuthDidAndVCResponse 交还；拒绝时 errorCode 为 -2。
 */
public class DidVcAuthActivity extends BaseMVVMActivity<DcFragmentVcAuthBinding, DidVcAuthViewModel> {
    /**
     * Besides display, this list decides which credentials go into the response, because send
     * reads its data.
     */
    private final BaseQuickAdapter<MemberCardBean, BaseViewHolder> cardAdapter =
            new BaseQuickAdapter<MemberCardBean, BaseViewHolder>(R.layout.dc_item_auth_vc) {
                @Override
                protected void convert(BaseViewHolder holder, MemberCardBean bean) {
                    holder.setText(R.id.name_tv, CredentialTypeMapUtil.getInstance().getChinese(bean.getVcType()));
                }
            };
    /**
     * Holds the code extra, which is read before the card check; it is null if the caller sent
     * none.
     */
    private String code;
    /**
     * Holds the current DID; it is set only when a card exists.
     */
    private String did;

    @Override
    public void init() {
        mBinding.cardRv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.cardRv.setAdapter(cardAdapter);
        mBinding.refuse.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AuthDidAndVCResponse resp = new AuthDidAndVCResponse();
                resp.errorCode = -2;
                resp.errorMsg = "用户取消授权";
                DigitalPocket.instance().sendResp(DidVcAuthActivity.this, resp, null);
                finish();
            }
        });
        mBinding.auth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                FingerPrintUtil.getInstance().userLogin(DidVcAuthActivity.this, new FingerPrintUtil.onLoginListener() {
                    @Override
                    public void onSuccess(String pwd) {
                        // Utils.getSeed derives the seed from the entered password, and in this
                        // class the seed is used only for signing.
                        send(Utils.getSeed(pwd));
                    }
                });
            }
        });
        mBinding.finish.setOnClickListener(v -> finish());
    }

    private void send(String seed) {
        AuthDidAndVCResponse resp = new AuthDidAndVCResponse();
        resp.did = did;
        // When encryptCode yields null, the response still goes out with the DID and credentials
        // but without encryptCode or encryptType.
        EncryptCodeBean signed = Utils.encryptCode(code, seed);
        if (signed != null) {
            resp.encryptCode = signed.getEncryptData();
            resp.encryptType = signed.getType();
        }
        List<String> vcList = new ArrayList<>();
        // Each listed card is matched to local credentials by vcId, so a card with no local copy
        // adds nothing and a vcId stored twice locally adds two entries. Example: cards A and B
        // with only A stored locally give one entry.
        for (MemberCardBean bean : cardAdapter.getData()) {
            for (LocalVcBean vc : App.get().getLocalCredentialList()) {
                if (vc.getVcId().equals(bean.getVcId())) {
                    vcList.add(vc.getVcData());
                }
            }
        }
        resp.vcList = vcList;
        DigitalPocket.instance().sendResp(this, resp, null);
        // The screen stays open after sending; only the finish button closes it.
        mBinding.accountLl.setVisibility(View.GONE);
        mBinding.finishLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        code = getIntent().getStringExtra("code");
        // Without card info there is no DID to use, so the screen closes before any request is
        // made.
        if (App.get().getCardInfo() == null) {
            ToastUtils.showLong("请先创建或导入卡包");
            finish();
            return;
        }
        did = App.get().getCardInfo().getCurrentDID().getDid();
        mViewModel.getDidCredentialList(this, did);
    }

    @Override
    protected DidVcAuthViewModel getViewModel() {
        return new ViewModelProvider(this).get(DidVcAuthViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        // setNewInstance replaces the adapter's whole list with each emitted value.
        mViewModel.memberCards().observe(this, cardAdapter::setNewInstance);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
    }
}
