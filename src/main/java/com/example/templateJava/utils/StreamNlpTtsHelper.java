package com.example.templateJava.utils;

import org.json.JSONObject;

/**
 * Between the speech engine and the chat: hands on the speech audio that comes back for a text,
 * and tells when its last frame has come.
 */
public class StreamNlpTtsHelper {
    public interface Listener {
        void onText(OutTextSeg textSeg);

        void onTtsData(JSONObject params, byte[] data);

        void onFinish(String text);
    }

    public static class OutTextSeg {
        String mText;
        private final String tag;
        private final boolean begin;

        OutTextSeg(String tag, String text, boolean begin) {
            this.tag = tag;
            this.mText = text;
            this.begin = begin;
        }

        public String getTag() {
            return tag;
        }

        public boolean isBegin() {
            return begin;
        }

        @Override
        public String toString() {
            return tag + ":" + mText;
        }
    }

    private final Listener listener;
    /** The shortest text segment to speak. */
    private int textMinLimit;

    public StreamNlpTtsHelper(Listener listener) {
        this.listener = listener;
    }

    public void setTextMinLimit(int limit) {
        textMinLimit = limit;
    }

    /** Audio of a text; its last frame (dts 2) finishes it. */
    public void onOriginTtsData(String tag, JSONObject params, byte[] data) {
        listener.onTtsData(params, data);
        JSONObject content = params.optJSONArray("data").optJSONObject(0).optJSONArray("content").optJSONObject(0);
        if (content.optInt("dts") == 2) {
            listener.onFinish(tag);
        }
    }

    public void clear() {
    }
}
