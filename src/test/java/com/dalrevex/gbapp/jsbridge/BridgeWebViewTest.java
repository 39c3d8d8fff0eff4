/*
 * Drives BridgeWebView in both directions under Robolectric. The page side is the JsInterface
 * object the view registers under JS_INTERFACE_NAME; the test takes it from the shadow and calls
 * send() on it directly with JSON messages. The native side's output is read back as the last
 * JavaScript the view evaluated, after the main looper has been idled.
 */
package com.dalrevex.gbapp.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    private final BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
    private final BridgeWebView.JsInterface page =
            (BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);

    /**
     * Idles the main looper before reading, so work queued by the previous send or call has run;
     * otherwise the shadow could still report an older script.
     */
    private String lastJs() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void h5CallsTheAppAndGetsTheAnswer() {
        List<String> received = new ArrayList<>();
        webView.registerHandler("h5CallApp", (data, function) -> {
            received.add(data);
            function.onCallBack("ok");
        });
        // The data field is a JSON string inside JSON and is escaped twice, so the handler must
        // receive the inner object text once unescaped. The callbackId js_cb_1 must return as
        // responseId, together with the handler's "ok".
        page.send("{\"handlerName\":\"h5CallApp\",\"data\":\"{\\\"type\\\":\\\"getUserInfo\\\"}\",\"callbackId\":\"js_cb_1\"}");
        String js = lastJs();
        assertEquals(List.of("{\"type\":\"getUserInfo\"}"), received);
        assertTrue(js, js.contains("\"responseId\":\"js_cb_1\"") && js.contains("\"responseData\":\"ok\""));

        // Once unregistered, the same handler name reaches nothing, so received stays at its
        // single entry.
        webView.unregisterHandler("h5CallApp");
        page.send("{\"handlerName\":\"h5CallApp\",\"data\":\"again\"}");
        lastJs();
        assertEquals(1, received.size());
    }

    @Test
    public void appCallsH5AndReceivesItsReply() {
        List<String> replies = new ArrayList<>();
        webView.callHandler("appCallH5", "{\"type\":\"kbReset\"}", replies::add);
        String js = lastJs();
        assertTrue(js, js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative(") && js.contains("\"handlerName\":\"appCallH5\""));
        // The callbackId is generated by the view, so the test pulls it out of the emitted script
        // and echoes it as responseId; that routes "done" back to replies::add.
        Matcher id = Pattern.compile("\"callbackId\":\"([^\"]+)\"").matcher(js);
        assertTrue(id.find());
        page.send("{\"responseId\":\"" + id.group(1) + "\",\"responseData\":\"done\"}");
        lastJs();
        assertEquals(List.of("done"), replies);
    }
}
