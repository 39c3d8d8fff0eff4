/*
 * Final step of card creation: it shows the DID taken from the shared creation ViewModel, lets the
 * user pick an avatar and name the account, then submits a create-card request. The
 * activity-scoped CreateCardViewModel, filled by earlier steps, supplies the DID and its document,
 * the root key and two child keys, the mnemonic, the password and the flags. The steps must run in
 * order: the next button copies did and didDoc into fields and reveals the finish button, and the
 * finish button sends those fields. When the request LiveData fires, logIn saves the card's public
 * data and its encrypted private data, optionally answers an external DID caller, and restarts the
 * app at the card main screen.
 */
package com.dordevik.digitalcard.ui.card.createcard;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.request.CreateCardReqBean;
import com.dordevik.digitalcard.bean.response.CreateCardRspBean;
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardFinishBinding;
import com.dordevik.digitalcard.mvvm.card.createcard.CreateCardViewModel;
import com.dordevik.digitalcard.mvvm.card.createcard.FinishViewModel;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.setting.AvatarActivity;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;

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

public class FinishFragment extends BaseMvvmFragment<DcFragmentCreateCardFinishBinding, FinishViewModel> {

    /**
     * Copied from the shared ViewModel when next is tapped and null until then; the request and
     * the saved card account both read these two fields.
     */
    private String did;
    private String didDoc;
    private CreateCardViewModel activityViewModel;
    /**
     * Index into Constants.HEAD_RESOURCE of the chosen avatar; it stays 0 until AvatarActivity
     * returns another, and it is stored as a decimal string in the account.
     */
    private int currentHeadImg = 0;

    @Override
    protected FinishViewModel getViewModel() {
        return new ViewModelProvider(this).get(FinishViewModel.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        // Scoped to the host activity so it is the same instance the earlier steps wrote their
        // keys, DID and password into; the cast requires the fragment to be hosted by
        // CreateCardActivity.
        activityViewModel = new ViewModelProvider((CreateCardActivity)context).get(CreateCardViewModel.class);
        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the DID on an io thread and applies it on the main thread; because onNext
                // hides next and shows finish, finish can only be reached after did and didDoc
                // have been copied.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Throwable {
                        // the DID registered on the password step is the card's
                        did = activityViewModel.did.getValue();
                        didDoc = activityViewModel.didDoc.getValue();
                        emitter.onNext(did);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                mBinding.did.setText(did);
                                mBinding.successTip.setVisibility(View.GONE);
                                mBinding.bg2.setVisibility(View.GONE);
                                mBinding.bg3.setVisibility(View.VISIBLE);
                                mBinding.next.setVisibility(View.GONE);
                                mBinding.finish.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        // The avatar image and its hint both open the same picker.
        mBinding.headImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showHeadImages();
            }
        });
        mBinding.imgTip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showHeadImages();
            }
        });

        mBinding.finish.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A blank or whitespace-only name stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(mBinding.name.getText().toString().trim())){
                    ToastUtils.showLong("请输入账户名称！");
                    return;
                }
                CreateCardReqBean createCardReqBean = new CreateCardReqBean();
                createCardReqBean.setDidDocumentStr(didDoc);
                // getValue() is dereferenced directly, so the key step must already have posted
                // the root key.
                createCardReqBean.setRootPublicKeyHash(activityViewModel.rootKeyBean.getValue().getPublicHex());
                createCardReqBean.setDid(did);
                // The result arrives through the LiveData observed in registerViewModel, and
                // failures arrive through requestError.
                mViewModel.createCard(FinishFragment.this, createCardReqBean);
            }
        });
    }

    /**
     * Request code 10001 is matched in onActivityResult; the extras pass the current index so the
     * picker can show it, together with from set to 1.
     */
    private void showHeadImages() {
        Intent intent = new Intent(getContext(), AvatarActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("head", currentHeadImg);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.createCard().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The delivered string is not read; the card id is built here from a fixed prefix
                // plus a time-seeded random int, which may be negative, so nextInt -42 gives
                // 111111111-42.
                CreateCardRspBean createCardRspBean = new CreateCardRspBean();
                createCardRspBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());
                logIn(createCardRspBean);
            }
        });
    }

    /**
     * Saves the card and leaves the creation flow; rootKeyBean, m0KeyBean, m1KeyBean,
     * mnemonicWords, password, isFingerPrint and returnDid must all hold values, because each is
     * read with getValue() and then dereferenced or unboxed.
     */
    private void logIn(CreateCardRspBean data) {
        CardInfoBean cardInfoBean = new CardInfoBean();
        cardInfoBean.setCardId(data.getCardId());
        cardInfoBean.setRootPublicKey(activityViewModel.rootKeyBean.getValue().getPublicHex());
        CardInfoBean.DIDAccountBean didAccountBean = new CardInfoBean.DIDAccountBean();
        didAccountBean.setDid(did);
        didAccountBean.setDidDoc(didDoc);
        didAccountBean.setName(mBinding.name.getText().toString().trim());
        didAccountBean.setImage("" + currentHeadImg);
        // The type 0 and type 1 keys come from the m/0/0/0 and m/0/1/0 derivations made in
        // SecretKeyFragment; only the path and the public key are kept.
        ArrayList<CardKeyBean> cardKeyBeans = new ArrayList<>();
        CardKeyBean cardKeyBean0 = new CardKeyBean();
        cardKeyBean0.setPath(activityViewModel.m0KeyBean.getValue().getPath());
        cardKeyBean0.setPublicKey(activityViewModel.m0KeyBean.getValue().getPublicHex());
        cardKeyBean0.setType(0);
        CardKeyBean cardKeyBean1 = new CardKeyBean();
        cardKeyBean1.setPath(activityViewModel.m1KeyBean.getValue().getPath());
        cardKeyBean1.setPublicKey(activityViewModel.m1KeyBean.getValue().getPublicHex());
        cardKeyBean1.setType(1);
        cardKeyBeans.add(cardKeyBean0);
        cardKeyBeans.add(cardKeyBean1);
        didAccountBean.setCreateKeyRequests(cardKeyBeans);
        ArrayList<CardInfoBean.DIDAccountBean> didAccounts = new ArrayList<>();
        didAccounts.add(didAccountBean);
        cardInfoBean.setDidAccounts(didAccounts);
        // The single account becomes the current DID, which the external response below reads
        // back.
        cardInfoBean.setCurrentDID(didAccounts.get(0));

        // The public card data is written both to MMKV as JSON under CARD_INFO and to the App
        // singleton, so it is available in this session and after a restart.
        String json = GsonUtils.toJson(cardInfoBean);
        MMKVUtil.get().setString("CARD_INFO", json);
        App.get().setCardInfo(cardInfoBean);

        //加密存储卡包私密信息
        CardPrivacyInformationBean cardPrivacyInformationBean = new CardPrivacyInformationBean();
        cardPrivacyInformationBean.setMnemonic(activityViewModel.mnemonicWords.getValue());

        String privacy = GsonUtils.toJson(cardPrivacyInformationBean);
        // The mnemonic JSON is SM4-encrypted with a key built from the SHA-1 of the trimmed
        // password; the password itself is kept only as an SM3 hash under CARD_PWD and as a
        // fingerprint-encrypted copy.
        byte[] bySM4 = SmUtil.sm4(EncryptUtil.bySHA1(activityViewModel.password.getValue().trim())).encrypt(privacy);
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(activityViewModel.password.getValue().trim()));
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(activityViewModel.password.getValue().trim()));
        // ISO-8859-1 maps each byte 0-255 to exactly one char and back, so the ciphertext survives
        // being stored as a String.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(bySM4, StandardCharsets.ISO_8859_1));
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", activityViewModel.isFingerPrint.getValue());
        // When an external caller started the flow and wants a DID back, it is answered with error
        // code 0 and the DID just saved, read back through App.
        if (activityViewModel.returnDid.getValue()) {
            DidResponse response = new DidResponse();
            response.errorCode = 0;
            response.did = App.get().getCardInfo().getCurrentDID().did;
            DigitalPocket.instance().sendResp(getActivity(), response,null);
        }
        // Closing all activities and opening the main screen is queued on the view to run 50 ms
        // later instead of inside logIn itself.
        mBinding.finish.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().finishAllActivity();
                startActivity(CardMainActivity.class);
            }
        }, 50);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // Shows a retry toast and clears the loading view; the fields and the view state are left
        // unchanged, so finish can be tapped again.
        ToastUtils.showLong("创建卡包失败！请重试！");
        showLoadingView(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from this request updates the index; a missing head extra falls
        // back to 0, and the returned index must lie within HEAD_RESOURCE.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK){
            currentHeadImg = data.getIntExtra("head", 0);
            mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[currentHeadImg]);
        }
    }
}
