/*
 * Gives a host app a single entry point to the card wallet. init sets up MMKV storage, the shared
 * App state and the network base address, and the query methods then read the current DID and
 * local credentials from App. The launch methods start wallet screens by class name, and those
 * screens return results through sendResp as an Intent carrying a type code and the response's
 * JSON. The host passes that Intent to handleIntent, which rebuilds the typed object.
 * verifySignature and pushPhone apply SM2 with the current DID's keys.
 */
package com.dordevik.digitalcard.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.INetworkRequiredInfo;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;

import java.util.ArrayList;

/**
 * 宿主 App 使用卡包的入口。结果以 Intent 送回宿主的回调页（sendResp），宿主在该页以 handleIntent 取出。
 */
public class DigitalPocket {

    /** 宿主接收结果的默认页面。 */
    public static final String DEFAULT_CALLBACK = "com.dalrevex.android.app.kbapi.KBCallbackActivity";
    /**
     * handleIntent reads this code to decide which class the EXTRA_RESPONSE JSON is parsed into.
     */
    private static final String EXTRA_TYPE = "_kbapi_type";
    private static final String EXTRA_RESPONSE = "_kbapi_response";
    /**
     * An eagerly created singleton; init is what sets up the App and Api state the other methods
     * read.
     */
    private static final DigitalPocket INSTANCE = new DigitalPocket();

    /**
     * Null until init runs.
     */
    private EnvEnum env;
    private OnRegisterListener registerListener;

    public static DigitalPocket instance() {
        return INSTANCE;
    }

    public void init(Context context, EnvEnum env) {
        init(context, env, null);
    }

    /** 初始化：本地存储、后台地址（系统属性 qzapp.host 给出时用它，否则用 env 的地址）。 */
    public void init(Context context, EnvEnum env, OnRegisterListener listener) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MMKV.initialize(appContext);
        this.env = env;
        this.registerListener = listener;
        App.init(appContext, true);
        String host = System.getProperty("qzapp.host");
        String baseUrl = TextUtils.isEmpty(host) ? env.getBaseUrl() : (host.endsWith("/") ? host : host + "/");
        Api.init(new INetworkRequiredInfo() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public boolean isDebug() {
                // Every environment other than ENV_RELEASE counts as debug.
                return env != EnvEnum.ENV_RELEASE;
            }

            @Override
            public String getAppVersionName() {
                // No version name is given to the network layer.
                return null;
            }
        });
    }

    public EnvEnum getEnv() {
        return env;
    }

    public void setWXAPI(IWXAPI api) {
        App.get().setWXAPI(api);
    }

    /** 有卡包时返回其当前 DID 与头像，否则 null。 */
    public PocketInfo hasPocket() {
        CardInfoBean card = App.get().getCardInfo();
        // Having no card and having no current DID both count as no pocket.
        if (card == null || card.getCurrentDID() == null) {
            return null;
        }
        PocketInfo info = new PocketInfo();
        info.did = card.getCurrentDID().did;
        String image = card.getCurrentDID().getImage();
        // The image field holds an index into Constants.HEAD_RESOURCE: "3" picks entry 3 and an
        // empty value picks 0, while a non-numeric value throws NumberFormatException.
        int index = TextUtils.isEmpty(image) ? 0 : Integer.parseInt(image);
        info.avatarBitmap = BitmapFactory.decodeResource(App.getContext().getResources(), Constants.HEAD_RESOURCE[index]);
        return info;
    }

    /** 当前 DID；没有卡包时为 ""。 */
    public String getDid() {
        CardInfoBean card = App.get().getCardInfo();
        return card == null || card.getCurrentDID() == null ? "" : card.getCurrentDID().did;
    }

    /** 持有的有效凭证类型（如 "MembersCredential"）。 */
    public ArrayList<String> getList() {
        ArrayList<String> types = new ArrayList<>();
        // Without a DID the list stays empty, even if credentials are stored.
        if (!getDid().isEmpty()) {
            for (LocalVcBean vc : App.get().getLocalCredentialList()) {
                String type = shortType(vc.getVcType());
                // Only statuses 1 and 2 count, and each short type appears once even when several
                // credentials share it.
                if ((vc.getStatus() == 1 || vc.getStatus() == 2) && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /** type 为 "member" 时取会员凭证，否则取该类型的凭证；没有时为 null。 */
    public VcInfo getCertificateInfo(String type) {
        // Only "member" is aliased; any other value must already be a short type such as
        // "UnionCredential".
        String wanted = "member".equals(type) ? "MembersCredential" : type;
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            // Returns the first stored match with status 1 or 2, so among duplicates the earlier
            // one in local order wins.
            if (wanted.equals(shortType(vc.getVcType())) && (vc.getStatus() == 1 || vc.getStatus() == 2)) {
                VcInfo info = new VcInfo();
                info.vcType = vc.getVcType();
                info.vcDate = vc.getIssueTime();
                info.vcData = vc.getVcData();
                return info;
            }
        }
        return null;
    }

    /** 打开卡包（SplashActivity：无卡时建卡或导入，有卡时解锁）；returnDid 时以 DidResponse 把 DID 送回宿主。 */
    public void openPocket(Context context, boolean returnDid) {
        // returnDid is passed as a boolean extra on the SplashActivity intent.
        context.startActivity(screen(context, "ui.SplashActivity").putExtra("returnDid", returnDid));
    }

    /** 第三方授权码（DA1/DA2/DA3），交 AuthBridgeActivity；结果以 QrCodeResponse 送回。 */
    public void vcAuth(Context context, String code) {
        // A malformed code stops here with a toast: no screen opens, so no response is sent.
        if (!Utils.isAuth(code)) {
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }
        // Also passes from set to "local" alongside the code.
        context.startActivity(screen(context, "ui.auth.AuthBridgeActivity").putExtra("code", code).putExtra("from", "local"));
    }

    /** DID 与凭证授权；结果以 AuthDidAndVCResponse 送回。 */
    public void authByDidAndVC(Context context, String code) {
        context.startActivity(screen(context, "ui.auth.DidVcAuthActivity").putExtra("code", code));
    }

    private static Intent screen(Context context, String name) {
        // Targets the context's own package, with the class name prefixed: "ui.SplashActivity"
        // becomes com.dordevik.digitalcard.ui.SplashActivity.
        return new Intent().setClassName(context, "com.dordevik.digitalcard." + name);
    }

    /** 把结果送到 callback 所指的页面（空时为宿主的默认回调页）。 */
    public void sendResp(Context context, BaseResponse response, String callback) {
        Intent intent = new Intent();
        // The callback class is looked up in the caller's own package.
        intent.setComponent(new ComponentName(context.getPackageName(), TextUtils.isEmpty(callback) ? DEFAULT_CALLBACK : callback));
        intent.putExtra(EXTRA_TYPE, response.getType());
        // The whole response, subclass fields included, is serialised to JSON; the type code
        // travels separately so handleIntent knows which class to parse it into.
        intent.putExtra(EXTRA_RESPONSE, GsonUtils.toJson(response));
        // NEW_TASK lets a non-Activity context start the page, and SINGLE_TOP reuses the callback
        // page when it is already on top, delivering the intent to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** 从 sendResp 的 Intent 取出结果交给 handler；不是卡包结果时返回 false。 */
    public boolean handleIntent(Intent intent, IKBAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_RESPONSE)) {
            return false;
        }
        // A missing type reads as 0, which matches no case, so the method returns false.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        String json = intent.getStringExtra(EXTRA_RESPONSE);
        BaseResponse response;
        switch (type) {
            case BaseResponse.TYPE_AUTH_DID:
                response = GsonUtils.fromJson(json, AuthDidResponse.class);
                break;
            case BaseResponse.TYPE_AUTH_DID_AND_VC:
                response = GsonUtils.fromJson(json, AuthDidAndVCResponse.class);
                break;
            case BaseResponse.TYPE_DID:
                response = GsonUtils.fromJson(json, DidResponse.class);
                break;
            case BaseResponse.TYPE_QR_CODE:
                response = GsonUtils.fromJson(json, QrCodeResponse.class);
                break;
            case BaseResponse.TYPE_CARD_BACK:
            case BaseResponse.TYPE_CARD_RESET:
                // CommonResponse gets its type from its constructor, so it is built here with the
                // received code, and only errorCode and errorMsg are copied from a DidResponse
                // parse of the same JSON.
                CommonResponse common = new CommonResponse(type);
                BaseResponse fields = GsonUtils.fromJson(json, DidResponse.class);
                common.errorCode = fields.errorCode;
                common.errorMsg = fields.errorMsg;
                response = common;
                break;
            default:
                return false;
        }
        handler.onResponse(response);
        return true;
    }

    /** 校验 encryptCode 是否为当前 DID 的密钥（encryptType "SM2#keys-序号"）对 code 的签名。 */
    public boolean verifySignature(String code, String encryptCode, String encryptType) {
        CardInfoBean card = App.get().getCardInfo();
        // A missing card or DID, or an encryptType without the "SM2#keys-" prefix, returns false
        // before any key lookup.
        if (card == null || card.getCurrentDID() == null || TextUtils.isEmpty(encryptType) || !encryptType.startsWith("SM2#keys-")) {
            return false;
        }
        String publicKey;
        try {
            // The suffix indexes the DID's createKeyRequests, so "SM2#keys-1" uses entry 1's
            // public key; "SM2#keys-x" or "SM2#keys--1" throws and returns false.
            int index = Integer.parseInt(encryptType.substring("SM2#keys-".length()));
            publicKey = card.getCurrentDID().getCreateKeyRequests().get(index).getPublicKey();
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return false;
        }
        return EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).verifySignData(publicKey, code, encryptCode);
    }

    /** 以 DID 的第一个密钥对手机号签名，经 init 时给的回调交宿主上报。 */
    public void pushPhone(String did, String phone) {
        // Without a listener from init, nothing is signed or reported.
        if (registerListener == null) {
            return;
        }
        SecretKey secretKey = new SecretKey();
        // Signs with private key 0 and reports the first authentication entry's id as keyId, the
        // same pairing SyncCredentialTask uses.
        secretKey.setPrivateKey(EncryptUtil.getCardPrivateKey(0));
        secretKey.setJsonString(phone);
        String sign = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applySignData(secretKey);
        DidDocument doc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
        String keyId = doc.getAuthentication().get(0).getId();
        registerListener.onRegister(did, phone, sign, keyId);
    }

    private static String shortType(String vcType) {
        // Drops everything up to and including the first comma; null gives "", and a value without
        // a comma is returned whole.
        return vcType == null ? "" : vcType.substring(vcType.indexOf(',') + 1);
    }
}
