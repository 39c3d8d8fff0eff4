/*
 * Reads a string-array resource by id through the given context.
 */
package com.dordevik.common.util;

import android.content.Context;

public class ResUtils {

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }
}
