/*
 * A fluent builder for TimePickerView that holds the context, the listener and an optional title.
 * Each build call creates a new dialog.
 */
package com.dordevik.common.ui.picker.widget.builder;

import android.content.Context;

import com.dordevik.common.ui.picker.widget.TimePickerView;
import com.dordevik.common.ui.picker.widget.listener.OnTimeSelectListener;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    /**
     * Null unless it is set. In that case the dialog keeps its default title.
     */
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, title, listener);
    }
}
