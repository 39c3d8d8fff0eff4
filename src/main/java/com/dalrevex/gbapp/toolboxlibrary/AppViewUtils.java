/*
 * Changes a view's size, margins, visibility and rendering, and a dialog window's width and
 * gravity, all in pixels; dp2Px converts density-independent values first. Size and margin helpers
 * edit the view's existing LayoutParams and reapply them with setLayoutParams so a new layout pass
 * runs. Only initViewSize creates params when the view has none. setViewGray and reSetView are a
 * pair: the first installs a grayscale filter on a hardware layer, and the second removes the
 * layer and the filter with it.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 控件尺寸、边距、置灰与对话框铺满(像素)
 */
public class AppViewUtils {

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest value: 10dp at density 2.75 is
        // 27.5, which gives 28 instead of 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int displayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void initViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent may have no params. Plain LayoutParams, which carry no
        // margins, are created then.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void initHeightPXSize(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without params nothing changes, unlike initViewSize.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void initWidthPXSize(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    private static void setMargin(View view, int left, int top, int right) {
        // Only margin-capable params are changed; otherwise the call does nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Integer.MIN_VALUE marks "keep the current margin", which lets the three public
            // setters share this method. The bottom margin is never touched.
            params.leftMargin = left == Integer.MIN_VALUE ? params.leftMargin : left;
            params.topMargin = top == Integer.MIN_VALUE ? params.topMargin : top;
            params.rightMargin = right == Integer.MIN_VALUE ? params.rightMargin : right;
            view.setLayoutParams(params);
        }
    }

    public static void setLeftMargin(View view, int margin) {
        setMargin(view, margin, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void setTopMargin(View view, int margin) {
        setMargin(view, Integer.MIN_VALUE, margin, Integer.MIN_VALUE);
    }

    public static void setRightMargin(View view, int margin) {
        setMargin(view, Integer.MIN_VALUE, Integer.MIN_VALUE, margin);
    }

    /**
     * 置灰(哀悼模式、不可用)
     */
    public static void setViewGray(View view) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color, turning the view and its children gray.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The paint's filter is applied when the hardware layer is drawn, so it covers everything
        // the view draws.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void reSetView(View view) {
        // Dropping the layer also drops the paint, which restores normal colors.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public static void setViewShowOrHide(View view, boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 对话框铺满屏幕宽度, 贴底显示
     */
    public static void fillToShow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width, with the height fitted to the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * 对话框铺满宽度, 贴顶显示
     */
    public static void dialogTopToShow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
        }
    }
}
