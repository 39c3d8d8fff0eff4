/*
 * Pre-fills the name and ID number from the ID-card data in the host activity's shared
 * AddIdentityViewModel, lets the user fill the remaining fields through pickers, and asks for the
 * card password before sending an identity check. Five string arrays loaded in initData back the
 * option pickers, and each picker writes the chosen item into its text view. The check goes
 * through the fragment's own InfoViewModel. When that model's identity LiveData emits, the
 * fragment posts a main-page refresh event and closes the host activity. Errors reported by the
 * view model appear as a long toast.
 */
package com.dordevik.digitalcard.ui.main.addidentity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.ui.picker.widget.OptionsPickerView;
import com.dordevik.common.ui.picker.widget.TimePickerView;
import com.dordevik.common.ui.picker.widget.builder.OptionsPickerBuilder;
import com.dordevik.common.ui.picker.widget.builder.TimePickerBuilder;
import com.dordevik.common.ui.picker.widget.listener.OnOptionsSelectListener;
import com.dordevik.common.ui.picker.widget.listener.OnTimeSelectListener;
import com.dordevik.common.util.DateUtil;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.common.util.ResUtils;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.IdCardFrountBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.databinding.DcFragmentCreateAddIdentityInfoBinding;
import com.dordevik.digitalcard.dialog.PasswordDialog;
import com.dordevik.digitalcard.mvvm.main.addidentity.AddIdentityViewModel;
import com.dordevik.digitalcard.mvvm.main.addidentity.InfoViewModel;

import java.util.Date;

public class InfoFragment extends BaseMvvmFragment<DcFragmentCreateAddIdentityInfoBinding, InfoViewModel> {
    /**
     * Holds the most recently built date picker; showDatePicker replaces it on every call rather
     * than reusing it.
     */
    private TimePickerView mDatePicker;
    /**
     * Option lists for the pickers, filled from string-array resources in initData; each picker
     * indexes its array with the selected position, so the arrays must be loaded before any picker
     * opens.
     */
    private String[] mSexOption;
    private String[] mNationOption;
    private String[] mFaceOption;
    private String[] mEaerOption;
    private String[] mUnioOption;
    /**
     * Activity-scoped view model shared with AddIdentityActivity and assigned in
     * registerViewModel; initData reads the ID-card front data from it.
     */
    private AddIdentityViewModel activityViewModel;

    @Override
    protected InfoViewModel getViewModel() {
        // Scoped to this fragment, so this InfoViewModel is separate from the activity's
        // AddIdentityViewModel.
        return new ViewModelProvider(this).get(InfoViewModel.class);
    }

    @Override
    public void init() {
        // Each row opens its matching picker; both date rows share showDatePicker and are told
        // apart by its boolean flag.
        mBinding.nationFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showNativePickerView();
            }
        });
        mBinding.sexFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showSexPickerView();
            }
        });
        mBinding.dateOfBirthFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDatePicker(true);
            }
        });
        mBinding.politicalOutlookFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFacePickerView();
            }
        });
        mBinding.addTimeFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDatePicker(false);
            }
        });
        mBinding.registrationAreaFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showEarePickerView();
            }
        });
        mBinding.tradeUnionFl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showUnioPickerView();
            }
        });
        mBinding.submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The password dialog has no shadow and lets touches pass through to the form
                // behind it. It closes on an outside tap or back press and moves up with the
                // keyboard without focusing its input.
                new XPopup.Builder(getActivity())
                        .animationDuration(1000)
                        .hasShadowBg(false)
                        .isTouchThrough(true)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .enableDrag(false)
                        .moveUpToKeyboard(true)
                        .autoFocusEditText(false)
                        .asCustom(new PasswordDialog(getActivity(), new PasswordDialog.OnDialogClickListener() {
                            @Override
                            public void onSubmit(BottomPopupView dialog, String password) {
                                // The stored card password is kept as an SM3 hash
                                String passward = MMKVUtil.get().getString("CARD_PWD", "");
                                // A mismatch shows a toast and returns before dismiss, so the
                                // dialog stays open for another try.
                                if (!SmUtil.sm3(password).equals(passward)) {
                                    ToastUtils.showLong("密码错误请重试！");
                                    return;
                                }
                                dialog.dismiss();
                                // The request carries only the trimmed name and ID number plus the
                                // current DID from the app's card info; the picker-filled fields
                                // are not read here.
                                CheckIdentityRequestBean bean = new CheckIdentityRequestBean();
                                bean.setIdNumber(mBinding.idCard.getText().toString().trim());
                                bean.setName(mBinding.name.getText().toString().trim());
                                bean.setDid(App.get().getCardInfo().getCurrentDID().getDid());
                                // ViewModelProvider returns the same fragment-scoped instance on
                                // each call, so the result arrives through identity(), which
                                // registerViewModel observes.
                                getViewModel().checkIdentity(InfoFragment.this, bean);
                            }
                        }))
                        .show();
            }
        });
    }

    @Override
    public void initData() {
      // Reads activityViewModel, so registerViewModel must already have run, and the ID-card
      // LiveData must hold a value; a null value throws here.
      mBinding.name.setText(activityViewModel.idCardFrountBean().getValue().getName());
      mBinding.idCard.setText(activityViewModel.idCardFrountBean().getValue().getCardNumber());
        // Each array backs one picker below and is indexed by that picker's selected position.
        mUnioOption = ResUtils.getStringArray(context, R.array.unio_option);
        mSexOption = ResUtils.getStringArray(context, R.array.sex_option);
        mNationOption = ResUtils.getStringArray(context, R.array.nation_value);
        mFaceOption = ResUtils.getStringArray(context, R.array.face_option);
        mEaerOption = ResUtils.getStringArray(context, R.array.eaer_option);

    }


    /**
     * Builds a fresh picker on each call; isBirth true writes to the date-of-birth field, false to
     * the addTime field, both formatted by DateUtil.stampYMDToDate from the date's millisecond
     * timestamp.
     */
    private void showDatePicker(boolean isBirth) {
        mDatePicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                if (isBirth){
                    mBinding.dateOfBirth.setText(DateUtil.stampYMDToDate(date.getTime()));
                }else {
                    mBinding.addTime.setText(DateUtil.stampYMDToDate(date.getTime()));
                }
            }
        })
                .setTitleText("日期")
                .build();
        mDatePicker.show();
    }

    /**
     * 性别
     */
    private void showSexPickerView() {
        // Single-column picker that opens on the first item (index 0); options1 picks the label
        // from mSexOption, and the other two indices are unused because only one list is set.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {

                    @Override
                    public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                        mBinding.sex.setText(mSexOption[options1]);
                        return false;
                    }
                }).setTitleText("性别")
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(mSexOption);
        pvOptions.show();
    }

    /**
     * Same single-column pattern, writing the chosen entry of mNationOption into the nation field.
     */
    private void showNativePickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {

                    @Override
                    public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                        mBinding.nation.setText(mNationOption[options1]);
                        return false;
                    }
                }).setTitleText("民族")
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(mNationOption);
        pvOptions.show();
    }

    /**
     * Same pattern, writing the chosen entry of mFaceOption into the politicalOutlook field.
     */
    private void showFacePickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {

                    @Override
                    public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                        mBinding.politicalOutlook.setText(mFaceOption[options1]);
                        return false;
                    }
                }).setTitleText("政治面貌")
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(mFaceOption);
        pvOptions.show();
    }

    /**
     * Same pattern, writing the chosen entry of mEaerOption into the registrationArea field.
     */
    private void showEarePickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {

                    @Override
                    public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                        mBinding.registrationArea.setText(mEaerOption[options1]);
                        return false;
                    }
                }).setTitleText("注册区域")
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(mEaerOption);
        pvOptions.show();
    }

    /**
     * Same pattern, writing the chosen entry of mUnioOption into the tradeUnion field.
     */
    private void showUnioPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {

                    @Override
                    public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                        mBinding.tradeUnion.setText(mUnioOption[options1]);
                        return false;
                    }
                }).setTitleText("所属工会")
                .setSelectOptions(0)
                .build();
        pvOptions.setPicker(mUnioOption);
        pvOptions.show();
    }

    @Override
    protected void registerViewModel() {
        // Casting context to AddIdentityActivity ties this fragment to that host, and any other
        // host throws ClassCastException. Scoping the provider to the activity returns the same
        // AddIdentityViewModel instance that the activity and its other fragments use.
        activityViewModel = new ViewModelProvider((AddIdentityActivity) context).get(AddIdentityViewModel.class);

        // Any emitted value counts as success: the response content is not read, an empty-string
        // payload is posted on the MAIN_REFERSH_EVENT channel, and the host activity is closed.
        mViewModel.identity().observe(this, new Observer<VerifyRspBean>() {
            @Override
            public void onChanged(VerifyRspBean userIdentityBean) {
                LiveEventBus.get("MAIN_REFERSH_EVENT").post("");
                getActivity().finish();
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // Failed requests only show their message; the form keeps what was entered so the user can
        // retry.
        ToastUtils.showLong(errorData.msg);
    }
}
