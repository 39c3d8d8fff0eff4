/*
 * A singleton that holds the module's shared state. It keeps the host context and SDK flag set by
 * init, the current card package cached in memory after loading from MMKV, the stored credentials
 * decoded on each call, and an IWXAPI handle.
 */
package com.dordevik.digitalcard;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/** 卡包模块的运行状态：宿主上下文、当前卡包与本地凭证；由 DigitalPocket.init 建立。 */
public class App {

    private static final App INSTANCE = new App();
    /**
     * Static, so getContext works without get().
     */
    private static Context context;
    private CardInfoBean cardInfo;
    private boolean sdk;
    private IWXAPI wxapi;

    public static App get() {
        return INSTANCE;
    }

    /** 未初始化时为 null。 */
    public static Context getContext() {
        return context;
    }

    public static void init(Context appContext, boolean sdk) {
        context = appContext;
        INSTANCE.sdk = sdk;
        // Clearing the cache makes the next getCardInfo reload from storage.
        INSTANCE.cardInfo = null;
    }

    /** 当前卡包；未设置时读取已保存的 CARD_INFO，没有卡包时为 null。 */
    public CardInfoBean getCardInfo() {
        // Lazy load. Once a non-null bean is cached, later changes to CARD_INFO in storage are not
        // seen until init or setCardInfo runs.
        if (cardInfo == null) {
            String json = MMKVUtil.get().getString("CARD_INFO");
            if (!TextUtils.isEmpty(json)) {
                cardInfo = GsonUtils.fromJson(json, CardInfoBean.class);
            }
        }
        return cardInfo;
    }

    /**
     * Updates memory only and does not write CARD_INFO.
     */
    public void setCardInfo(CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    /** 本地保存的凭证（VC_LIST）。 */
    public List<LocalVcBean> getLocalCredentialList() {
        String json = MMKVUtil.get().getString("VC_LIST");
        // An empty string or a JSON null both end up as a new empty list, so callers never get
        // null.
        List<LocalVcBean> list = TextUtils.isEmpty(json) ? null
                : GsonUtils.fromJson(json, new TypeToken<List<LocalVcBean>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** 作为宿主 App 内的 SDK 运行。 */
    public boolean isSDK() {
        return sdk;
    }

    public IWXAPI getWXAPI() {
        return wxapi;
    }

    public void setWXAPI(IWXAPI wxapi) {
        this.wxapi = wxapi;
    }
}
