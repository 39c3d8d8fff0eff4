/*
 * Keyboard and input helpers for EditText: hiding the soft keyboard for a field, and limiting a
 * phone field to digits of a fixed length.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框: 收起键盘、设置输入类型
 */
public class EdittextUtils {

    public static void hideSoftKey(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it has an effect only once the field is attached to a
        // window.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 电话输入框只收数字: phoneType 0 手机号 11 位, 1 座机号 8 位, 2 "400-" 后 7 位
     */
    public static void setInputListener(EditText editText, int phoneType) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // phoneType 1 gives 8, 2 gives 7, and any other value gives 11. The new filter array
        // replaces any filters already on the field.
        int maxLength = phoneType == 1 ? 8 : phoneType == 2 ? 7 : 11;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
