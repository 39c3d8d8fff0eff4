package com.dalrevex.kbCallBack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

/**
 * 快本调起qz的sdk类
 */
public class QZAppSdk {

    public interface AuthCallBack {
        /**
         * 授权成功
         *
         * @param resultData
         */
        void onAuthSuccess(String resultData);

        /**
         * 授权失败或取消
         */
        void onAuthCancel();
    }

    /**
     * Extra name under which the returned intent must carry the result.
     */
    private final String infoKey = "InfoKey";
    private final String schemeUrl = "openqz://toauth/info?";
    /**
     * Action the receiver is registered for; only broadcasts with this action reach
     * AuthorReceiver.
     */
    private final String filterActionString = "com.dalrevex.broardcast.server";
    private AuthorReceiver authorReceiver;
    /**
     * Request code that onActivityForResult matches; results with other codes are ignored.
     */
    public static final int AuthRequestCode = 0x9999;

    /**
     * Suffixes appended to "com.dalrevex." to form the target package, so "qz" gives
     * com.dalrevex.qz.
     */
    public static final String AppPRODType = "qz"; //生产环境包名后缀
    public static final String AppDemoType = "qzapp";//demo环境包名后缀

    private AuthCallBack authCallBack;

    private final String typeScheme = "scheme";
    private final String typeFormActivity = "startActivityForResult";

    /**
     * 构造方法 重新赋值授权回调
     *
     * @param authCallBack
     */
    public QZAppSdk(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    /**
     * scheme方式调用
     *
     * @param context
     */
    public void getInfoByScheme(Context context) {
        if (null != context) {
            try {
                String appPackageName = context.getPackageName();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(appPackageName, 0);
                String appName = null;
                if (null != info) {
                    appName = context.getString(info.labelRes);
                }
                if (null == appName) appName = "";
                String param = "appPackageName=" + appPackageName + "&appName=" + appName + "&type=" + typeScheme;
                String uri = schemeUrl + param;

                Intent intent = new Intent();
                intent.setData(Uri.parse(uri));
                // One receiver instance is reused across calls. It is registered before the
                // activity starts so that a reply cannot arrive before anything is listening.
                if (null == authorReceiver) {
                    authorReceiver = new AuthorReceiver();
                }
                IntentFilter filter = new IntentFilter(filterActionString);
                context.registerReceiver(authorReceiver, filter);
                context.startActivity(intent);
            } catch (Exception e) {
                // The failure may occur before registration, in which case unregistering throws
                // IllegalArgumentException, which is ignored.
                if (null != authorReceiver) {
                    try {
                        context.unregisterReceiver(authorReceiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // Any failure, such as no app handling the URI, is reported as a cancel.
                if (null != authCallBack) {
                    authCallBack.onAuthCancel();
                }
            }
        }
    }

    /**
     * 通过startActivityForResult方式调用
     *
     * @param context
     */
    public void getInfoByStartActivityForResult(Context context, String AppType) {
        try {
            if (null != context) {
                String appPackageName = context.getPackageName();
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(appPackageName, 0);
                String appName = null;
                if (null != info) {
                    appName = context.getString(info.labelRes);
                }
                if (null == appName) appName = "";

                Intent intent = new Intent();
                // The explicit component needs the target app installed. If it is not, or if
                // context is not an Activity for the cast below, the exception is caught and
                // reported as a cancel.
                ComponentName componentName = new ComponentName("com.dalrevex." + AppType, "com.dalrevex.activity.ThirdPartyToAuthActivity");
                intent.setComponent(componentName);
                intent.putExtra("appPackageName", appPackageName);
                intent.putExtra("appName", appName);
                intent.putExtra("type", typeFormActivity);
                ((Activity) context).startActivityForResult(intent, AuthRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != authCallBack) {
                authCallBack.onAuthCancel();
            }
        }
    }

    /**
     * startActivityForResult的流程中在调用方的OnActivityResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent intent) {
        // A null intent produces no callback at all, not even onAuthCancel.
        if (requestCode == AuthRequestCode && null != intent) {
            handlerData(intent);
        }
    }

    private void handlerData(Intent intent) {

        String result = "";

        if (intent.hasExtra(infoKey)) {
            result = intent.getStringExtra(infoKey);
        }

        if (null != authCallBack) {
            // A missing or empty InfoKey extra counts as a cancel.
            if (null != result && result.length() > 0) {
                authCallBack.onAuthSuccess(result);
            } else {
                authCallBack.onAuthCancel();
            }
        }

    }


    private class AuthorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handlerData(intent);
            // Unregistering after the first broadcast means each scheme call handles one reply;
            // the next call registers the receiver again.
            if (null != context && null != authorReceiver) {
                context.unregisterReceiver(authorReceiver);
            }
        }
    }
}
