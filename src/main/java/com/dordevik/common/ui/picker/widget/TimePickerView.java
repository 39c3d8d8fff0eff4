/*
 * Wraps a DatePickerDialog that opens at today's date. On confirm it builds a Date for the chosen
 * day at midnight in the default time zone and passes it to the listener along with the picker
 * view.
 */
package com.dordevik.common.ui.picker.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import com.dordevik.common.ui.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;

/** 日期选择框：选定年月日后回调该日 0 点的 Date。 */
public class TimePickerView {

    private final DatePickerDialog dialog;

    public TimePickerView(Context context, String title, OnTimeSelectListener listener) {
        Calendar now = Calendar.getInstance();
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear zeroes the time fields, so the Date is 00:00:00.000 on the picked day. The
            // month is 0-based, as DatePicker supplies it.
            picked.clear();
            picked.set(year, month, day);
            listener.onTimeSelected(picked.getTime(), view);
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (title != null) {
            dialog.setTitle(title);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
