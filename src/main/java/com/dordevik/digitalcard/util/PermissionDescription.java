/*
 * Explains to the user why permissions are being requested, as a callback of the permission
 * library. askWhetherRequestPermission picks either a blocking dialog shown before the request or
 * a top popup shown during it. onRequestPermissionStart posts the popup 350 ms later, and
 * onRequestPermissionEnd cancels that post and dismisses both windows. The chosen window type is
 * kept in a field shared by these calls, so they must reach the same instance in that order. Title
 * and text come from the constructor; the requested permissions do not change the wording.
 */
package com.dordevik.digitalcard.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dordevik.digitalcard.R;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.PermissionPageType;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * 权限描述回调
 */
public class PermissionDescription implements OnPermissionDescription {

    private static final int DESCRIPTION_WINDOW_TYPE_DIALOG = 0;
    private static final int DESCRIPTION_WINDOW_TYPE_POPUP = 1;

    /**
     * Static, so every instance posts to this one main-thread handler; removals are limited to one
     * instance by mHandlerToken.
     */
    public static final Handler HANDLER =new Handler(Looper.getMainLooper());

    /**
     * Set again on every askWhetherRequestPermission call and read later by
     * onRequestPermissionStart.
     */
    private int mDescriptionWindowType = DESCRIPTION_WINDOW_TYPE_DIALOG;
    /**
     * Tags the delayed popup post so onRequestPermissionEnd removes only this instance's callbacks
     * from the shared handler.
     */
    private final Object mHandlerToken = new Object();
    private Dialog mPermissionDialog;
    private PopupWindow mPermissionPopupWindow;
    private String title;
    private String descriptionText;

    public PermissionDescription(String title, String descriptionText) {
        this.title = title;
        this.descriptionText = descriptionText;
    }

    /**
     * A landscape screen under 8.5 inches gets the dialog, so a 6-inch phone held sideways sees a
     * dialog, while a 10-inch tablet gets the popup. Any permission that opens an opaque page also
     * forces the dialog.
     */
    @Override
    public void askWhetherRequestPermission(Activity activity, List<IPermission> requestedPermissions, Runnable requestRunnable, Runnable destroyRunnable) {
        // 判断当前的屏幕是否是横屏的，并且屏幕尺寸是否小于 8.5 英寸
        if (isActivityLandscape(activity) && getPhysicalScreenSize(activity) < 8.5) {
            // 使用普通对话框来做权限说明
            mDescriptionWindowType = DESCRIPTION_WINDOW_TYPE_DIALOG;
        } else {
            // 使用 PopupWindow 来做权限说明
            mDescriptionWindowType = DESCRIPTION_WINDOW_TYPE_POPUP;

            // 如果其中的权限申请页面是 PermissionPageType.OPAQUE_ACTIVITY，则改回使用 Dialog 来做权限说明
            for (IPermission permission : requestedPermissions) {
                PermissionPageType permissionClass = permission.getPermissionPageType(activity);
                // The loop only ever switches to dialog, so one opaque page among several
                // permissions is enough to force it.
                if (permissionClass == PermissionPageType.OPAQUE_ACTIVITY) {
                    mDescriptionWindowType = DESCRIPTION_WINDOW_TYPE_DIALOG;
                }
            }
        }

        // In popup mode the request starts at once, and the explanation is shown later by
        // onRequestPermissionStart while the request is in progress.
        if (mDescriptionWindowType == DESCRIPTION_WINDOW_TYPE_POPUP) {

            // 使用 PopupWindow 做权限说明时直接申请权限，不再询问用户
            requestRunnable.run();
        } else {
            // 显示一个 AlertDialog 告知用户为什么要申请这些权限
            showDialog(activity, title, generatePermissionDescription(activity, requestedPermissions),
                    "同意", (dialog, which) -> {
                        // 释放掉弹窗
                        dialog.dismiss();
                        // 请求申请权限
                        requestRunnable.run();
                    }, (dialog, which) -> {
                        // 释放掉弹窗
                        dialog.dismiss();
                        // Declining skips the request and runs the destroy callback instead. The
                        // dialog cannot be cancelled, so one of the two buttons has to be pressed.
                        destroyRunnable.run();
                    });
        }
    }

    @Override
    public void onRequestPermissionStart(Activity activity, List<IPermission> requestedPermissions) {

        // In dialog mode the user has already read the explanation before agreeing, so nothing
        // more is shown.
        if (mDescriptionWindowType != DESCRIPTION_WINDOW_TYPE_POPUP) {

            // 只有目前显示的是 PopupWindow 才需要显示，否则 Dialog 已经是显示状态了
            return;
        }

        // 延迟 350 毫秒后显示 PopupWindow
        HANDLER.postAtTime(() -> {

            // Runs on the main thread after the delay unless onRequestPermissionEnd removes it
            // first; showPopupWindow also returns early if the activity is finishing by then.
            showPopupWindow(activity, generatePermissionDescription(activity, requestedPermissions));
        },mHandlerToken, SystemClock.uptimeMillis() + 350);
    }

    /**
     * Cancelling the pending post first stops a popup from appearing after the request has ended;
     * both dismiss calls return early when nothing is showing.
     */
    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> requestedPermissions) {

        // 结束掉所有未执行的 Handler 回调
        HANDLER.removeCallbacksAndMessages(mHandlerToken);

        dismissPopupWindow();

        dismissDialog();
    }

    /**
     * 生成权限描述
     */
    private String generatePermissionDescription(Activity activity, List<IPermission> requestedPermissions) {
        // Returns the constructor text unchanged; the activity and permission list are not used.
        return descriptionText;
    }

    /**
     * 显示Diaglog
     */
    private void showDialog(Activity activity, String title, String message, String positiveName, DialogInterface.OnClickListener positiveButton,
                            DialogInterface.OnClickListener negativeButton) {
        // Dismisses any earlier dialog first, so only one is tracked in the field.
        if (mPermissionDialog != null) {
            dismissDialog();
        }

        // A finishing or destroyed activity cannot host a new window, so no dialog is created.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // AppCompat's AlertDialog needs an AppCompat-themed host, so other activities get the
        // framework AlertDialog with the same title, message and buttons.
        if (activity instanceof AppCompatActivity){
            mPermissionDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(positiveName, positiveButton).setNegativeButton("暂时不用", negativeButton).create();
        }else {
            mPermissionDialog = new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(positiveName, positiveButton).setNegativeButton("暂时不用", negativeButton).create();
        }
        mPermissionDialog.show();

        // 绑定 Dialog 与宿主 Activity 的生命周期
        WindowLifecycleManager.bindDialogLifecycle(activity, mPermissionDialog);
    }

    /**
     * 关闭Diaglog
     */
    private void dismissDialog() {
        if (mPermissionDialog == null) {
            return;
        }

        if (!mPermissionDialog.isShowing()) {
            return;
        }

        mPermissionDialog.dismiss();
        mPermissionDialog = null;
    }

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(Activity activity, String message) {
        if (mPermissionPopupWindow != null) {
            dismissPopupWindow();
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The decor view is used both as the inflation parent for layout params and as the anchor
        // for showAtLocation.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // attachToRoot is false because the PopupWindow, not the decor view, holds the inflated
        // view.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dc_permission_description_popup, decorView, false);
        mPermissionPopupWindow = new PopupWindow(activity);
        mPermissionPopupWindow.setContentView(contentView);
        // 设置宽度和高度
        mPermissionPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPermissionPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置动画样式
        mPermissionPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPermissionPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置是否可以触摸
        mPermissionPopupWindow.setTouchable(true);
        // 设置外部是否可以点击
        mPermissionPopupWindow.setOutsideTouchable(true);
        ((TextView) mPermissionPopupWindow.getContentView().findViewById(R.id.tv_permission_title)).setText(title);
        ((TextView) mPermissionPopupWindow.getContentView().findViewById(R.id.tv_permission_description)).setText(descriptionText);
        // 显示 PopupWindow 在顶部
        mPermissionPopupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);

        // 绑定 PopupWindow 与宿主 Activity 的生命周期
        WindowLifecycleManager.bindPopupWindowLifecycle(activity, mPermissionPopupWindow);
    }

    /**
     * 取消显示PopupWindow
     */
    private void dismissPopupWindow() {
        if (mPermissionPopupWindow == null) {
            return;
        }

        if (!mPermissionPopupWindow.isShowing()) {
            return;
        }

        mPermissionPopupWindow.dismiss();
        mPermissionPopupWindow = null;
    }

    /**
     * 判断当前的屏幕是否是横屏的
     */
    public static boolean isActivityLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取屏幕的物理尺寸，单位为英寸
     */
    public static double getPhysicalScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // With no default display the size is 0, which counts as under 8.5 inches and so chooses
        // the dialog when the screen is landscape.
        if (display == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point point = new Point();
        // Real size includes the system bars, so the whole panel is measured; only the dpi values
        // are taken from metrics.
        display.getRealSize(point);
        // 根据物理像素和每英寸像素点进行运算
        float tempFloat = point.x / metrics.xdpi;
        // Pixels divided by dpi give inches per side; 1080 x 2400 at 400 dpi gives 2.7 and 6.0, a
        // diagonal of about 6.58 inches.
        float tempFlaot2 = point.y / metrics.ydpi;
        // 根据勾股定理来运算
        return Math.sqrt(Math.pow(tempFloat, 2) + Math.pow(tempFlaot2, 2));
    }
}
