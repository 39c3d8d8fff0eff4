/*
 * Stand-in for Umeng analytics (an ad/analytics service that is not rebuilt): events are kept in
 * memory instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Events reported so far, as "id map". */
    public static final List<String> EVENTS = new ArrayList<>();

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        EVENTS.add(eventId + " " + map);
    }
}
