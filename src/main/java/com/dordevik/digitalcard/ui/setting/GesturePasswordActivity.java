/*
 * Lets the user draw a gesture pattern to set one. Each finished drawing goes to
 * PatternHelper.validateForSetting; its result marks the locker view and indicator as an error or
 * not, and the helper's message is shown. When the drawing clears and the helper reports it is
 * finished, the activity returns RESULT_OK and closes after 500 ms.
 */
package com.dordevik.digitalcard.ui.setting;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityGesturePasswordBinding;
import com.dordevik.digitalcard.util.PatternHelper;
import com.github.ihsg.patternlocker.DefaultLockerNormalCellView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

public class GesturePasswordActivity extends BaseActivity<DcActivityGesturePasswordBinding> {

    /**
     * Holds the validation state across drawings. It is assigned at the end of init, before any
     * gesture can call the listener.
     */
    private PatternHelper patternHelper;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        ((DefaultLockerNormalCellView) mBinding.patternLockView.getNormalCellView()).getStyleDecorator();
        mBinding.patternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> result) {
                // updateStatus and updateState take an error flag, so they get the opposite of the
                // validation result.
                boolean b = isPatternOk(result);
                view.updateStatus(!b);
                mBinding.patternIndicatorView.updateState(result, !b);
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                // Only a finished setting closes the screen; the 500 ms delay leaves the last
                // state on screen briefly before RESULT_OK is returned.
                if (patternHelper.isFinish()) {
                    mBinding.msgTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 500L);
                }

            }
        });

        patternHelper = new PatternHelper();
    }

    @Override
    public void initData() {

    }

    private boolean isPatternOk(List<Integer> pattern) {
        //对设置手势进行验证
        patternHelper.validateForSetting(pattern);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        mBinding.msgTv.setText(patternHelper.getMessage());
    }
}
