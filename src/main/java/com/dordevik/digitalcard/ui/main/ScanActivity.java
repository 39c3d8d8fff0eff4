/*
 * Scans QR codes with the camera and sends each decoded text down one of four paths. A code
 * accepted by isAuth opens AuthBridgeActivity, and a "SIGN//" payload asks for confirmation before
 * signing a hash and posting it to a decoded URL through the view model. Text starting with "http"
 * opens a web view, and anything else shows an unsupported dialog. For signing,
 * generateSubFirstPrivateKey rebuilds a private key from locally stored encrypted data. The
 * upload-status observer or requestError then shows the final dialog, whose button finishes the
 * activity.
 */
package com.dordevik.digitalcard.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.request.ScanDataReqBean;
import com.dordevik.digitalcard.databinding.DcActivityScanBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.mvvm.main.ScanViewModel;
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity;
import com.dordevik.digitalcard.ui.main.certificate.MyWebViewActivity;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.blankj.utilcode.util.GsonUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.SecretKey;
import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanActivity extends BaseMVVMActivity<DcActivityScanBinding, ScanViewModel> implements CameraScan.OnScanResultCallback {

    private Handler delayHandler = new Handler();
    /**
     * Created in init and released in onDestroy, so onDestroy relies on init having run.
     */
    private CameraScan mCameraScan;

    private String from;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mCameraScan = new DefaultCameraScan(this, mBinding.mPreviewView);

        // Only QR formats are decoded, including vertical and colour-inverted codes, searched
        // across the whole frame.
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setSupportVerticalCode(true)
                .setSupportLuminanceInvert(true)//是否支持识别反色的二维码
                .setFullAreaScan(true);//设置是否全区域识别

        // Analysis is switched on just before the camera starts, so every decoded frame reaches
        // onScanResultCallback on this activity.
        mCameraScan.setPlayBeep(false)//设置是否播放音效
                .setVibrate(true)//设置是否震动
                .setCameraConfig(new ResolutionCameraConfig(this))//设置相机配置
                .setNeedAutoZoom(true)//智能识别太远太小的码自动缩放
                .setNeedTouchZoom(true)//是否支持触摸缩放
                .setDarkLightLux(45f)//设置环境过暗，自动打开闪光灯临界值
                .setBrightLightLux(100f)//设置环境足够光照亮度值
                .setOnScanResultCallback(this)//设置二维码回调
                .setAnalyzer(new MultiFormatAnalyzer(config))
                .setAnalyzeImage(true)
                .startCamera();
    }

    @Override
    protected void onDestroy() {
        mCameraScan.release();
        super.onDestroy();
    }

    @Override
    public void initData() {
        from = getIntent().getStringExtra("from");
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        if (isAuth(result.getText())) {
            Bundle bundle = new Bundle();
            bundle.putString("code", result.getText());
            // The raw scanned text is forwarded unchanged, with "local" marking that it came from
            // this scanner.
            bundle.putString("from", "local");
            startActivity(AuthBridgeActivity.class, bundle);

            finish();
            return false;
        } else {
            // The indexOf check makes sure a '/' follows the prefix, so the two-part split below
            // cannot give a single element. For example, "SIGN//AAA/BBB" becomes "AAA/BBB", and
            // then hash is decoded from "AAA" and url from "BBB". With a split limit of 2,
            // everything after the first '/' stays in the second part.
            if (result.getText().startsWith("SIGN//") && result.getText().indexOf('/', 6) != -1) {
                String subData = result.getText().substring(6);
                System.out.println("----> data : " + subData);
                // Analysis stops here so later frames do not open more dialogs while this one
                // waits for an answer.
                mCameraScan.setAnalyzeImage(false);

                String[] splitData = subData.split("/", 2);
                final String hash = Base64.decodeStr(splitData[0]);
                final String url = Base64.decodeStr(splitData[1]);

                // Cancel closes the scanner. Submit signs and uploads, and the outcome then
                // appears through registerViewModel or requestError.
                CommonDialog confirmDialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示",
                        "是否确认签名并提交至：" + url, "确定", "取消", 220, new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(CenterPopupView view) {
                        view.dismiss();
                        uploadSignData(hash, url);
                    }

                    @Override
                    public void onCancel(CenterPopupView view) {
                        view.dismiss();
                        finish();
                    }
                });
                // Outside touches and the back key cannot dismiss the dialog, so the user must
                // press one of its buttons.
                new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(confirmDialog)
                        .show();
            } else if (result.getText().startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", result.getText());
                startActivity(MyWebViewActivity.class, bundle);
                finish();
            } else {
                // A null cancel label gives a single-button dialog, which is why onCancel below
                // has no body.
                mCameraScan.setAnalyzeImage(false);

                CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示",
                        "暂不支持", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(CenterPopupView view) {
                        view.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel(CenterPopupView view) {
                    }
                });
                new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(dialog)
                        .show();
            }
        }

        return true;
    }

    /**
     * 签名并提交数据
     */
    private void uploadSignData(String hash, String url) {
        // The hash string is signed with the RAY_SM2 strategy, using the key derived from local
        // storage. The request then carries the current DID, the hash and the signature to the
        // scanned URL.
        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(generateSubFirstPrivateKey());
        secretKey.setJsonString(hash);
        String sign = encryptionStrategy.applySignData(secretKey);

        ScanDataReqBean reqBean = new ScanDataReqBean();
        reqBean.setApplicantDid(App.get().getCardInfo().getCurrentDID().getDid());
        reqBean.setHash(hash);
        reqBean.setSign(sign);
        mViewModel.uploadDataByUrl(this, url, reqBean);
    }

    /**
     * 判断是否是认证码，采用正则表达式方式进行匹配
     */
    private boolean isAuth(String code) {
        if (TextUtils.isEmpty(code)) return false;

        String mStr = "^DA.*did:.*\\\\\\\\.*$";
        Pattern p = Pattern.compile(mStr);
        Matcher m = p.matcher(code);

        if (m.matches() && code.split("\\\\\\\\").length >= 4) return true;

        return false;
    }

    @Override
    protected ScanViewModel getViewModel() {
        // The view model is scoped to this activity, so registerViewModel observes the same
        // instance that uploadSignData calls.
        return new ViewModelProvider(this).get(ScanViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示",
                "操作失败", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onSubmit(CenterPopupView view) {
                view.dismiss();
                finish();
            }

            @Override
            public void onCancel(CenterPopupView view) {
            }
        });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();
    }

    @Override
    protected void registerViewModel() {
        // Any value emitted, whatever its content, is treated as success, and confirming it closes
        // the scanner.
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                CommonDialog dialog = new CommonDialog(ScanActivity.this, R.drawable.dc_icon_dialog_tip, "温馨提示",
                        "操作成功", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(CenterPopupView view) {
                        view.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel(CenterPopupView view) {
                    }
                });
                new XPopup.Builder(ScanActivity.this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(dialog)
                        .show();
            }
        });
    }

    /**
     * 本地生成第一颗从私钥
     */
    private String generateSubFirstPrivateKey() {
        String encryptData = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
        String txt = FingerPrintUtil.getInstance().decrypt(encryptData);
        byte[] ciphertext = EncryptUtil.bySHA1(txt);
        SymmetricCrypto sm4 = SmUtil.sm4(ciphertext);
        String privateData = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // Reading the stored string as ISO-8859-1 turns each character back into one byte, so the
        // ciphertext bytes are recovered as stored.
        String privateInfoTxt = StrUtil.utf8Str(sm4.decrypt(privateData.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean bean = GsonUtils.fromJson(privateInfoTxt, CardPrivacyInformationBean.class);

        String seedHex = KeyManager.getInstance().getSeedBin(bean.getMnemonic());

        // Only the path of the first create-key request is used.
        CardKeyBean requestBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        return KeyManager.getInstance().getSonKey(seedHex, requestBean.getPath()).getPrivateHex();
    }
}
