/*
 * Activity that receives results coming back from WeChat. Each incoming intent, at creation or
 * when the activity is reused, goes to the shared IWXAPI, which calls back onReq or onResp. Each
 * callback, and an intent the SDK does not handle, finishes the activity.
 */
package com.dalrevex.gbapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页(wxapi.WXEntryActivity 的父类): 把微信带回的结果交给 SDK 解析, 提示后关闭
 */
public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false result means the SDK did not take the intent, so no callback follows and the
        // page closes here.
        if (!WxPayAndShare.getInstance(this).getIWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.showLog("WXEntry onResp", baseResp.errCode + " " + baseResp.errStr);
        // Only a successful send-message response gets the success toast; other successful
        // response types and other error codes close without a toast.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            LogUtil.showToast(this, "分享成功");
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            LogUtil.showToast(this, "已取消");
        }
        finish();
    }
}
