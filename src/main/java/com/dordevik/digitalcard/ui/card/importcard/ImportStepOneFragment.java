/*
 * Restores a card wallet from a 12-word mnemonic, typed into input boxes or received from a scan
 * screen. Submitting checks the password and the words, asks for confirmation, then derives a seed
 * and walks child keys along paths m/0/i/0, querying the DID for each public key until a query
 * returns nothing. The found keys become a DID document and account, which are saved to MMKV
 * together with the encrypted mnemonic and password data. A credential sync then runs. The import
 * outcome is reported through the status and step values of the activity-scoped
 * ImportCardViewModel, and the search state in the fields is shared between the dialog callback
 * and the DID observer.
 */
package com.dordevik.digitalcard.ui.card.importcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.response.SearchDidResBean;
import com.dordevik.digitalcard.databinding.DcFragmentImportStepOneBinding;
import com.dordevik.digitalcard.databinding.DcItemAddWordBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.mvvm.card.importcard.ImportCardViewModel;
import com.dordevik.digitalcard.mvvm.card.importcard.ImportTwoViewModel;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.PermissionDescription;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.build.ServiceBuilder;
import com.vellavel.sdk.enums.ServiceEnum;
import com.vellavel.sdk.impl.DidServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.Service;
import com.vellavel.sdk.utils.DidUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Step-one screen of the import flow; its own ImportTwoViewModel runs the DID queries, while the
 * activity-scoped model carries password and status to the other steps.
 */
public class ImportStepOneFragment extends BaseMvvmFragment<DcFragmentImportStepOneBinding, ImportTwoViewModel> {

    /**
     * Obtained from the provider of context rather than of this fragment, so its password,
     * fingerprint flag, status and step are shared with the host and sibling steps.
     */
    private ImportCardViewModel activityViewModel;

    private boolean isShowPwd = false;

    /**
     * Derived from the seed on confirmation; only its public key is used, as the card's root
     * public key.
     */
    private KeyBean mainKey;

    /**
     * Index i of the next child path m/0/i/0 to query; after the search ends it equals the number
     * of DIDs found.
     */
    private int keyIndex = 0;

    /**
     * Query results in key order, so entry i belongs to path m/0/i/0; restoreAccount relies on
     * this when writing key paths.
     */
    private List<SearchDidResBean> keyList;

    private CardInfoBean cardInfoBean;
    /**
     * DID returned for key 0; every later response must carry the same value or the import stops.
     */
    private String restoreDid;

    /**
     * Kept between queries so each child key can be derived again from it.
     */
    private String seed;

    /**
     * Current words, from a scan or from the boxes; null until either source fills it.
     */
    private ArrayList<String> mnemonic;

    private String passWord;

    /**
     * The twelve word input bindings in order, so index i holds word i + 1.
     */
    private List<DcItemAddWordBinding> inputViewList;

    /**
     * True shows the one-line word summary, false shows the editable boxes.
     */
    private boolean isWordCollapse = true;

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider(context).get(ImportCardViewModel.class);
        //勾选协议
        mBinding.check.setOnCheckedChangeListener((compoundButton, b) -> {

        });
        //下一步
        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitCardWord();
            }
        });

        //扫描识别助记词
        mBinding.folderScanIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toScan();
            }
        });
        mBinding.codeBg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toScan();
            }
        });
        mBinding.expandTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When switching to the summary, the boxes are read first so edits made there are
                // not lost.
                isWordCollapse = !isWordCollapse;
                if (isWordCollapse){//收起  从输入框获取
                    setWordList();
                }
                collapseWord(isWordCollapse);
            }
        });
        mBinding.wordTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the summary always opens the boxes for editing.
                isWordCollapse = false;
                collapseWord(isWordCollapse);
            }
        });
        //扫码回调
        LiveEventBus.get("SCAN_RESULT_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty scan result ends this step with import status 2 on step 1.
                if (TextUtils.isEmpty(s)){
                    activityViewModel.getImportStatus().postValue(2);
                    activityViewModel.getStep().postValue(1);
                }else {
                    // Words are split on commas without trimming or a count check, so "a,b,c"
                    // gives three words; submitCardWord rejects fewer than twelve later.
                    String[] split = s.split(",");
                    mnemonic = new ArrayList<>(Arrays.asList(split));
                    // Redisplays in whatever mode is current, filling either the summary or the
                    // boxes.
                    collapseWord(isWordCollapse);
                }
            }
        });

    }

    @Override
    public void initData() {
        inputViewList = new ArrayList<>();
        inputViewList.add(mBinding.word1Layout);
        inputViewList.add(mBinding.word2Layout);
        inputViewList.add(mBinding.word3Layout);
        inputViewList.add(mBinding.word4Layout);
        inputViewList.add(mBinding.word5Layout);
        inputViewList.add(mBinding.word6Layout);
        inputViewList.add(mBinding.word7Layout);
        inputViewList.add(mBinding.word8Layout);
        inputViewList.add(mBinding.word9Layout);
        inputViewList.add(mBinding.word10Layout);
        inputViewList.add(mBinding.word11Layout);
        inputViewList.add(mBinding.word12Layout);
        for (int i = 0; i < inputViewList.size(); i++) {
            DcItemAddWordBinding viewBinding = inputViewList.get(i);
            // Labels run "1." to "12."; on losing focus, each box is restyled by whether it is
            // empty.
            viewBinding.positionTv.setText((i + 1) + ".");
            viewBinding.word.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b){
                        if (TextUtils.isEmpty(viewBinding.word.getText().toString())){
                            viewBinding.word.setBackgroundResource(R.drawable.dc_bg_input_word);
                        }else {
                            viewBinding.word.setBackgroundResource(R.drawable.dc_bg_white_13cir_bd1b2d_bor);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the mnemonic with all twelve trimmed box values, empty ones included, so a later
     * summary may show blank entries.
     */
    private void setWordList() {
        mnemonic = new ArrayList<>();
        for (int i = 0; i < inputViewList.size(); i++) {
            DcItemAddWordBinding viewBinding = inputViewList.get(i);
            String s = viewBinding.word.getText().toString().trim();
            mnemonic.add(s);
        }
    }

    /**
     * Summary mode joins words as "1.a；2.b" for ["a","b"]. Box mode writes word i into box i,
     * leaves boxes past the list blank and ignores words beyond the twelfth.
     */
    private void collapseWord(boolean isCollapse){
        if (isCollapse){
            StringBuilder stringBuilder = new StringBuilder();
            if (mnemonic != null) {
                for (int i = 0; i < mnemonic.size(); i++) {
                    stringBuilder.append((i + 1) + ".");
                    stringBuilder.append(mnemonic.get(i));
                    if (i < mnemonic.size() - 1) {
                        stringBuilder.append("；");
                    }
                }
            }
            mBinding.wordTv.setText(stringBuilder.toString());
            mBinding.expandTv.setText("展开");
            mBinding.wordShowLl.setVisibility(View.VISIBLE);
            mBinding.inputRl.setVisibility(View.GONE);
            mBinding.wordTipsLl.setVisibility(View.GONE);
        }else {
            for (int i = 0; i < inputViewList.size(); i++) {
                DcItemAddWordBinding viewBinding = inputViewList.get(i);
                String wordStr = "";
                if (mnemonic != null && i < mnemonic.size()) {
                    wordStr = mnemonic.get(i);
                }
                viewBinding.word.setText(wordStr);
                if (TextUtils.isEmpty(wordStr)){
                    viewBinding.word.setBackgroundResource(R.drawable.dc_bg_input_word);
                }else {
                    viewBinding.word.setBackgroundResource(R.drawable.dc_bg_white_13cir_bd1b2d_bor);
                }
            }
            mBinding.expandTv.setText("收起");
            mBinding.wordShowLl.setVisibility(View.GONE);
            mBinding.inputRl.setVisibility(View.VISIBLE);
            mBinding.wordTipsLl.setVisibility(View.VISIBLE);
        }
    }

    /** 卡包密码：两次输入一致的 4 位数字，记在共享的 password 中。 */
    private boolean readPassword() {
        String pwd = mBinding.pass.getText().toString().trim();
        // An empty result from Utils.isPassRight means the format is accepted; the confirmation is
        // compared only then, so a format error takes precedence.
        String res = Utils.isPassRight(pwd);
        if (TextUtils.isEmpty(res) && !pwd.equals(mBinding.confirmPass.getText().toString().trim())) {
            res = "两次输入的密码不一样！";
        }
        if (!TextUtils.isEmpty(res)) {
            ToastUtils.showLong(res);
            return false;
        }
        // setValue, not postValue, so the value is present when saveData reads it later on the
        // main thread.
        activityViewModel.getPassword().setValue(pwd);
        // 与创建卡包一样，卡包打开时要验证（有指纹用指纹，否则输入此密码）
        activityViewModel.getIsFingerPrint().setValue(true);
        return true;
    }

    private void submitCardWord() {
        // The password is validated before the words, so a bad password blocks submission even
        // with a complete mnemonic.
        if (!readPassword()) {
            return;
        }
        // 输入框显示时按框中的词提交，改正后的词也重新读取
        if (mnemonic == null || mBinding.inputRl.getVisibility() == View.VISIBLE){
            // Each submission rebuilds the list from the boxes, so corrections typed after a scan
            // are taken.
            mnemonic = new ArrayList<>();
            for (int i = 0; i < inputViewList.size(); i++) {
                DcItemAddWordBinding viewBinding = inputViewList.get(i);
                String s = viewBinding.word.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    // 未填完时不保留部分列表，下次提交重新从输入框读取
                    mnemonic = null;
                    ToastUtils.showLong("请您填写全部的助记词！");
                    return;
                }
                mnemonic.add(s);
            }
        }else {
            // Summary mode rejects fewer than twelve words or any empty one, but does not reject a
            // longer scanned list; thirteen words pass.
            if (mnemonic.size() < 12){
                ToastUtils.showLong("请您填写全部的助记词！");
                return;
            }
            for (String s : mnemonic) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showLong("请您填写全部的助记词！");
                    return;
                }
            }
        }
        // Reached only when every word is present; the actual key derivation waits for the user's
        // confirmation.
        showTipDialog();

    }

    private void showTipDialog() {
        CommonDialog dialog = new CommonDialog(getContext(),R.drawable.dc_icon_dialog_tip, "温馨提示", "确定导入该助记词的\n数字卡包吗？", "确认", "取消",200, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                showLoadingView(true);
                try {
                    // Search state is reset here so a retried import does not reuse keys or the
                    // DID of an earlier attempt.
                    seed = KeyManager.getInstance().getSeedBin(mnemonic);
                    mainKey = KeyManager.getInstance().getMainKey(seed);
                    //从根据路径生成key 从0号密钥开始
                    keyIndex = 0;
                    keyList = new ArrayList<>();
                    restoreDid = null;
                    // Only key 0 is queried here; each further query is issued from the getDid
                    // observer when a result arrives.
                    KeyBean sonKey = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    //查询did
                    mViewModel.searchDidByKey(ImportStepOneFragment.this, sonKey.getPublicHex());
                } catch (Exception exception) {
                    // Any failure in deriving keys or starting the query ends the step with import
                    // status 0.
                    exception.printStackTrace();
                    showLoadingView(false);
                    activityViewModel.getImportStatus().postValue(0);
                    activityViewModel.getStep().postValue(1);
                }
            }
        });
        new XPopup.Builder(getContext())
                .asCustom(dialog)
                .show();
    }

    @Override
    protected ImportTwoViewModel getViewModel() {
        // Scoped to this fragment, unlike activityViewModel.
        return new ViewModelProvider(this).get(ImportTwoViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // A failed DID query ends the import with status 0 on step 1, as a derivation failure
        // does.
        showLoadingView(false);
        activityViewModel.getImportStatus().postValue(0);
        activityViewModel.getStep().postValue(1);
    }

    @Override
    protected void registerViewModel() {
        // Each non-null response queues the next key; a null response ends the search. For
        // example, DIDs for keys 0 and 1 followed by none for key 2 leave keyIndex at 2 and two
        // entries in keyList.
        mViewModel.getDid().observe(this, new Observer<SearchDidResBean>() {
            @Override
            public void onChanged(SearchDidResBean response) {
                if (response != null) {//返回结果不为空
                    keyIndex++;
                    // keyIndex has already been advanced, but a mismatching DID stops the loop
                    // with only a toast, and no status is posted.
                    if (!TextUtils.isEmpty(restoreDid) && !response.getValue().equals(restoreDid)) {
                        showLoadingView(false);
                        ToastUtils.showLong("DID比对失败！");
                        return;
                    }
                    keyList.add(response);
                    restoreDid = response.getValue();
                    KeyBean sonKey = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    //查询did
                    mViewModel.searchDidByKey(ImportStepOneFragment.this, sonKey.getPublicHex());
                    return;
                }
                //返回结果为空 上一个有
                if (keyList.size() == 0){//第一个就没有
                    showLoadingView(false);
                    ToastUtils.showShort("导入失败，未查询到数据");
                    return;
                }
                //当前请求第二个返回没有
                if (keyIndex == 1) {
                    KeyBean sonKey = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    SearchDidResBean bean = new SearchDidResBean();
                    bean.setPublicKey(sonKey.getPublicHex());
                    bean.setValue(restoreDid);
                    keyList.add(bean);
                }
                // restoreAccount must run first, because saveData serialises the cardInfoBean it
                // builds.
                restoreAccount();
                saveData();
                // 开启同步数字卡证书任务
                SyncCredentialTask syncCredentialTask = new SyncCredentialTask(new OnTypesCallbackListener() {

                    @Override
                    public void onResult(ArrayList<String> arrayList, List<MemberCardBean> data) {
                        showLoadingView(false);
                        activityViewModel.getImportStatus().postValue(1);
                        activityViewModel.getStep().postValue(1);
                    }
                });
                syncCredentialTask.execute();
            }
        });
    }

    /**
     * Builds one SM2 authentication per found key under the restored DID and a service on the
     * first authentication's id. It needs a non-empty keyList, which the observer guarantees
     * before calling it.
     */
    private void restoreAccount() {
        cardInfoBean = new CardInfoBean();
        // The card id is a fixed prefix followed by an int from a Random seeded with the current
        // time.
        cardInfoBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());
        cardInfoBean.setRootPublicKey(mainKey.getPublicHex());
        //did document 信息
        ArrayList<Authentication> authentications = new ArrayList<>();
        for (SearchDidResBean bean : keyList) {
            Authentication authentication = new Authentication();
            authentication.setId(bean.getValue());
            authentication.setPublicKey(bean.getPublicKey());
            authentication.setType("SM2");
            authentications.add(authentication);
        }
        //更新验证方式信息
        DidUtils.updateAuthentication(authentications);
        ServiceBuilder serviceBuilder = new ServiceBuilder();
        DidDocument document = serviceBuilder.buildId(restoreDid)
                .buildAuthentication(authentications)
                .buildService(new Service(authentications.get(0).getId(), ServiceEnum.getValueByKey("0"), ""))
                .build();
        //程序生成did documents
        DidServer didServer = new DidServer();
        // The generated document text is stored on the account, not sent anywhere here.
        String didDocument = didServer.generateDidDocument(document);

        //账户信息
        CardInfoBean.DIDAccountBean didAccount = new CardInfoBean.DIDAccountBean();
        didAccount.setDid(restoreDid);
        didAccount.setDidDoc(didDocument);
        didAccount.setName("我的账户");
        didAccount.setImage("0");//默认头像

        //密钥信息
        ArrayList<CardKeyBean> cardKeyBeans = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            CardKeyBean cardKeyBean = new CardKeyBean();
            // The path uses the list position, matching the index at which that key was queried.
            cardKeyBean.setPath("m/0/" + i + "/0");
            cardKeyBean.setPublicKey(keyList.get(i).getPublicKey());
            cardKeyBean.setType(i);//0 第一把 自增
            cardKeyBeans.add(cardKeyBean);
        }
        didAccount.setCreateKeyRequests(cardKeyBeans);

        ArrayList<CardInfoBean.DIDAccountBean> didAccounts = new ArrayList<>();
        didAccounts.add(didAccount);

        cardInfoBean.setDidAccounts(didAccounts);
        // The single restored account also becomes the current DID.
        cardInfoBean.setCurrentDID(didAccounts.get(0));


    }

    private void saveData() {
        //保存卡包数据到缓存
        String cardInfo = GsonUtils.toJson(cardInfoBean);
        MMKVUtil.get().setString("CARD_INFO",cardInfo);
        App.get().setCardInfo(cardInfoBean);

        //保存隐私信息到缓存
        CardPrivacyInformationBean cardPrivacyInformationBean = new CardPrivacyInformationBean();
        cardPrivacyInformationBean.setMnemonic(mnemonic);
        String cardPrivacyInfo = GsonUtils.toJson(cardPrivacyInformationBean);

        passWord = activityViewModel.getPassword().getValue();
        // Only the SM3 hash of the password is stored for later checks.
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(passWord));
        // The SHA-1 of the password is the SM4 key, so the mnemonic can be decrypted only with the
        // same password.
        byte[] key = EncryptUtil.bySHA1(passWord);

        SymmetricCrypto sm4 = SmUtil.sm4(key);
        byte[] encrypt = sm4.encrypt(cardPrivacyInfo);
        // ISO-8859-1 maps each byte to one character, so the ciphertext can be stored as a string
        // and turned back into the same bytes.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO",new String(encrypt, StandardCharsets.ISO_8859_1));

        //保存密码 一并保存默认勾选是记住密码
        FingerPrintUtil fingerPrintUtil = FingerPrintUtil.getInstance();
        String encryptPwd = fingerPrintUtil.encrypt(passWord);
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD",encryptPwd);
        // readPassword always sets this flag to true before submission, so true is stored here.
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", activityViewModel.getIsFingerPrint().getValue());
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD",true);

    }

    private void toScan() {
        // The password must be valid before scanning, because a scan that returns an empty result
        // ends the step directly.
        if (!readPassword()) {
            return;
        }
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .description(new PermissionDescription("申请权限“相机”", "APP需要获取您的相机权限，用于提供卡包授权登陆/活体检测/OCR识别/福利券识别服务。不用于其他用途，您可随时在设置中关闭权限。"))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        // Any denied permission silently cancels the scan.
                        if (!denied.isEmpty()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "importWord");
                        // The scan result comes back through the SCAN_RESULT_EVENT observer
                        // registered in init.
                        startActivity(ScanWordActivity.class, bundle);
                    }
                });
    }


}
