/*
 * Hides the current DID behind the card password and lets the user copy it once unlocked. initData
 * fills the DID text from the in-memory card info, and init wires the buttons. The next button
 * hashes the typed password with SM3 and compares it to the stored digest. A match swaps the input
 * panel for the DID panel, and a mismatch shows a toast. The cancel and finish buttons both just
 * close the screen.
 */
package com.dordevik.digitalcard.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import cn.hutool.crypto.SmUtil;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityMineDidBinding;
import com.blankj.utilcode.util.ToastUtils;

public class MineDidActivity extends BaseActivity<DcActivityMineDidBinding> {
    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String pwd = mBinding.pwdEt.getText().toString();
                // With no stored password the fallback is an empty string, which an SM3 hex digest
                // never equals, so the DID panel stays locked.
                String truePwd = MMKVUtil.get().getString("CARD_PWD", "");
                // The stored card password is kept as an SM3 hash
                if (SmUtil.sm3(pwd).equals(truePwd)) {
                    mBinding.inputPwdLl.setVisibility(View.GONE);
                    mBinding.didLl.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showLong("密码错误请重试！");
                }
            }
        });
        mBinding.copyIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The copied text is read back from didTv, so it is whatever initData put there
                // rather than a fresh lookup.
                ClipData mClipData = ClipData.newPlainText("label", mBinding.didTv.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.showLong("已复制");
            }
        });
        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The chain from App down to getDid has no null checks, so card info and a current DID
        // must exist before this screen opens, or it throws.
        mBinding.didTv.setText(App.get().getCardInfo().getCurrentDID().getDid());
    }
}
