/*
 * A numeric text field capped at four characters that starts with its text masked.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** 4 位数字密码输入框；setTextStyle(0) 明文显示，1 以圆点遮挡。 */
public class SplitEditText extends AppCompatEditText {
    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input after 4 characters, pasted text included.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        setTextStyle(1);
    }

    public void setTextStyle(int style) {
        // Any style other than 0 masks the text.
        setTransformationMethod(style == 0 ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }
}
