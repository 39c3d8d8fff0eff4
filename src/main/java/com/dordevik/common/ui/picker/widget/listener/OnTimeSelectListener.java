/*
 * Callback that receives the picked date and the picker view that produced it.
 */
package com.dordevik.common.ui.picker.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View view);
}
