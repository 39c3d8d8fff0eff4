/*
 * Robolectric tests of how another app obtains the card holder's identity, and of how WeChat's
 * answer to a share is handled. The first test follows the scheme route: QZAppSdk's intent
 * resolves to ThirdPartyToAuthActivity, and agreeing hands over to the card module. The card's
 * response then returns through KBCallbackActivity, and the caller's callback receives identity
 * JSON. The second test checks that a cancel reaches the caller as an activity result. The third
 * test sends a WeChat-style response into WXEntryActivity and checks the toast.
 */
package com.dalrevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dalrevex.android.app.kbapi.KBCallbackActivity;
import com.dalrevex.android.app.wxapi.WXEntryActivity;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.kbCallBack.QZAppSdk;
import com.dalrevex.qzapp.R;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Callbacks from other apps: an app asking for the card's identity through QZAppSdk, and WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyToAuthActivityTest {

    /**
     * Shaped like DidServer's output for RAY_UNION_CHAIN: did, method, code, hash and version.
     */
    private static final String DID = "did:acftuid:1:9a2e:version1.0";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UnionApplication.getInstance().initSDK(app);
    }

    /** The client another app uses; what it hears goes into got ("cancel" for a cancel). */
    private static QZAppSdk sdk(List<String> got) {
        // Each success adds the raw result text to got, and each cancel adds cancel, so the
        // assertions can check both count and content.
        return new QZAppSdk(new QZAppSdk.AuthCallBack() {
            @Override
            public void onAuthSuccess(String resultData) {
                got.add(resultData);
            }

            @Override
            public void onAuthCancel() {
                got.add("cancel");
            }
        });
    }

    @Test
    public void anotherAppGetsTheIdentityTheCardAuthorises() throws Exception {
        CardInfoBean.DIDAccountBean account = new CardInfoBean.DIDAccountBean();
        account.did = DID;
        account.setImage("1");
        CardInfoBean card = new CardInfoBean();
        card.setCurrentDID(account);
        App.get().setCardInfo(card);
        // One stored credential entry; its issue time is what the caller later receives as
        // authTime.
        MMKVUtil.get().setString("VC_LIST", "[{\"vcType\":\"VerifiableCredential,MembersCredential\",\"status\":1,\"issueTime\":\"2026-03-01\"}]");

        // the other app calls through the scheme openqz://toauth/info
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        sdk(got).getInfoByScheme(caller);
        // The started intent is resolved through the package manager, so this also checks that the
        // manifest routes it to ThirdPartyToAuthActivity.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdPartyToAuthActivity.class.getName(),
                app.getPackageManager().resolveActivity(asked, 0).activityInfo.name);
        ActivityController<ThirdPartyToAuthActivity> controller = Robolectric.buildActivity(ThirdPartyToAuthActivity.class, asked).setup();
        ThirdPartyToAuthActivity auth = controller.get();
        assertEquals("授权" + app.getString(R.string.app_name) + "申请使用:",
                ((TextView) auth.findViewById(R.id.auth_app_name_tv)).getText().toString());

        // agreeing opens the card module's authorisation; the card hands back the member credential
        auth.findViewById(R.id.auth_content_agree_bt).performClick();
        // Agreeing starts DidVcAuthActivity in the card module, and the test answers in its place.
        Intent toCard = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dordevik.digitalcard.ui.auth.DidVcAuthActivity", toCard.getComponent().getClassName());
        AuthDidAndVCResponse vc = new AuthDidAndVCResponse();
        vc.did = DID;
        // One credential whose credentialSubject.content carries name and idNumber; the caller
        // receives idNumber as idCard.
        vc.vcList = Arrays.asList("{\"credentialSubject\":{\"id\":\"" + DID + "\",\"content\":{\"name\":\"李四\",\"idNumber\":\"310101199202021234\"}}}");
        DigitalPocket.instance().sendResp(app, vc, null);
        // The response is delivered by launching KBCallbackActivity with the intent that sendResp
        // started.
        Robolectric.buildActivity(KBCallbackActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Pausing and resuming the auth activity, then idling the main looper, lets it take in the
        // card's answer and run posted work before the asserts.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(auth.isFinishing());
        // There is exactly one success callback, and it holds name, idCard, did and authTime.
        assertEquals(1, got.size());
        JSONObject identity = new JSONObject(got.get(0));
        assertEquals("李四", identity.getString("name"));
        assertEquals("310101199202021234", identity.getString("idCard"));
        assertEquals(DID, identity.getString("did"));
        assertEquals("2026-03-01", identity.getString("authTime"));
    }

    @Test
    public void aCancelReachesTheOtherAppThroughItsActivityResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        QZAppSdk sdk = sdk(got);
        sdk.getInfoByStartActivityForResult(caller, QZAppSdk.AppDemoType);
        // This route uses startActivityForResult, so the intent is read from the caller's shadow,
        // and it must target this app's package.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(app.getPackageName(), asked.getComponent().getPackageName());
        ThirdPartyToAuthActivity auth = Robolectric.buildActivity(ThirdPartyToAuthActivity.class, asked).setup().get();
        auth.findViewById(R.id.auth_content_cancel_bt).performClick();
        // The auth activity's result code and intent are passed to the SDK under AuthRequestCode,
        // as the caller's onActivityResult would pass them.
        sdk.onActivityForResult(QZAppSdk.AuthRequestCode, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertEquals(Arrays.asList("cancel"), got);
    }

    @Test
    public void weChatsAnswerToAShareIsShownAndOtherIntentsAreLeft() {
        // WeChat answers at <package>.wxapi.WXEntryActivity, sent as its SDK sends messages
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle carries what the WeChat SDK sends: the serialised response plus its token
        // key.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        // targetActivity is compared because the resolved manifest entry is an alias for
        // WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo.targetActivity);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get().isFinishing());
        // ERR_OK leads to the share-success toast, after the activity has finished.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // With toasts reset, a bare intent with no WeChat data must finish the activity without
        // showing any toast.
        ShadowToast.reset();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
