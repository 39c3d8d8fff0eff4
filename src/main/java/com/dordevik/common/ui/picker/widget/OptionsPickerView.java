/*
 * A single-choice dialog. setPicker stores the items, and show turns them into labels with
 * String.valueOf and builds an AlertDialog with the preselected row checked. A row tap sends its
 * index to the listener as the first option, and the listener's return value decides whether the
 * dialog closes.
 */
package com.dordevik.common.ui.picker.widget;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dordevik.common.ui.picker.widget.listener.OnOptionsSelectListener;

/** 单列选项选择框：列出 setPicker 给的选项，点选后回调其下标。 */
public class OptionsPickerView {

    private final Context context;
    private final String title;
    private final int selectOption;
    private final OnOptionsSelectListener listener;
    private Object[] items = new Object[0];
    private AlertDialog dialog;

    public OptionsPickerView(Context context, String title, int selectOption, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.selectOption = selectOption;
        this.listener = listener;
    }

    /**
     * Keeps the array by reference and should be called before show, because labels are built only
     * there.
     */
    public void setPicker(Object[] items) {
        this.items = items;
    }

    public void show() {
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = String.valueOf(items[i]);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, Math.min(selectOption, labels.length - 1), null)
                .create();
        dialog.show();
        // The list is read after show so that the click handler is attached to the list that was
        // created.
        ListView list = dialog.getListView();
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Options two and three are always 0 for this single column, and a false return
            // dismisses the dialog.
            if (!listener.onOptionsSelect(view, position, 0, 0)) {
                dialog.dismiss();
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
