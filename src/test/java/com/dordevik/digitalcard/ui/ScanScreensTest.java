/*
 * Runs the scanning screens under Robolectric with native graphics, so zxing's CodeUtils can draw
 * real QR bitmaps and decode them again. On ScanWordActivity, the gallery path decodes a picked
 * picture and posts its words on the SCAN_RESULT_EVENT channel of LiveEventBus.
 * ScanActivity.onScanResultCallback starts AuthBridgeActivity for an authorisation code and opens
 * a confirm dialog for a sign code. The click and waitUntil helpers come from WalletScreensTest.
 */
package com.dordevik.digitalcard.ui;

import static com.dordevik.digitalcard.ui.WalletScreensTest.click;
import static com.dordevik.digitalcard.ui.WalletScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity;
import com.dordevik.digitalcard.ui.card.importcard.ScanWordActivity;
import com.dordevik.digitalcard.ui.main.ScanActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.hutool.core.codec.Base64;

/** The camera screens open on the CameraX stand-in and hand on what a QR code holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanScreensTest {

    /** Picks a picture of a QR code of the content in ScanWordActivity's gallery; returns what it posts. */
    private static String scanWordsFromGallery(String content) throws Exception {
        List<String> posted = new ArrayList<>();
        // Every post is collected in order, and the last one is returned as the result.
        LiveEventBus.get("SCAN_RESULT_EVENT", String.class).observeForever(posted::add);
        Intent open = new Intent().putExtra("from", ScanWordActivity.FROM_IMPORT_WORD);
        ScanWordActivity activity = Robolectric.buildActivity(ScanWordActivity.class, open).setup().get();
        click(activity.findViewById(R.id.gallery_view));
        // The gallery button starts a pick-for-result, and receiveResult later answers that same
        // request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400 px QR image, compressed to PNG, which is lossless.
        CodeUtils.createQRCode(content, 400).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picture is registered under a content URI so that the activity's ContentResolver can
        // open it.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        waitUntil(() -> !posted.isEmpty());
        assertTrue(activity.isFinishing());
        return posted.get(posted.size() - 1);
    }

    @Test
    public void galleryPictureOfTheWordsIsPostedAndOtherContentRefused() throws Exception {
        String words = "山,水,日,月,风,云,花,草,书,画,琴,棋";
        // Twelve comma-separated words come back unchanged, while three words are posted as an
        // empty string.
        assertEquals(words, scanWordsFromGallery(words));
        assertEquals("", scanWordsFromGallery("山,水,日"));
    }

    @Test
    public void scannedAuthorisationCodeOpensTheAuthorisation() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // In Java source "\\\\" is two backslash characters, and that pair separates the code's
        // four parts.
        String code = "DA1\\\\did:ray:applicant\\\\MembersCredential\\\\uuid-7";
        // The QR image is generated and decoded again, so the callback receives a real zxing
        // Result.
        activity.onScanResultCallback(CodeUtils.parseCodeResult(CodeUtils.createQRCode(code, 400)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthBridgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(code, next.getStringExtra("code"));
        // The authorisation screen is told that the code came from a local scan.
        assertEquals("local", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedSignCodeAsksToSubmitToItsAddressAndOneWithoutTheAddressIsRefused() {
        String url = "http://localhost:8080/sign?id=7"; // its Base64 holds a slash
        // Each code is paired with the dialog text it must produce; the second code has no address
        // part and gets the not-supported text.
        String[] codeAndAsked = {"SIGN//" + Base64.encode("3f9a") + "/" + Base64.encode(url), "是否确认签名并提交至：" + url,
                "SIGN//" + Base64.encode("3f9a"), "暂不支持"};
        for (int i = 0; i < codeAndAsked.length; i += 2) {
            ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
            // The Result is built directly from the text, with no bytes, points or format, so no
            // image decoding takes place.
            activity.onScanResultCallback(new Result(codeAndAsked[i], null, null, null));
            shadowOf(Looper.getMainLooper()).idle();
            // Each round builds a new activity, and the latest dialog shown holds the expected
            // text in R.id.content.
            assertEquals(codeAndAsked[i + 1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        }
    }
}
