/*
 * Lets the user pick one of their DID accounts and confirm it with a fingerprint to answer a DID
 * auth request through DigitalPocket. initData lists the DID accounts from App's card info and
 * reads the request code from the intent. The auth click needs a selected account and a successful
 * fingerprint login; that login supplies the seed and switches the account panel to the finish
 * panel. The finish click builds an AuthDidResponse from the chosen DID and the code encrypted
 * with the seed, then sends it. The refuse click sends a cancellation response with errorCode -2,
 * and both sending paths close the activity.
 */
package com.dordevik.digitalcard.ui.auth;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.DidAdapter;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.DIDCheckBean;
import com.dordevik.digitalcard.bean.EncryptCodeBean;
import com.dordevik.digitalcard.databinding.DcActivityDidAuthBinding;
import com.dordevik.digitalcard.openapi.AuthDidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DidAuthActivity extends BaseActivity<DcActivityDidAuthBinding> {

    private DidAdapter mAdapter;
    /**
     * Request code taken from the launching intent's "code" extra; it is shown on screen and
     * encrypted into the response.
     */
    private String code;
    /**
     * Set only by a successful fingerprint login in the auth handler; the finish click relies on
     * it already being set.
     */
    private String seed;
    /**
     * Set by the auth click; finish reads getDid() from it without a null check, so it must run
     * after a successful auth.
     */
    private DIDCheckBean selectDid;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, false, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会服务平台");
        mBinding.didRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DidAdapter(true);
        mBinding.didRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // All items are cleared before the tapped one is checked, so at most one account
                // is ever selected.
                for (DIDCheckBean checkBean : mAdapter.getData()) {
                    checkBean.setCheck(false);
                }
                mAdapter.getItem(position).setCheck(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        mBinding.refuse.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AuthDidResponse authDidResponse = new AuthDidResponse();
                // -2 is the cancellation code; on the receiving side a QR response with this
                // status shows the user-cancelled message.
                authDidResponse.errorCode = -2;
                authDidResponse.errorMsg = "用户取消授权";
                DigitalPocket.instance().sendResp(DidAuthActivity.this, authDidResponse, null);
                finish();
            }
        });

        mBinding.auth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectDid = getSelectDid();
                // getSelectDid returns null when nothing is checked, so the fingerprint prompt is
                // never shown without a chosen account.
                if (selectDid == null) {
                    ToastUtils.showLong("请选择账户！");
                    return;
                }

                FingerPrintUtil.getInstance().userLogin(DidAuthActivity.this, new FingerPrintUtil.onLoginListener() {
                    @Override
                    public void onSuccess(String datas) {
                        // The seed comes from the data returned by the fingerprint login; only
                        // after that is the finish panel shown.
                        seed = Utils.getSeed(datas);
                        mBinding.accountLl.setVisibility(View.GONE);
                        mBinding.finishLl.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        mBinding.finish.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AuthDidResponse authDidResponse = new AuthDidResponse();
                authDidResponse.errorCode = 0;
                authDidResponse.errorMsg = "";
                authDidResponse.did = selectDid.getDid();
                EncryptCodeBean encryptCodeBean = Utils.encryptCode(code, seed);
                // If encryption returns null, the response is still sent with the DID but with
                // encryptCode and encryptType left unset.
                if (encryptCodeBean != null) {
                    authDidResponse.encryptCode = encryptCodeBean.getEncryptData();
                    authDidResponse.encryptType = encryptCodeBean.getType();
                }
                DigitalPocket.instance().sendResp(DidAuthActivity.this, authDidResponse, null);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        List<DIDCheckBean> authDidBeans = new ArrayList<>();
        // Requires App's card info to be set already, as SplashActivity does when saved card data
        // exists; a null card info would throw here.
        for (CardInfoBean.DIDAccountBean didAccount : App.get().getCardInfo().getDidAccounts()) {
            authDidBeans.add(new DIDCheckBean(didAccount));
        }
        mAdapter.setNewInstance(authDidBeans);

        // If the intent has no "code" extra, this is null and is passed to Utils.encryptCode as it
        // is.
        code = getIntent().getStringExtra("code");
        mBinding.codeTv.setText(code);
    }

    /**
     * Returns the first checked item or null; the tap handler keeps at most one item checked.
     */
    private DIDCheckBean getSelectDid() {
        for (DIDCheckBean checkBean : mAdapter.getData()) {
            if (checkBean.isCheck()) {
                return checkBean;
            }
        }
        return null;
    }
}
