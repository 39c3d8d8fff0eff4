/*
 * Shows a credential card as a swipeable ViewPager of fragment pages, choosing the set of pages
 * from the vcType of the MemberCardBean passed in the "member" intent extra. init builds the
 * adapter, the page counter and the next and up buttons. initData then publishes that bean, and
 * the matching locally stored credential detail, through the activity-scoped MemberCardViewModel
 * that the page fragments observe. lastIndex, the index of the final page, is read by both the
 * page listener and the next button, so it must stay equal to the adapter's count minus one. The
 * fragments read getDidType, which only initData fills in.
 */
package com.dordevik.digitalcard.ui.member.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dordevik.common.base.BaseFragment;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CertificateMemberInfoBean;
import com.dordevik.digitalcard.bean.DigitalCertificateBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.databinding.DcActivityMemberCardBinding;
import com.dordevik.digitalcard.dialog.PasswordDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.member.MemberCardViewModel;
import com.dordevik.digitalcard.view.MemberPageTransformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemberCardActivity extends BaseMVVMActivity<DcActivityMemberCardBinding, MemberCardViewModel> {

    /**
     * Chosen once in init; its count is also handed to the page transformer, and it must agree
     * with lastIndex.
     */
    private FragmentPagerAdapter adapter;
    private MemberCardBean currentMember;
    /**
     * Index of the last page: 6 fits the seven pages of MyPagerAdapter, and each four-page adapter
     * lowers it to 3.
     */
    private int lastIndex = 6;
    /**
     * First stored credential whose vcId matches currentMember, or null when nothing is stored or
     * nothing matches.
     */
    private LocalVcBean localVcBean = null;

    @Override
    protected MemberCardViewModel getViewModel() {
        return new ViewModelProvider(this).get(MemberCardViewModel.class);
    }

    /**
     * vcType of currentMember, set in initData; it stays null when no member extra was given.
     */
    private String didType;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        currentMember = (MemberCardBean) getIntent().getSerializableExtra("member");
        // Each recognised credential type gets a four-page adapter that differs only in its third
        // page. Anything else, including a missing extra, falls back to the seven-page layout with
        // lastIndex left at 6.
        if (currentMember != null && currentMember.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
            adapter = new EmployeePagerAdapter(getSupportFragmentManager());
            lastIndex = 3;
        } else if (currentMember != null && currentMember.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
            adapter = new UnionPagerAdapter(getSupportFragmentManager());
            lastIndex = 3;
        } else if (currentMember != null && currentMember.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
            adapter = new CompanyPagerAdapter(getSupportFragmentManager());
            lastIndex = 3;
        } else if (currentMember != null && currentMember.getVcType().equals(LocalCredentialEnums.VC_ORG_MEMBER_CREDENTIAL_TYPE.getValue())) {
            adapter = new UnionMemberPagerAdapter(getSupportFragmentManager());
            lastIndex = 3;
        } else {
            adapter = new MyPagerAdapter(getSupportFragmentManager());
        }
        mBinding.viewpager.setAdapter(adapter);
        // With a limit of 3 on each side, every page of a four-page adapter stays attached once it
        // has been created.
        mBinding.viewpager.setOffscreenPageLimit(3);
        mBinding.viewpager.setPageTransformer(true, new MemberPageTransformer(this, adapter.getCount()));
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user drags from page 0 toward page 1, positionOffset runs from 0 to 1,
                // so the background and counter fade in; half way they are at alpha 0.5. Any other
                // position shows them fully.
                if (position == 0) {
                    mBinding.bg.setAlpha(positionOffset);
                    mBinding.num.setAlpha(positionOffset);
                } else {
                    mBinding.bg.setAlpha(1f);
                    mBinding.num.setAlpha(1f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 change the visibility of the background and up button, so
                // later pages keep what page 1 set. Page 0 hides the up button, so it cannot step
                // below the first page.
                if (position == 1) {
                    mBinding.bg.setVisibility(View.VISIBLE);
                    mBinding.up.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    mBinding.bg.setVisibility(View.GONE);
                    mBinding.up.setVisibility(View.GONE);
                }
                // On the last page the button reads 关闭 (close), but its click handler wraps back
                // to page 0 rather than leaving.
                if (position == lastIndex) {
                    mBinding.nextB.setText("关闭");
                } else {
                    mBinding.nextB.setText("下一页");
                }
                // The counter shows the zero-based position over lastIndex, so a four-page card
                // reads 0/3 through 3/3.
                mBinding.num.setText(position + "/" + lastIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBinding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This compares against lastIndex rather than the adapter count, so the
                // wrap-around only works while the two agree.
                if (mBinding.viewpager.getCurrentItem() == lastIndex) {
                    mBinding.viewpager.setCurrentItem(0);
                } else {
                    mBinding.viewpager.setCurrentItem(mBinding.viewpager.getCurrentItem() + 1, true);
                }
            }
        });
        mBinding.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.viewpager.setCurrentItem(mBinding.viewpager.getCurrentItem() - 1, true);
            }
        });
    }

    @Override
    public void initData() {
        if (currentMember != null) {
            didType = currentMember.getVcType();
        }
        // Posted even when currentMember is null. LiveData keeps the last value, so fragments that
        // start observing later still receive it.
        mViewModel.getCardInfo().postValue(currentMember);
        // VC_LIST holds a JSON array of LocalVcBean; the lookup is skipped when it is empty or
        // there is no member to match.
        String localData = MMKVUtil.get().getString("VC_LIST");
        if (!TextUtils.isEmpty(localData) && currentMember != null) {
            List<LocalVcBean> bean = GsonUtils.fromJson(localData, new TypeToken<List<LocalVcBean>>() {
            }.getType());
            // The loop variable shadows the field, so a match is stored through this; the first
            // matching vcId wins.
            for (LocalVcBean localVcBean : bean) {
                if (localVcBean.getVcId().equals(currentMember.getVcId())) {
                    this.localVcBean = localVcBean;
                    break;
                }
            }
        }

        // VC详情
        if (localVcBean != null) {
            // vcData is itself a JSON string, parsed into the VcInfoBean that the detail pages
            // observe. Nothing is posted when no stored entry matched.
            mViewModel.getVcInfo().postValue(GsonUtils.fromJson(localVcBean.getVcData(), VcInfoBean.class));
        }
    }


    /**
     * Builds a bottom password popup that a tap outside cannot dismiss; a back press closes the
     * whole activity instead of only the popup.
     */
    private void showPassWord() {
        new XPopup.Builder(activity)
                .hasShadowBg(false)
                .isTouchThrough(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .enableDrag(false)
                .moveUpToKeyboard(true)
                .autoFocusEditText(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        // Returning true consumes the back press, so the popup does not handle it
                        // again after finish is requested.
                        finish();
                        return true;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }
                })
                .asCustom(new PasswordDialog(this, new PasswordDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(BottomPopupView popupView, String pwd) {
                        String password = MMKVUtil.get().getString("CARD_PWD", "");
                        // The entered text is hashed with SM3 and compared with the stored
                        // CARD_PWD value, so that value must hold the SmUtil.sm3 digest of the
                        // password, not the plain password.
                        if (SmUtil.sm3(pwd).equals(password)) {
                            popupView.dismiss();
                            // On success the tipLl view fades to transparent over 900 ms and is
                            // then set to GONE, so it no longer takes layout space.
                            mBinding.tipLl.animate().alpha(0f).setDuration(900).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mBinding.tipLl.setVisibility(View.GONE);
                                }
                            }).start();
                        } else {
                            // On failure the popup stays open for another attempt.
                            ToastUtils.showLong("密码错误请重试！");
                        }
                        // Runs after both outcomes, hiding the soft keyboard 400 ms later through
                        // a Handler on the click's thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                KeyboardUtils.hideSoftInput(activity);
                            }

                        }, 400L);
                    }

                })).show();
    }


    @Override
    protected void registerViewModel() {
        getViewModel().certificateInfo().observe(this, new Observer<DigitalCertificateBean>() {
            @Override
            public void onChanged(DigitalCertificateBean certificateInfoBean) {

            }
        });
        getViewModel().memberInfo().observe(this, new Observer<CertificateMemberInfoBean>() {
            @Override
            public void onChanged(CertificateMemberInfoBean certificateMemberInfoBean) {

            }
        });
    }

    /**
     * Pages for organisation member credentials: the same first two pages and last page as the
     * other adapters, with UnionMemberInfoFragment third. The fragments are built once in the
     * constructor and getItem returns those same instances. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * means only the page on screen is resumed.
     */
    class UnionMemberPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> fragments = null;

        public UnionMemberPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MemberInfo1Fragment());
            fragments.add(new MemberInfo2Fragment());
            fragments.add(new UnionMemberInfoFragment());
            fragments.add(new MemberInfo7Fragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Same four-page layout with CompanyInfoFragment as the third page, used for unit credentials.
     */
    class CompanyPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> fragments = null;

        public CompanyPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MemberInfo1Fragment());
            fragments.add(new MemberInfo2Fragment());
            fragments.add(new CompanyInfoFragment());
            fragments.add(new MemberInfo7Fragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Same four-page layout with UnionInfoFragment as the third page, used for union credentials.
     */
    class UnionPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> fragments = null;

        public UnionPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MemberInfo1Fragment());
            fragments.add(new MemberInfo2Fragment());
            fragments.add(new UnionInfoFragment());
            fragments.add(new MemberInfo7Fragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Same four-page layout with EmployeeInfoFragment as the third page, used for workers' member
     * credentials.
     */
    class EmployeePagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> fragments = null;

        public EmployeePagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MemberInfo1Fragment());
            fragments.add(new MemberInfo2Fragment());
            fragments.add(new EmployeeInfoFragment());
            fragments.add(new MemberInfo7Fragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Default seven-page layout, used when the credential type is not one of the four recognised
     * ones.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> fragments = null;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            fragments.add(new MemberInfo1Fragment());
            fragments.add(new MemberInfo2Fragment());
            fragments.add(new MemberInfo3Fragment());
            fragments.add(new MemberInfo4Fragment());
            fragments.add(new MemberInfo5Fragment());
            fragments.add(new MemberInfo6Fragment());
            fragments.add(new MemberInfo7Fragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 7, which matches the list size and the default lastIndex of 6; adding a
            // page means changing all three.
            return 7;
        }
    }

    @Override
    protected void requestError(ErrorData error) {

    }

    /**
     * Null until initData runs, or when no member was passed; fragments compare it against
     * LocalCredentialEnums values.
     */
    public String getDidType() {
        return didType;
    }
}
