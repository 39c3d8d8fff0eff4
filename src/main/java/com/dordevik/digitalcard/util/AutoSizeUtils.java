/*
 * Converts dp to pixels by display density and adds 0.5 before truncating, so 10.6 px becomes 11
 * and 10.4 px becomes 10.
 */
package com.dordevik.digitalcard.util;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
