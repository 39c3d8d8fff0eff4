/*
 * Restores a card wallet from a twelve-word mnemonic typed into a three-column grid. After the
 * user confirms, the seed is derived and child public keys at paths m/0/N/0 are looked up one at a
 * time through the view model's searchDidByKey; each result comes back through the getDid
 * observer, which either queues the next lookup or, on a null result, ends the walk. When the walk
 * ends with at least one match, a background sequence builds the account and DID document,
 * persists the card and the encrypted mnemonic, and drives a progress bar, then posts step 2 to
 * the activity-scoped view model. The fields seed, mainKey, keyList, keyIndex, restoreDid and
 * mnemonic carry state between these callbacks and are reset before each walk.
 */
package com.dordevik.digitalcard.ui.card.importcard;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.build.ServiceBuilder;
import com.vellavel.sdk.enums.ServiceEnum;
import com.vellavel.sdk.impl.DidServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.Service;
import com.vellavel.sdk.utils.DidUtils;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.response.CardInfoRspBean;
import com.dordevik.digitalcard.bean.response.SearchDidResBean;
import com.dordevik.digitalcard.databinding.DcFragmentImportTwoBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.dialog.CommonTipDialog;
import com.dordevik.digitalcard.mvvm.card.importcard.ImportCardViewModel;
import com.dordevik.digitalcard.mvvm.card.importcard.ImportTwoViewModel;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ImportStepTwoFragment extends BaseMvvmFragment<DcFragmentImportTwoBinding, ImportTwoViewModel> {

    private WordAdapter wordAdapter;
    /**
     * Twelve empty entries; the adapter renders one input cell per entry, so this list's size
     * fixes how many cells submitCardWord reads.
     */
    private ArrayList<String> words = new ArrayList<>(Arrays.asList("", "",
            "", "", "", "", "", "",
            "", "", "", ""));

    private ImportCardViewModel activityViewModel;
    private CardInfoBean cardInfoBean;
    private String passWord;
    private ValueAnimator animator;

    //恢复的种子
    private String seed;
    //恢复的主私钥
    private KeyBean mainKey;
    //恢复的did列表
    private List<SearchDidResBean> keyList;
    //遍历获取did的id
    private int keyIndex = 0;
    //遍历获取到的did
    private String restoreDid;
    //入参助记词
    private ArrayList<String> mnemonic;
    //防止重复点击
    private boolean isFinish = true;

    @Override
    public void init() {
        // Scoped to the host activity rather than this fragment, so the password, the fingerprint
        // flag and the step number are shared with the other import steps.
        activityViewModel = new ViewModelProvider(context).get(ImportCardViewModel.class);

        SpannableString spannableString = new SpannableString("提示：输入12个数字卡包助记词");
        // Colours only characters 0 to 2 of the hint, the prompt label and its colon, leaving the
        // rest in the view's default colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 3, 0);
        mBinding.tip.setText(spannableString);

        mBinding.submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // isFinish is cleared when showAnimation starts and set again in its onError or
                // onComplete, so taps while the restore sequence runs do nothing.
                if (isFinish) {
                    submitCardWord();
                }
            }
        });
        mBinding.word.setLayoutManager(new GridLayoutManager(getContext(), 3));
        wordAdapter = new WordAdapter(R.layout.dc_item_add_word, words);
        mBinding.word.setAdapter(wordAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected ImportTwoViewModel getViewModel() {
        // Scoped to this fragment, so its lookup LiveData lives and dies with this screen.
        return new ViewModelProvider(ImportStepTwoFragment.this).get(ImportTwoViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        // Any failed request, including a DID lookup in the middle of the walk, hides loading and
        // shows the same mnemonic-check failure dialog.
        showLoadingView(false);
        new XPopup.Builder(getContext()).
                asCustom(new CommonTipDialog(getContext(), R.drawable.dc_icon_dialog_error, "验证失败", R.color.color_primary
                        , "请确认助记词是否正确！")).show();
    }

    @Override
    protected void registerViewModel() {
        // Builds the card from a server response; get(0) needs a non-empty DID list. When
        // showAnimation runs afterwards, restoreAccount replaces this bean with one built from
        // keyList.
        mViewModel.card().observe(this, new Observer<CardInfoRspBean>() {
            @Override
            public void onChanged(CardInfoRspBean cardInfoRspBean) {
                showLoadingView(false);
                cardInfoBean = new CardInfoBean();
                cardInfoBean.setCardId(cardInfoRspBean.getCardId());
                cardInfoBean.setRootPublicKey(cardInfoRspBean.getRootPath());
                cardInfoBean.setDidAccounts(cardInfoRspBean.getDidKeyResponse());
                cardInfoBean.setCurrentDID(cardInfoRspBean.getDidKeyResponse().get(0));
                mBinding.wordLayout.setVisibility(View.GONE);
                mBinding.animationLayout.setVisibility(View.VISIBLE);
                showAnimation();

            }
        });

        // Drives the key walk: a non-null result means the key at the current index is registered,
        // and null means no DID was found for it.
        mViewModel.getDid().observe(this, new Observer<SearchDidResBean>() {
            @Override
            public void onChanged(SearchDidResBean searchDidResBean) {
                //如果不为空，说明查询到did
                if (searchDidResBean != null) {
                    // Incremented before the next path is built, so after a match at m/0/0/0 the
                    // next lookup uses m/0/1/0.
                    keyIndex++;
                    if (!TextUtils.isEmpty(restoreDid)) {
                        //如果不相等，说明不是同一个did
                        if (!searchDidResBean.getValue().equals(restoreDid)) {
                            showLoadingView(false);
                            ToastUtils.showLong("DID比对失败！");
                            return;
                        }
                    }
                    // keyList order matches the path index, which restoreAccount relies on when it
                    // rebuilds each key's path.
                    keyList.add(searchDidResBean);

                    restoreDid = searchDidResBean.getValue();
                    KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    mViewModel.searchDidByKey(ImportStepTwoFragment.this, keyBean.getPublicHex());
                } else {
                    // A null result ends the walk, whatever the index.
                    showLoadingView(false);
                    if (keyList.size() == 0) {
                        ToastUtils.showShort("导入失败，未查询到数据");
                    } else {
                        //只查询到一个did时，手动补充下一个路径的公钥
                        if (keyIndex == 1) {
                            KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                            SearchDidResBean didResBean = new SearchDidResBean();
                            didResBean.setPublicKey(keyBean.getPublicHex());
                            didResBean.setValue(restoreDid);
                            keyList.add(didResBean);
                        }
                        mBinding.wordLayout.setVisibility(View.GONE);
                        mBinding.animationLayout.setVisibility(View.VISIBLE);
                        showAnimation();
                    }
                }
            }
        });
    }

    private void submitCardWord() {
        // Rebuilt on every submit, so a submit stopped by a blank cell leaves no partial list
        // behind.
        mnemonic = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            // Text is read from each cell's edit field, because the adapter only writes the words
            // into the cells and never reads typed text back into words.
            String word = ((AppCompatEditText) wordAdapter.getViewByPosition(i,
                    R.id.word)).getText().toString().trim();
            // The first blank cell stops the whole submit with a toast; no confirmation dialog is
            // shown.
            if (TextUtils.isEmpty(word)) {
                ToastUtils.showLong("请您填写全部的助记词！");
                return;
            } else {
                mnemonic.add(word);
            }
        }
        showTipDialog();
    }

    private void showTipDialog() {
        CommonDialog dialog = new CommonDialog(getContext(), R.drawable.dc_icon_dialog_tip, "温馨提示", "确定导入该助记词的\n数字卡包吗？",
                "确认", "取消",
                200, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();
                showLoadingView(true);
                // Kept in a field because saveData later uses it as the basis for the SM4 key, the
                // SM3 hash and the fingerprint-encrypted copy.
                passWord = activityViewModel.getPassword().getValue();
                try {
                    // If the mnemonic can't be turned into a seed the exception lands in the catch
                    // below, which shows the failure dialog instead of starting the walk.
                    seed = KeyManager.getInstance().getSeedBin(mnemonic);
                    mainKey = KeyManager.getInstance().getMainKey(seed);
                    // Resets the walk state, so a second attempt carries no keys, index or DID
                    // over from an earlier one.
                    keyIndex = 0;
                    keyList = new ArrayList<>();
                    restoreDid = null;
                    KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    // Starts the walk at index 0; every later step happens in the getDid observer.
                    mViewModel.searchDidByKey(ImportStepTwoFragment.this, keyBean.getPublicHex());

                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadingView(false);
                    new XPopup.Builder(getContext()).
                            asCustom(new CommonTipDialog(getContext(), R.drawable.dc_icon_dialog_error, "验证失败", R.color.color_primary
                                    , "请确认助记词是否正确！")).show();

                }
            }
        });
        new XPopup.Builder(getContext()).asCustom(dialog).show();
    }

    private void showAnimation() {
        isFinish = false;
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                        // Runs on an io thread, so restoreAccount and saveData work off the main
                        // thread and any exception they throw reaches onError. Progress goes to a
                        // random 0–19, then 20–49 once the account is built, then 100 once data is
                        // saved, with pauses of 600–1199 ms and 800–1599 ms.
                        emitter.onNext(new Random(System.currentTimeMillis()).nextInt(20));
                        Thread.sleep(new Random(System.currentTimeMillis()).nextInt(600) + 600);
                        restoreAccount();
                        emitter.onNext(new Random(System.currentTimeMillis()).nextInt(30) + 20);
                        saveData();
                        Thread.sleep(new Random(System.currentTimeMillis()).nextInt(600) + 600);
                        emitter.onNext(100);
                        Thread.sleep(new Random(System.currentTimeMillis()).nextInt(800) + 800);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {

                        // One animator is reused: a running animation is cancelled and retargeted
                        // from the bar's current progress, so each emission continues from where
                        // the bar stands instead of jumping back.
                        if (animator != null) {
                            animator.cancel();
                        } else {
                            animator = ValueAnimator.ofFloat(mBinding.progress.getProgress(), integer);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        }
                        animator.setFloatValues(mBinding.progress.getProgress(), integer);
                        // Each step animates for a random 600–1399 ms.
                        animator.setDuration(new Random(System.currentTimeMillis()).nextInt(800) + 600);
                        // Drops the previous update listener so only one listener writes to the
                        // bar and the number label.
                        animator.removeAllUpdateListeners();
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                                mBinding.progress.setProgress((Float) animation.getAnimatedValue());
                                mBinding.pNum.setText((((Float) animation.getAnimatedValue()).intValue()) + "");
                            }
                        });
                        animator.start();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Returns to the input layout and re-enables submit; whatever saveData had
                        // already written before the failure stays stored.
                        LogUtils.e(e);
                        isFinish = true;
                        ToastUtils.showLong("导入失败，请重试");
                        mBinding.animationLayout.setVisibility(View.GONE);
                        mBinding.wordLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        isFinish = true;
                        // Step 2 tells the host activity to move on to its next import screen.
                        activityViewModel.getStep().postValue(2);
                    }
                });
    }

    //组装数字卡包账户信息
    private void restoreAccount() {
        cardInfoBean = new CardInfoBean();
        // The card ID is the fixed prefix followed by a random int, which may be negative.
        cardInfoBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());
        cardInfoBean.setRootPublicKey(mainKey.getPublicHex());

        ArrayList<Authentication> authentications = new ArrayList<>();
        // One SM2 authentication per keyList entry, each with that entry's DID value as its id and
        // that entry's public key.
        for (SearchDidResBean searchDidResBean : keyList) {
            Authentication authentication = new Authentication();
            authentication.setId(searchDidResBean.getValue());
            authentication.setPublicKey(searchDidResBean.getPublicKey());
            authentication.setType("SM2");
            authentications.add(authentication);
        }
        DidUtils.updateAuthentication(authentications);
        // authentications.get(0) needs keyList to hold at least one entry; the service entry
        // points at the first authentication's id.
        DidDocument didDocument = new ServiceBuilder()
                .buildId(restoreDid)
                .buildAuthentication(authentications)
                .buildService(new Service(authentications.get(0).getId(), ServiceEnum.getValueByKey("0"), ""))
                .build();

        DidServer didServer = new DidServer();
        String didDoc = didServer.generateDidDocument(didDocument);


        CardInfoBean.DIDAccountBean didAccountBean = new CardInfoBean.DIDAccountBean();
        didAccountBean.setDid(restoreDid);
        didAccountBean.setDidDoc(didDoc);
        didAccountBean.setName("我的账户");
        didAccountBean.setImage("0");
        List<CardKeyBean> keys = new ArrayList<>();
        // Paths are rebuilt from list position: with two entries, index 0 gets m/0/0/0 and type 0,
        // and index 1 gets m/0/1/0 and type 1, matching the walk order.
        for (int i = 0; i < keyList.size(); i++) {
            CardKeyBean cardKeyBean = new CardKeyBean();
            cardKeyBean.setPath("m/0/" + i + "/0");
            cardKeyBean.setPublicKey(keyList.get(i).getPublicKey());
            cardKeyBean.setType(i);
            keys.add(cardKeyBean);
        }
        didAccountBean.setCreateKeyRequests(keys);

        ArrayList<CardInfoBean.DIDAccountBean> didAccountBeans = new ArrayList<>();
        didAccountBeans.add(didAccountBean);

        cardInfoBean.setDidAccounts(didAccountBeans);
        cardInfoBean.setCurrentDID(didAccountBeans.get(0));
    }

    private void saveData() {
        String data = GsonUtils.toJson(cardInfoBean);
        // The card is stored as JSON under CARD_INFO and also set on the App instance, so both
        // in-memory and stored copies match.
        MMKVUtil.get().setString("CARD_INFO", data);
        App.get().setCardInfo(cardInfoBean);

        CardPrivacyInformationBean cardPrivacyInformationBean = new CardPrivacyInformationBean();
        cardPrivacyInformationBean.setMnemonic(mnemonic);
        String privacyStr = GsonUtils.toJson(cardPrivacyInformationBean);
        // The mnemonic JSON is SM4-encrypted with a key from EncryptUtil.bySHA1 of the password;
        // ISO-8859-1 maps each byte to one character, so the stored string turns back into the
        // same bytes.
        byte[] encrypt = SmUtil.sm4(EncryptUtil.bySHA1(passWord)).encrypt(privacyStr);
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypt, StandardCharsets.ISO_8859_1));
        // Only the SM3 hash of the password is stored for later checks, and a separate copy is
        // encrypted through FingerPrintUtil.
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(passWord));
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(passWord));
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", activityViewModel.getIsFingerPrint().getValue());
    }

    public class WordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public WordAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String s) {
            holder.setText(R.id.word, s);
            // Shows the 1-based cell number next to each word, so the first cell reads 1 and the
            // last reads 12.
            holder.setText(R.id.position_tv, (holder.getBindingAdapterPosition() + 1) + "");
        }
    }

}
