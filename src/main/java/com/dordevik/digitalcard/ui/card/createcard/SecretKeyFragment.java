/*
 * Second step of card creation: it derives the card's keys from the mnemonic words already held by
 * the shared CreateCardViewModel, animates a progress ring meanwhile, and advances the flow once
 * the keys exist. createKey runs the derivation on an io thread and emits progress targets that
 * onNext animates on the main thread. It posts the root key and two child keys into the
 * activity-scoped ViewModel, where FinishFragment later reads them. An error shows a message whose
 * tappable phrase runs createKey again, and success enables next, which posts step 2.
 */
package com.dordevik.digitalcard.ui.card.createcard;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardCreatSecretKeyBinding;
import com.dordevik.digitalcard.dialog.AlgorithmDialog;
import com.dordevik.digitalcard.mvvm.card.createcard.CreateCardViewModel;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Random;

public class SecretKeyFragment extends BaseFragment<DcFragmentCreateCardCreatSecretKeyBinding> {

    /**
     * Shared with the other creation steps through the activity scope.
     */
    private CreateCardViewModel activityViewModel;
    /**
     * Reused across progress updates, so a new target cancels the running animation instead of
     * overlapping it.
     */
    private ValueAnimator animator;
    /**
     * Set only in onComplete, at the same time as nextButton is enabled.
     */
    private boolean isFinish;

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider(getActivity()).get(CreateCardViewModel.class);
        mBinding.creatKey.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                createKey();
            }
        });

        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Either flag shows that the keys were posted; without the keys, FinishFragment
                // would find no key values.
                if (!isFinish && !mBinding.nextButton.isEnabled()){
                    ToastUtils.showLong("请先生成秘钥后操作！");
                    return;
                }
                // postValue lets the activity's observer switch to the next step.
                activityViewModel.step.postValue(2);
            }
        });

        mBinding.algorithmDescription.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBinding.algorithmDescription.getPaint().setAntiAlias(true);
        mBinding.algorithmDescription.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new XPopup.Builder(getActivity()).asCustom(new AlgorithmDialog(getActivity())).show();
            }
        });

        SpannableString spannableString = new SpannableString("密钥生成失败，请 点击重试 。");
        // Indices 9 to 13 cover the four-character retry phrase between the two spaces, so only
        // that phrase is coloured and clickable.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Hides the error and starts again from the same mnemonic words.
                mBinding.creatKeyError.setVisibility(View.GONE);
                createKey();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour but removes the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 9, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBinding.creatErrorTip.setText(spannableString);
    }

    /**
     * Swaps the idle panel for the progress panel before the work starts.
     */
    private void createKey() {
        mBinding.bg2.setVisibility(View.GONE);
        mBinding.creatingKey.setVisibility(View.VISIBLE);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                // Progress targets are staged: first 0-19, then 20-49 before the seed is computed,
                // then 100 once all keys exist. Each stage waits 600-1199 ms, and a final 800-1599
                // ms pause gives the ring time to reach 100 before completion.
                emitter.onNext(new Random(System.currentTimeMillis()).nextInt(20));
                Thread.sleep(new Random(System.currentTimeMillis()).nextInt(600) + 600);
                ArrayList<String> mnemonicWords = activityViewModel.mnemonicWords.getValue(); // the card's words, from the password step
                emitter.onNext(new Random(System.currentTimeMillis()).nextInt(30) + 20);
                // The single seed yields all three keys: the main key and the child keys at
                // m/0/0/0 and m/0/1/0, which FinishFragment stores as key types 0 and 1.
                String seedBin = KeyManager.getInstance().getSeedBin(mnemonicWords);
                Thread.sleep(new Random(System.currentTimeMillis()).nextInt(600) + 600);
                KeyBean rootKeyBean = KeyManager.getInstance().getMainKey(seedBin);
                KeyBean m0KeyBean = KeyManager.getInstance().getSonKey(seedBin, "m/0/0/0");
                KeyBean m1KeyBean = KeyManager.getInstance().getSonKey(seedBin, "m/0/1/0");
                emitter.onNext(100);
                // postValue is used because this code runs on the io thread, and the values are
                // delivered on the main thread; mnemonicWords is posted again unchanged.
                activityViewModel.mnemonicWords.postValue(mnemonicWords);
                activityViewModel.rootKeyBean.postValue(rootKeyBean);
                activityViewModel.m0KeyBean.postValue(m0KeyBean);
                activityViewModel.m1KeyBean.postValue(m1KeyBean);
                Thread.sleep(new Random(System.currentTimeMillis()).nextInt(800) + 800);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // On later targets the running animation is cancelled and restarted from
                        // the current progress, so the ring continues from where it is;
                        // setFloatValues below replaces the values given at creation.
                        if (null != animator)
                            animator.cancel();
                        else{
                            animator = ValueAnimator.ofFloat(mBinding.progress.getProgress(), integer);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        }
                        animator.setFloatValues(mBinding.progress.getProgress(), integer);
                        // The duration is 600-1399 ms, so a step from 15 to 37 takes about a
                        // second.
                        animator.setDuration(new Random(System.currentTimeMillis()).nextInt(800) + 600);
                        // Removes the previous listener so that only one listener updates the
                        // views.
                        animator.removeAllUpdateListeners();
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                mBinding.progress.setProgress((float) animation.getAnimatedValue());
                                mBinding.pNum.setText("" + ((Float) animation.getAnimatedValue()).intValue());
                            }
                        });
                        animator.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        mBinding.creatingKey.setVisibility(View.GONE);
                        mBinding.creatKeyError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        mBinding.creatingKey.setVisibility(View.GONE);
                        mBinding.creatKeySuccess.setVisibility(View.VISIBLE);
                        mBinding.nextButton.setEnabled(true);
                        isFinish = true;
                    }
                });
    }
}
