/*
 * Callback that receives the tapped row's view and up to three option indexes.
 */
package com.dordevik.common.ui.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** 选中后回调；返回 true 时选择框不关闭。 */
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
