/*
 * Chooses the first screen after a short delay, based on whether card data is saved in MMKV under
 * CARD_INFO. With nothing saved, it opens ImportOrCreateActivity after 1600 ms and passes on this
 * intent's extras. Otherwise it parses the JSON into a CardInfoBean, puts it in App, and opens
 * LoginActivity after 1200 ms with from=splash.
 */
package com.dordevik.digitalcard.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.base.BaseHandler;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.databinding.DcActivitySplashBinding;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.login.LoginActivity;

public class SplashActivity extends BaseActivity<DcActivitySplashBinding> {

    /**
     * msg.what 0 means no saved card and 1 means a card was loaded; any other value skips both
     * branches but still finishes.
     */
    private BaseHandler mHandler = new BaseHandler(this) {
        @Override
        public void baseHandleMessage(Message msg) {
            if (msg.what == 0) {
                SplashActivity.this.activity.startActivity(ImportOrCreateActivity.class, getIntent().getExtras());
            } else if (msg.what == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "splash");
                SplashActivity.this.activity.startActivity(LoginActivity.class, bundle);
            }
            // Both routes close the splash, so it is not left under the next screen.
            SplashActivity.this.activity.finish();
        }
    };

    @Override
    public void init() {

    }

    @Override
    public void initData() {
        String cardInfo = MMKVUtil.get().getString("CARD_INFO", "");
        if (TextUtils.isEmpty(cardInfo)) {
            mHandler.sendEmptyMessageDelayed(0, 1600);
        } else {
            CardInfoBean cardInfoBean = GsonUtils.fromJson(cardInfo, CardInfoBean.class);
            App.get().setCardInfo(cardInfoBean);
            // The card info is put into App before the message is sent, so LoginActivity and later
            // screens can read it from App.get().
            mHandler.sendEmptyMessageDelayed(1, 1200);
        }
    }

    /**
     * Back is ignored, so the user cannot leave during the delay while a routing message is still
     * pending.
     */
    @Override
    public void onBackPressed() {

    }
}
