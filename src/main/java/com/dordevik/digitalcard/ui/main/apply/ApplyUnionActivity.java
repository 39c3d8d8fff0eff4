/*
 * initData reads the current DID and an optional member extra, pre-filling the form from that
 * credential's content. The pickers fill the date and type views, and submit validates the form
 * before publishing through the view model. When getVcUrl emits, the old credential is deleted if
 * a member was given, and issued syncs credentials, posts the main refresh event and closes the
 * screen. The static helpers are also used by ApplyCompanyActivity.
 */
package com.dordevik.digitalcard.ui.main.apply;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.ui.picker.widget.OptionsPickerView;
import com.dordevik.common.ui.picker.widget.builder.OptionsPickerBuilder;
import com.dordevik.common.ui.picker.widget.builder.TimePickerBuilder;
import com.dordevik.common.util.DateUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.databinding.DcActivityApplyUnionBinding;
import com.dordevik.digitalcard.mvvm.member.ApplyUnionViewModel;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vellavel.sdk.protocol.VerifiableCredential;

import java.util.Map;

/**
 * 申领工会凭证：填写工会与负责人信息后提交，签发后同步凭证、刷新首页；从已有凭证（member）进入时回填并在签发后吊销旧凭证。
 */
public class ApplyUnionActivity extends BaseMVVMActivity<DcActivityApplyUnionBinding, ApplyUnionViewModel> {

    private String did;
    /**
     * Null unless the screen was opened from an existing credential; when set, its vcId is deleted
     * after the new credential is issued.
     */
    private MemberCardBean member;
    /**
     * Starts empty, so a type that was never picked is submitted as an empty string.
     */
    private String unionType = "";

    @Override
    protected ApplyUnionViewModel getViewModel() {
        return new ViewModelProvider(this).get(ApplyUnionViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getVcUrl().observe(this, new Observer<VerifyRspBean>() {
            @Override
            public void onChanged(VerifyRspBean verifyRspBean) {
                if (member != null) {
                    // The deletion request comes before issued starts syncing, and both happen
                    // only after a new credential was issued.
                    mViewModel.deleteCredential(ApplyUnionActivity.this, did, member.getVcId());
                }
                issued(ApplyUnionActivity.this);
            }
        });
    }

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("申领工会凭证");
        mBinding.unionDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new TimePickerBuilder(activity, (date, view) -> mBinding.unionDateTv.setText(DateUtil.stampYMDToDate(date.getTime())))
                        .setTitleText("成立大会召开时间").build().show();
            }
        });
        mBinding.unionTypeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String[] types = getResources().getStringArray(R.array.union_type);
                OptionsPickerView picker = new OptionsPickerBuilder(activity, (view, options1, option2, options3) -> {
                    // options1 indexes union_type, so the shown text and the submitted value are
                    // the same array entry.
                    unionType = types[options1];
                    mBinding.unionTypeTv.setText(unionType);
                    return false;
                }).setTitleText("工会类型").build();
                picker.setPicker(types);
                picker.show();
            }
        });
        mBinding.submitBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        // getCardInfo must be non-null here.
        did = App.get().getCardInfo().getCurrentDID().getDid();
        member = (MemberCardBean) getIntent().getSerializableExtra("member");
        Map<String, String> content = content(member);
        fill(mBinding.unionNameEt, content.get("unionName"));
        fill(mBinding.unionCodeEt, content.get("unionCode"));
        fill(mBinding.legalNameEt, content.get("unionPerson"));
    }

    private void submit() {
        String name = mBinding.unionNameEt.getText().toString().trim();
        String code = mBinding.unionCodeEt.getText().toString().trim();
        String person = mBinding.legalNameEt.getText().toString().trim();
        // Unlike the company form, the code is optional: only the name and the person are
        // required.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(person)) {
            ToastUtils.showLong("请填写工会名称和负责人姓名！");
            return;
        }
        String personId = checkedId(mBinding.legalIdEt);
        if (personId == null) {
            return;
        }
        // Any text that is not four digits, dash, two digits, dash, two digits is sent as an empty
        // string.
        String date = mBinding.unionDateTv.getText().toString();
        // The second argument is "true" when a code was entered and "false" otherwise, and the
        // code itself is also passed last. Example: an empty code gives "false" and an empty last
        // argument.
        mViewModel.publishCredential(this, did, String.valueOf(!TextUtils.isEmpty(code)), name, person, personId,
                mBinding.unionEt.getText().toString().trim(), unionType,
                date.matches("\\d{4}-\\d{2}-\\d{2}") ? date : "", "", "", "", code);
    }

    /** The ID number in the field, upper-cased, or null after telling the user why it is wrong. */
    static String checkedId(EditText field) {
        // Upper-casing runs before validation, so a lower-case trailing x is checked and returned
        // as X.
        String id = field.getText().toString().trim().toUpperCase();
        String errMsg = Utils.isIdValidate(id);
        // isIdValidate returns an error text, and an empty or null text means the number passed.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showLong("请输入正确的身份证号！\n" + errMsg);
            return null;
        }
        return id;
    }

    /** The content of the credential being applied for again, empty without one. */
    public static Map<String, String> content(MemberCardBean member) {
        // A null member or empty vcData gives a new empty HashMap, so callers' lookups return null
        // and leave the fields untouched.
        if (member == null || TextUtils.isEmpty(member.getVcData())) {
            return new java.util.HashMap<>();
        }
        // Otherwise the vcData JSON is parsed as a VerifiableCredential and its subject content is
        // returned; a fastjson parse error is not caught here.
        return JSON.parseObject(member.getVcData(), VerifiableCredential.class).getCredentialSubject().getContent();
    }

    static void fill(EditText field, String value) {
        // A null value leaves the field's current text in place rather than clearing it.
        if (value != null) {
            field.setText(value);
        }
    }

    /** After issuing: the credentials are synced, the card's main page refreshed, and the screen closed. */
    static void issued(BaseActivity<?> activity) {
        // The loading view stays up until SyncCredentialTask calls back, and the callback ignores
        // its types and list.
        activity.showLoadingView(true);
        new SyncCredentialTask((types, list) -> {
            activity.showLoadingView(false);
            ToastUtils.showLong("凭证签发成功");
            // The refresh event carries an empty string, and finish comes last, after the toast
            // and the event.
            LiveEventBus.get("MAIN_REFERSH_EVENT").post("");
            activity.finish();
        }).execute();
    }
}
