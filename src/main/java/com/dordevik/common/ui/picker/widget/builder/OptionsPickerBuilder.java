/*
 * A fluent builder that collects a title and a preselected index. Each setter returns the builder,
 * and build passes the stored values and the listener to a new OptionsPickerView.
 */
package com.dordevik.common.ui.picker.widget.builder;

import android.content.Context;

import com.dordevik.common.ui.picker.widget.OptionsPickerView;
import com.dordevik.common.ui.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    /**
     * Null unless it is set.
     */
    private String title;
    /**
     * Defaults to 0, the first row. The view clamps it to the last item.
     */
    private int selectOption;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option) {
        this.selectOption = option;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, title, selectOption, listener);
    }
}
