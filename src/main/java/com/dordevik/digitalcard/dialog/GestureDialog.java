/*
 * A bottom sheet that checks a drawn unlock pattern with PatternHelper and reports the result
 * through the listener. Each completed pattern is validated, sets the view's error state, and
 * shows the helper's message as a toast. Once the pattern clears and the helper reports finished,
 * a passed check decrypts the stored card password and hands it to onSubmit. A failed check hands
 * null, and either way the dialog then dismisses. The reset link opens CheckPhoneActivity instead.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.ui.main.login.CheckPhoneActivity;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.PatternHelper;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class GestureDialog extends BottomPopupView {
    private PatternLockerView patternLockerView;
    private PatternHelper patternHelper;
    private OnDialogClickListener listener;

    public GestureDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_gesture;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        patternLockerView = findViewById(R.id.pattern_lock_view);
        findViewById(R.id.reset_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CheckPhoneActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                // updateStatus expects true for an error state, hence the negated check result.
                final boolean nope = !isPatternOk(hitIndexList);
                view.updateStatus(nope);

                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                // The outcome is acted on only after the drawn pattern clears. While the helper
                // does not report finished, nothing happens and the dialog stays open for another
                // attempt.
                finishIfNeeded();
            }
        });

        patternHelper = new PatternHelper();
    }


    private boolean isPatternOk(List<Integer> hitList) {
        patternHelper.validateForChecking(hitList);
        return patternHelper.isOk();
    }


    private void updateMsg() {
        ToastUtils.showLong(patternHelper.getMessage());
    }

    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            if (patternHelper.isOk()) {
                if (listener != null){

                    // The password stored under CARD_ENCRYPT_PWD is decrypted with FingerPrintUtil
                    // and given to the listener in plain form.
                    String encryptPwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                    String decryptPwd = FingerPrintUtil.getInstance().decrypt(encryptPwd);
                    listener.onSubmit(GestureDialog.this,decryptPwd);
                }
            } else {
                if (listener != null){
                    listener.onSubmit( GestureDialog.this,null);
                }
            }
            dismiss();
        }
    }

    /**
     * Its empty default makes overriding optional. pwd is the decrypted password on success and
     * null when the pattern check failed.
     */
    public static class OnDialogClickListener {
        public void onSubmit(BottomPopupView bottomPopupView,String pwd) {
        }
    }

}
