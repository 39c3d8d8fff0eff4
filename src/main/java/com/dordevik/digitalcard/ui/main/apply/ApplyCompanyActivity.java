/*
 * initData pre-fills the form from a member extra through ApplyUnionActivity's shared helpers;
 * with no member the content map is empty, and the fields keep their layout values. submit needs
 * all three text fields plus a valid ID before publishing under the current DID. When getVcUrl
 * emits, ApplyUnionActivity.issued syncs credentials, refreshes the main page and closes the
 * screen; no old credential is deleted here.
 */
package com.dordevik.digitalcard.ui.main.apply;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityApplyCompanyBinding;
import com.dordevik.digitalcard.mvvm.member.ApplyCompanyViewModel;

import java.util.Map;

/** 申领单位凭证：填写单位与法定代表人信息后提交，签发后同步凭证、刷新首页；从已有凭证（member）进入时回填。 */
public class ApplyCompanyActivity extends BaseMVVMActivity<DcActivityApplyCompanyBinding, ApplyCompanyViewModel> {

    @Override
    protected ApplyCompanyViewModel getViewModel() {
        return new ViewModelProvider(this).get(ApplyCompanyViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
    }

    @Override
    protected void registerViewModel() {
        // Any emission starts the finish sequence; the VerifyRspBean value is not read.
        mViewModel.getVcUrl().observe(this, verifyRspBean -> ApplyUnionActivity.issued(this));
    }

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("申领单位凭证");
        mBinding.submitBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        // getSerializableExtra gives null without a member extra, and content turns that into an
        // empty map, so each get returns null and fill skips that field.
        Map<String, String> content = ApplyUnionActivity.content((com.dordevik.digitalcard.bean.MemberCardBean) getIntent().getSerializableExtra("member"));
        ApplyUnionActivity.fill(mBinding.companyNameEt, content.get("unitName"));
        ApplyUnionActivity.fill(mBinding.companyCodeEt, content.get("unitCode"));
        ApplyUnionActivity.fill(mBinding.legalNameEt, content.get("unitPerson"));
    }

    private void submit() {
        String name = mBinding.companyNameEt.getText().toString().trim();
        String code = mBinding.companyCodeEt.getText().toString().trim();
        String person = mBinding.legalNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code) || TextUtils.isEmpty(person)) {
            ToastUtils.showLong("请填写单位名称、统一社会信用代码和法定代表人姓名！");
            return;
        }
        // checkedId has already shown its own error, so a null result simply stops here.
        String personId = ApplyUnionActivity.checkedId(mBinding.legalIdEt);
        if (personId != null) {
            // This call needs card info to exist; the last three arguments are always empty
            // strings.
            mViewModel.publishCredential(this, App.get().getCardInfo().getCurrentDID().getDid(), name, code, person, personId, "", "", "");
        }
    }
}
