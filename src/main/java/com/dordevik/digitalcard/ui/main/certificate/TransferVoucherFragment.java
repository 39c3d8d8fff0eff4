/*
 * Reuses the benefits list with sort "transfer". open() skips the coupon status check and starts
 * WebContainerActivity with the bean as the "member" extra.
 */
package com.dordevik.digitalcard.ui.main.certificate;

import android.content.Intent;

import com.dordevik.digitalcard.bean.MemberCardBean;

/** 卡包首页的“转移凭证”页：模板分类为 transfer 的凭证；点一张打开其凭证页面。 */
public class TransferVoucherFragment extends PreferentialBenefitsFragment {
    @Override
    protected String sort() {
        return "transfer";
    }

    @Override
    protected void open(MemberCardBean bean) {
        startActivity(new Intent(getContext(), WebContainerActivity.class).putExtra("member", bean));
    }
}
