/*
 * Collects a name and ID number, validates them, then forwards them with the incoming extras to
 * FaceAuthActivity. Intent extras set the mode: type 2 shows the start/end date row and relabels
 * the button. Arriving from the main page swaps the header, and when a name is also passed, the
 * stored name and number are shown read-only in place of the inputs. The activity closes itself
 * when a REFRESH_CA_EVENT is posted, and camera permission is requested once data loads.
 */
package com.dordevik.digitalcard.ui.main.addidentity;

import com.dordevik.digitalcard.ui.main.apply.FaceAuthActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.ui.picker.widget.TimePickerView;
import com.dordevik.common.ui.picker.widget.builder.TimePickerBuilder;
import com.dordevik.common.ui.picker.widget.listener.OnTimeSelectListener;
import com.dordevik.common.util.DateUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.UserIdentityBean;
import com.dordevik.digitalcard.databinding.DcActivityInputIdBinding;
import com.dordevik.digitalcard.util.Utils;

import java.util.Date;
import java.util.List;

public class InputIdActivity extends BaseActivity<DcActivityInputIdBinding> {
    /**
     * Rebuilt on every showDatePicker call; the start and end date fields share it.
     */
    private TimePickerView mDatePicker;
    /**
     * Mode taken from the "type" extra, 0 when absent; only 2 changes the layout.
     */
    private int type;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.dotIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Appends a middle dot to the name and moves the cursor after it, so typing
                // continues past the dot.
                mBinding.nameEt.setText(mBinding.nameEt.getText().toString() + "·");
                mBinding.nameEt.setSelection(mBinding.nameEt.getText().length());
            }
        });
        mBinding.startDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDatePicker(mBinding.startDateTv);
            }
        });
        mBinding.endDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDatePicker(mBinding.endDateTv);
            }
        });
        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                goNext();
            }
        });
        // Bound to this activity's lifecycle; any posted string closes the screen.
        LiveEventBus
                        .get("REFRESH_CA_EVENT", String.class)
                                .observe(this, new Observer<String>() {
                                    @Override
                                    public void onChanged(String s) {
                                        finish();
                                    }
                                });
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            mBinding.dateLl.setVisibility(View.VISIBLE);
            mBinding.nextBtn.setText("开始人脸识别");
        }
        // The launching intent must carry a "from" extra, or equals throws a NullPointerException.
        if (getIntent().getStringExtra("from").equals("main")) {
            mBinding.applyHeader.getRoot().setVisibility(View.GONE);
            mBinding.reapplyHeader.getRoot().setVisibility(View.VISIBLE);
            String name = getIntent().getStringExtra("name");
            String idNum = getIntent().getStringExtra("idNum");
            // Only the name decides whether to pre-fill; idNum is written as given, even if it is
            // absent.
            if (!TextUtils.isEmpty(name)) {
                mBinding.nameEt.setText(name);
                mBinding.numberEt.setText(idNum);
                mBinding.nameTv.setText(name);
                mBinding.idNoTv.setText(idNum);
                mBinding.inputLl.setVisibility(View.GONE);
                mBinding.updateLl.setVisibility(View.VISIBLE);
            }
        }
        // Only onGranted is implemented, and it does nothing; the call just prompts for the camera
        // permission.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }
                });
    }

    /**
     * Writes the picked day, formatted by DateUtil.stampYMDToDate, into whichever date field
     * opened the picker.
     */
    private void showDatePicker(TextView tv) {
        mDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                tv.setText(DateUtil.stampYMDToDate(date.getTime()));
            }
        })
                .setTitleText("日期")
                .build();
        mDatePicker.show();
    }

    private void goNext() {
        // Checks run in order and stop at the first failure: empty name, empty number, then
        // Utils.isIdValidate, whose non-empty result is appended to the toast as the reason.
        if (TextUtils.isEmpty(mBinding.nameEt.getText().toString())) {
            ToastUtils.showLong("姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(mBinding.numberEt.getText().toString())) {
            ToastUtils.showLong("身份证号不能为空！");
            return;
        }
        String errMsg = Utils.isIdValidate(mBinding.numberEt.getText().toString());
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showLong("请输入正确的身份证号！\n" + errMsg);
            return;
        }
        UserIdentityBean userIdentityBean = new UserIdentityBean();
        userIdentityBean.setName(mBinding.nameEt.getText().toString().trim());
        // Upper-cased, so a letter typed as x is sent as X.
        userIdentityBean.setIdCode(mBinding.numberEt.getText().toString().trim().toUpperCase());
        // Reuses the incoming extras, so type, from, and name and idNum when given reach
        // FaceAuthActivity along with info. The extras are non-null here because initData already
        // read "from".
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("info", userIdentityBean);
        startActivity(FaceAuthActivity.class, bundle);
    }
}
