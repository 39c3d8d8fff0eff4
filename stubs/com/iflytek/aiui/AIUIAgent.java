/*
 * Stand-in for iFlytek AIUI's agent (speech recognition and speech synthesis in iFlytek's cloud;
 * the SDK is not on Maven Central and needs native code). There is no microphone or speaker here:
 * a recording "hears" the text in the system property qzapp.speech (README) and hands it back as
 * a dictation result; speaking a text starts and completes at once. Events reach the listener on
 * the main thread, in the order the SDK sends them.
 */
package com.iflytek.aiui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AIUIAgent {
    public static final String SPEECH_PROPERTY = "qzapp.speech";
    private final AIUIListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean recording;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent(listener);
    }

    public void sendMessage(AIUIMessage message) {
        switch (message.msgType) {
            case 22: // start recording
                recording = true;
                post(new AIUIEvent(11, 0, ""));
                break;
            case 23: // stop recording: what was heard, then the end of the recording
                if (recording) {
                    recording = false;
                    post(dictation(System.getProperty(SPEECH_PROPERTY, "")));
                    post(new AIUIEvent(12, 0, ""));
                }
                break;
            case 27: // speak: 1 start, 4 cancel
                if (message.arg1 == 1) {
                    post(new AIUIEvent(15, 1, ""));
                    post(new AIUIEvent(15, 5, ""));
                }
                break;
            default:
                break;
        }
    }

    /** A result event of sub "iat" whose content holds the words heard. */
    private static AIUIEvent dictation(String heard) {
        try {
            JSONObject content = new JSONObject().put("cnt_id", "0");
            JSONObject data = new JSONObject().put("params", new JSONObject().put("sub", "iat"))
                    .put("content", new JSONArray().put(content));
            AIUIEvent event = new AIUIEvent(1, 0, new JSONObject().put("data", new JSONArray().put(data)).toString());
            JSONObject word = new JSONObject().put("w", heard);
            JSONObject text = new JSONObject().put("ws", new JSONArray().put(new JSONObject().put("cw", new JSONArray().put(word))));
            event.data.putString("sid", "sid-iat");
            event.data.putString("tag", "audio-tag");
            event.data.putByteArray("0", new JSONObject().put("text", text).toString().getBytes(StandardCharsets.UTF_8));
            return event;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(AIUIEvent event) {
        handler.post(() -> listener.onEvent(event));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
