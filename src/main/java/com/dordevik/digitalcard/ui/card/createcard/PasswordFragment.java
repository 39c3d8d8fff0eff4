/*
 * Runs the wallet-creation step where the user sets a password, after which a mnemonic, a root key
 * and two child keys are derived and a DID with its document is built and uploaded. init wires the
 * buttons, and the "next" button validates the password and calls createKey. createKey does the
 * key and DID work on an io thread and drives an animated progress bar on the main thread, then
 * calls uploadDid when it completes. The observers in registerViewModel react to the view model's
 * results by persisting the card (public data plain, mnemonic encrypted) and routing by authType
 * or "from". Results pass to the rest of the flow through the CreateCardViewModel owned by
 * CreateCardActivity.
 */
package com.dordevik.digitalcard.ui.card.createcard;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SmUtil;

import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.request.RegisterDidReqBean;
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardPasswordBinding;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.card.createcard.CreateCardViewModel;
import com.dordevik.digitalcard.mvvm.card.createcard.PasswordViewModel;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;
import com.dordevik.digitalcard.util.DidUtil;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vellavel.sdk.build.ServiceBuilder;
import com.vellavel.sdk.enums.ChainEnum;
import com.vellavel.sdk.enums.ServiceEnum;
import com.vellavel.sdk.impl.DidServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.Service;
import com.vellavel.sdk.utils.DidUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Reads its inputs from CreateCardActivity's intent extras and its shared view model, so it only
 * works when hosted by that activity.
 */
public class PasswordFragment extends BaseMvvmFragment<DcFragmentCreateCardPasswordBinding, PasswordViewModel> {
    /**
     * Whether both password fields currently show plain text; toggled by showPwdTv.
     */
    private boolean isShowPwd = false;
    /**
     * Scoped to CreateCardActivity rather than this fragment, so the password, keys, mnemonic and
     * DID posted here stay visible to the activity and its other steps.
     */
    private CreateCardViewModel activityViewModel;
    /**
     * Reused by every progress update; null until the first onNext creates it.
     */
    private ValueAnimator animator;

    /**
     * Set from the "authType" extra, default 0; values 1 and 3 select the phone-application flow
     * in initData and in the result observers.
     */
    private int authType;


    /**
     * did may arrive prefilled from "applyDid" (authType 1 or 3), in which case createDid keeps
     * it; otherwise createDid generates one, and didDoc is always built there.
     */
    private String phone, authCode, did, didDoc, phoneCode, from, callback;

    @Override
    public void init() {
        // The cast makes this fragment require CreateCardActivity as its host context.
        activityViewModel = new ViewModelProvider((CreateCardActivity) context).get(CreateCardViewModel.class);
        mBinding.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        //下一步
        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Utils.isPassRight returns a non-empty message for a rejected password, and an
                // empty one means the password is accepted; the first message is shown and the
                // flow stops.
                String res = Utils.isPassRight(mBinding.pass.getText().toString().trim());
                if (!TextUtils.isEmpty(res)) {
                    ToastUtils.showLong(res);
                    return;
                }

                res = Utils.isPassRight(mBinding.confirmPass.getText().toString().trim());
                if (!TextUtils.isEmpty(res)) {
                    ToastUtils.showLong(res);
                    return;
                }

                // Both fields are trimmed before comparison, so leading or trailing spaces never
                // cause a mismatch, and the trimmed value is what gets stored.
                if (!mBinding.pass.getText().toString().trim().equals(mBinding.confirmPass.getText().toString().trim())) {
                    ToastUtils.showLong("两次输入的密码不一样！");
                    return;
                }

                // isFingerPrint is set to true here and later read by protectBtn, which writes it
                // to IS_FINGER_PRINT.
                activityViewModel.password.postValue(mBinding.pass.getText().toString().trim());
                activityViewModel.isFingerPrint.postValue(true);


                // Hiding the form leaves creatingLayout, which createKey makes visible, as the
                // only panel shown.
                mBinding.passwordLayout.setVisibility(View.GONE);
                // Keys and the did are made once the password is typed; the card keeps them.
                createKey();
            }
        });

        //显示隐藏密码
        mBinding.showPwdTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both fields switch together, and the button label flips between the hide and
                // show texts to match the new state.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    mBinding.pass.setTextStyle(0);
                    mBinding.confirmPass.setTextStyle(0);
                    mBinding.showPwdTv.setText("隐藏");
                } else {
                    mBinding.pass.setTextStyle(1);
                    mBinding.confirmPass.setTextStyle(1);
                    mBinding.showPwdTv.setText("显示");
                }
            }
        });

        //重试
        mBinding.recreateBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reached after onError or requestError. createKey runs the whole derivation
                // again, so a new mnemonic and keys replace the earlier ones, while a DID that is
                // already set is reused by createDid.
                mBinding.createKeyError.setVisibility(View.GONE);
                createKey();
            }
        });

        //做好保护
        mBinding.protectBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Overrides the false that saveData writes to IS_FINGER_PRINT with the shared view
                // model's value, which the next button set to true. Posting step 1 lets the
                // activity move on to its next stage.
                MMKVUtil.get().setBoolean("IS_FINGER_PRINT", activityViewModel.isFingerPrint.getValue());
                activityViewModel.step.postValue(1);
            }
        });
        //稍后
        mBinding.laterTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });

        // Toggles the explanatory video and swaps the icon so it always shows the action the next
        // tap will perform.
        mBinding.playIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mBinding.descVv.isPlaying()) {
                    mBinding.descVv.pause();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_play);
                } else {
                    mBinding.descVv.start();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_stop);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = ((CreateCardActivity)
                context).getIntentExtras();
        if (null != bundle) {
            // authType falls back to 0 when the extra is missing, so only callers that pass 1 or 3
            // get the applyCode, applyDid, applyPhone, code and callback values.
            authType = bundle.getInt("authType", 0);
            from = bundle.getString("from");
            if (authType == 1 || authType == 3) {
                phoneCode = bundle.getString("applyCode");
                did = bundle.getString("applyDid");
                phone = bundle.getString("applyPhone");

                authCode = bundle.getString("code");
                callback = bundle.getString("callback");
            }
        }


        // The message tells the user that the mnemonic is the only way to recover the wallet after
        // a lock-out or a device change.
        SpannableString spannableString = new SpannableString("在信任的地点保存您的  助记词  ，以此来保护您 的卡包。如果您被应用锁定或换新设备，这个是 找回卡包的唯一途径。");
        // Indices are character offsets with the end excluded. In this text 12 to 15 covers the
        // three characters of the mnemonic term, which sit between the double spaces, so the text
        // and these offsets must change together.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#024EFB")), 12, 15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.protectInfoTv.setText(spannableString);
    }

    /**
     * Shows the strength row only for a non-empty password. Utils.checkPasswordStrength results 3,
     * 2 and 1 map to strong (green), medium (blue) and weak (red); any other value leaves the
     * previous label unchanged.
     */
    private void checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            mBinding.strengthTextTv.setVisibility(View.GONE);
            mBinding.strengthTv.setVisibility(View.GONE);
        } else {
            mBinding.strengthTextTv.setVisibility(View.VISIBLE);
            mBinding.strengthTv.setVisibility(View.VISIBLE);
        }
        //密码强度
        int passWordStrength = Utils.checkPasswordStrength(pwd);
        if (passWordStrength == 3) {
            mBinding.strengthTv.setText("强");
            mBinding.strengthTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c_06B76A));
        } else if (passWordStrength == 2) {
            mBinding.strengthTv.setText("一般");
            mBinding.strengthTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c_024EFB));
        } else if (passWordStrength == 1) {
            mBinding.strengthTv.setText("弱");
            mBinding.strengthTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c_BD1B2D));
        }

    }

    /**
     * Resets the bar to 0 and shows the creating panel before starting the background work, so a
     * retry always animates from the start.
     */
    private void createKey() {
        mBinding.progress.setProgress(0);
        mBinding.creatingLayout.setVisibility(View.VISIBLE);

        // subscribe runs on Schedulers.io and callbacks arrive on the main thread. That is why the
        // emitter body writes LiveData with postValue and only the observer touches views.
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                        // The first progress value is random between 0 and 19. The second is
                        // between 20 and 49, and the last is exactly 100, so the bar only moves
                        // forward.
                        emitter.onNext(new Random(System.currentTimeMillis()).nextInt(20));
                        // Each sleep lasts between a fixed floor and twice that floor, for example
                        // 600 to 1199 ms here, so the stages stay visible even when derivation is
                        // fast.
                        Thread.sleep(new Random(System.currentTimeMillis()).nextInt(600) + 600);


                        //生成序列词
                        ArrayList<String> words = KeyManager.getInstance().getMnemonic();

                        emitter.onNext(new Random(System.currentTimeMillis()).nextInt(30) + 20);

                        //生成种子
                        String seed = KeyManager.getInstance().getSeedBin(words);

                        Thread.sleep(600 + new Random(System.currentTimeMillis()).nextInt(600));

                        //生成主钥
                        KeyBean rootKey = KeyManager.getInstance().getMainKey(seed);
                        //生成身份认证密钥
                        KeyBean m0Key = KeyManager.getInstance().getSonKey(seed, "m/0/0/0");
                        //生成身份认证密钥
                        KeyBean m1Key = KeyManager.getInstance().getSonKey(seed, "m/0/1/0");
                        // 100 is emitted before the keys are posted and the DID is built; the
                        // final sleep then lets the last animation play before onComplete.
                        emitter.onNext(100);
                        // These are written before createDid runs and long before saveData reads
                        // them back through getValue.
                        activityViewModel.mnemonicWords.postValue(words);
                        activityViewModel.rootKeyBean.postValue(rootKey);
                        activityViewModel.m0KeyBean.postValue(m0Key);
                        activityViewModel.m1KeyBean.postValue(m1Key);

                        //生成 did
                        createDid(m0Key, m1Key);

                        Thread.sleep(800 + new Random(System.currentTimeMillis()).nextInt(800));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer progress) {
                        // A running animation is cancelled and restarted from the bar's current
                        // value rather than from the old target. For example, an update to 35
                        // arriving at 12 animates 12 to 35 instead of jumping.
                        if (animator != null) {
                            animator.cancel();
                        } else {
                            animator = ValueAnimator.ofFloat(mBinding.progress.getProgress(), progress);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        }

                        // The duration is random, between 600 and 1399 ms.
                        animator.setFloatValues(mBinding.progress.getProgress(), progress);
                        animator.setDuration(new Random(System.currentTimeMillis()).nextInt(800) + 600);

                        // Clearing the listeners before adding one keeps one listener on the
                        // shared animator, so each frame updates the bar and the percentage label
                        // once.
                        animator.removeAllUpdateListeners();
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                                mBinding.progress.setProgress((Float) valueAnimator.getAnimatedValue());
                                mBinding.pNum.setText(((Float) valueAnimator.getAnimatedValue()).intValue() + "%");
                            }
                        });
                        animator.start();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any exception from key derivation or createDid lands here, and the retry
                        // panel replaces the progress panel.
                        LogUtils.e(e);
                        mBinding.creatingLayout.setVisibility(View.GONE);
                        mBinding.createKeyError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows createDid inside the emitter, so did and didDoc are
                        // already set by the time uploadDid reads them.
                        uploadDid();
                    }
                });
    }

    /**
     * Builds the DID document from the two child public keys and posts both did and didDoc to the
     * shared view model. It runs on the io thread inside createKey.
     */
    private void createDid(KeyBean m0, KeyBean m1) {
        DidServer didServer = new DidServer();
        // An existing did, from the intent or from an earlier attempt, is kept; a new one is
        // generated only when none is set.
        if (TextUtils.isEmpty(did)) {
            // API level 26 (Android O) and above use the SDK's DidServer, and older devices use
            // the local DidUtil helper; both generate for RAY_UNION_CHAIN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                did = didServer.generateDid(ChainEnum.RAY_UNION_CHAIN);
            } else {
                did = DidUtil.createDID(ChainEnum.RAY_UNION_CHAIN);
            }
        }

        // Both entries carry the same did as id and type SM2, and they differ only by public key.
        // Entry 0 holds the m/0/0/0 key and entry 1 the m/0/1/0 key, matching types 0 and 1 in
        // saveData.
        Authentication authentication = new Authentication();
        authentication.setId(did);
        authentication.setPublicKey(m0.getPublicHex());
        authentication.setType("SM2");

        Authentication authentication1 = new Authentication();
        authentication1.setId(did);
        authentication1.setPublicKey(m1.getPublicHex());
        authentication1.setType("SM2");

        ArrayList<Authentication> list = new ArrayList<>();
        list.add(authentication);
        list.add(authentication1);

        DidUtils.updateAuthentication(list);
        // The single service entry takes its id from the first authentication entry, which is the
        // did itself.
        didDoc = didServer.generateDidDocument(new ServiceBuilder()
                .buildId(did)
                .buildAuthentication(list)
                .buildService(new Service(list.get(0).getId(), ServiceEnum.getValueByKey("0"), ""))
                .build());

        activityViewModel.did.postValue(did);
        activityViewModel.didDoc.postValue(didDoc);
    }

    private void uploadDid() {
        RegisterDidReqBean requestBean = new RegisterDidReqBean();
        requestBean.setDid(did);
        requestBean.setDidDocument(didDoc);
        // The timestamp is in whole seconds, not milliseconds; for example 1234567890123 ms
        // becomes "1234567890".
        requestBean.setTimestamp(System.currentTimeMillis() / 1000 + "");
        mViewModel.insertDid(this, requestBean);
    }

    @Override
    protected PasswordViewModel getViewModel() {
        // Scoped to this fragment, unlike activityViewModel, so request state held in it ends when
        // this fragment's owner is cleared.
        return new ViewModelProvider(this).get(PasswordViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        // A failed request shows the same retry panel as a failed derivation, and recreateBtn then
        // repeats the derivation and the upload.
        mBinding.creatingLayout.setVisibility(View.GONE);
        mBinding.createKeyError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerViewModel() {
        // The getCard observer switches the UI to the finished state and persists the card before
        // any routing, so the phone application and the next screens find CARD_INFO and CARD_PWD
        // already written.
        mViewModel.getCard().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                mBinding.creatingTv.setText("创建卡包完成");
                mBinding.creatingSubTv.setVisibility(View.GONE);
                mBinding.successLayout.setVisibility(View.VISIBLE);
                mBinding.stepOneTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
                mBinding.stepOneTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
                //加密存储私钥和did
                saveData();
                // Phone-application flows continue through applyPhone and the getPhoneStatus
                // observer. Otherwise, only from equal to "AUTH_TO_MAIN" navigates on, and any
                // other case stays on this page.
                if (authType == 1 || authType == 3) {
                    mViewModel.applyPhone(PasswordFragment.this, phone, did, phoneCode);
                } else if (!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")) {
                    // The original extras are forwarded with the new did and type 1 added, and a
                    // fresh Bundle is used if there were none.
                    Bundle bundle = ((CreateCardActivity) context).getIntentExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("did", activityViewModel.did.getValue());
                    bundle.putInt("type", 1);
                    startActivity(InputIdActivity.class, bundle);

                    // The host is finished 500 ms after starting InputIdActivity rather than at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.finish();
                        }
                    }, 500);
                }
            }
        });

        mViewModel.getPhoneStatus().observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only status 1 continues; any other value leaves the page as it is.
                if (integer == 1) {
                    DigitalPocket.instance().pushPhone(did, phone);
                    // The loading view is shown 100 ms later through a view post, and it is hidden
                    // again in the sync callback.
                    mBinding.creatingLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(true);
                        }
                    }, 100);
                    // SyncCredentialTask reports through onResult, where navigation depends on
                    // authType. Its codeList and list results are not used here.
                    new SyncCredentialTask(new OnTypesCallbackListener() {
                        @Override
                        public void onResult(ArrayList<String> codeList, List<MemberCardBean> list) {
                            showLoadingView(false);
                            // authType 1 hands authCode and callback to Utils.vcAuthWithCallback
                            // and closes this screen.
                            if (authType == 1) {
                                Utils.vcAuthWithCallback(context, authCode, callback);
                                context.finish();
                            } else if (authType == 3) {
                                // authCode is split on a backslash-pair separator, and its third
                                // segment, or "" when there are fewer than three, is parsed into
                                // the requested credential types.
                                String[] ss = authCode.split("\\\\\\\\");
                                List<AuthCodeTypeBean> typeList = Utils.parseTypeCode(Utils.parseAuthTypeCode(ss != null && ss.length > 2 ? ss[2] : ""));

                                // When the request only needs member, worker and phone types, the
                                // user goes to InputIdActivity to enter an id. Otherwise a toast
                                // lists the credentials to activate and the app restarts at
                                // CardMainActivity with every other activity finished.
                                if (Utils.isOnlyAuthMemberAndWorkerAndPhone(typeList)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("did", did);
                                    bundle.putString("from", from);
                                    bundle.putString("code", authCode);
                                    bundle.putInt("type", 1);
                                    startActivity(InputIdActivity.class, bundle);
                                    context.finish();
                                } else {
                                    showTips();
                                    ActivityManager.getInstance().finishAllActivity();
                                    startActivity(CardMainActivity.class, ((CreateCardActivity) context).getIntentExtras());
                                }
                            }

                        }
                    }).execute();
                }
            }
        });
    }

    private void saveData() {
        CardInfoBean cardInfoBean = new CardInfoBean();
        // nextInt() can be negative, so the id is "111111111" followed by any int, for example
        // "111111111-42".
        cardInfoBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());
        // Only public values go into CardInfoBean; the mnemonic is kept apart and stored only in
        // encrypted form.
        cardInfoBean.setRootPublicKey(activityViewModel.rootKeyBean.getValue().getPublicHex());

        CardInfoBean.DIDAccountBean didAccountBean = new CardInfoBean.DIDAccountBean();
        didAccountBean.setDid(activityViewModel.did.getValue());
        didAccountBean.setDidDoc(activityViewModel.didDoc.getValue());
        didAccountBean.setName("我的账户");
        didAccountBean.setImage("0");

        ArrayList<CardKeyBean> createKeyRequests = new ArrayList<>();

        CardKeyBean createKeyRequest0 = new CardKeyBean();
        createKeyRequest0.setPath(activityViewModel.m0KeyBean.getValue().getPath());
        createKeyRequest0.setPublicKey(activityViewModel.m0KeyBean.getValue().getPublicHex());
        createKeyRequest0.setType(0);

        CardKeyBean createKeyRequest1 = new CardKeyBean();
        createKeyRequest1.setPath(activityViewModel.m1KeyBean.getValue().getPath());
        createKeyRequest1.setPublicKey(activityViewModel.m1KeyBean.getValue().getPublicHex());
        createKeyRequest1.setType(1);

        createKeyRequests.add(createKeyRequest0);
        createKeyRequests.add(createKeyRequest1);

        didAccountBean.setCreateKeyRequests(createKeyRequests);
        ArrayList<CardInfoBean.DIDAccountBean> didAccountBeans = new ArrayList<>();
        didAccountBeans.add(didAccountBean);

        cardInfoBean.setDidAccounts(didAccountBeans);
        cardInfoBean.setCurrentDID(didAccountBeans.get(0));

        // The plain card JSON goes to CARD_INFO and is also set on App, so the rest of the app can
        // read the DID and public keys without the password.
        String cardInfoJson = GsonUtils.toJson(cardInfoBean);

        MMKVUtil.get().setString("CARD_INFO", cardInfoJson);


        CardPrivacyInformationBean cardPrivacyInformationBean = new CardPrivacyInformationBean();
        cardPrivacyInformationBean.setMnemonic(activityViewModel.mnemonicWords.getValue());

        String cardPrivacyInformationJson = GsonUtils.toJson(cardPrivacyInformationBean);

        // The SM4 key comes from the password typed on this page, which the other screens check
        // against CARD_PWD.
        String pwd = activityViewModel.password.getValue();
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(pwd));

        // The SM4 key comes from EncryptUtil.bySHA1 of the password, while CARD_PWD holds an SM3
        // digest of it, so the stored verifier and the encryption key derive from the same
        // password in two different ways.
        byte[] byteFS = SmUtil.sm4(EncryptUtil.bySHA1(pwd)).encrypt(cardPrivacyInformationJson);
        // CARD_ENCRYPT_PWD keeps the password encrypted by FingerPrintUtil alongside the SM3
        // digest and the ciphertext.
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(pwd));
        // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so reading the string back with
        // the same charset gives the exact ciphertext bytes, which a UTF-8 round trip would not.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(byteFS, StandardCharsets.ISO_8859_1));

        // Fingerprint starts off, and protectBtn later writes the user's choice over it;
        // remembering the password starts on.
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);

        App.get().setCardInfo(cardInfoBean);
    }

    private void showTips() {
        // Parses the same third authCode segment as the authType 3 branch, so the toast lists the
        // same types that branch checked.
        String[] ss = authCode.split("\\\\\\\\");
        List<AuthCodeTypeBean> authCodeTypes = Utils.parseTypeCode(Utils.parseAuthTypeCode(ss != null && ss.length > 2 ? ss[2] : ""));
        StringBuilder tips = new StringBuilder();
        tips.append("请激活");
        for (int i = 0; i < authCodeTypes.size(); i++) {
            // The phone credential type, which is the second comma-separated part of
            // VC_PHONE_NO_CREDENTIAL_TYPE's value, is left out of the list.
            if (authCodeTypes.get(i).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                continue;
            }
            tips.append(CredentialTypeMapUtil.getInstance().getChinese(authCodeTypes.get(i).getType()));
            tips.append("、");
        }
        // Each listed name is followed by the separator, so the last character is dropped before
        // the closing text. For example, types A and B give the activate prefix, then "A、B", then
        // the authorize suffix.
        tips.deleteCharAt(tips.length() - 1);
        tips.append("后授权");
        ToastUtils.showLong(tips.toString());
    }
}
