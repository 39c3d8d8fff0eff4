/*
 * Checks that WxPayAndShare, with no client app installed in the Robolectric environment, returns
 * false for a timeline share and shows the not-installed toast; openWxMiddle also returns false.
 */
package com.dalrevex.gbapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WxPayAndShareTest {

    @Test
    public void withoutWeChatNothingIsSentAndTheUserIsTold() {
        WxPayAndShare share = WxPayAndShare.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(share.shareToWXSceneSession("https://x.example/a", new byte[0], "标题", "描述", WxPayAndShare.WXSceneTimeline));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(share.openWxMiddle("gh_id", "pages/index", 0));
    }
}
