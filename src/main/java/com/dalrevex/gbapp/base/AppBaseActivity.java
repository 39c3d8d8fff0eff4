/*
 * Base activity that the app's screens extend, bundling status-bar setup, runtime permission
 * routing, photo and file picking, QR scanning, APK update, the login and authorization flows, and
 * request plumbing into one class. onCreate registers a single ActivityResultLauncher whose
 * results arrive in onActivityResult together with the request code stored by the most recent
 * appStartActivityForResult. Permission results flow from PermissionUtils back into
 * afterPermissionOpen or afterPermissionClose, and dialog buttons flow through
 * backInfoDialogListener into onLeftClicked, onRightClicked and onOtherClicked, all keyed by the
 * same AppConfig codes. Every network reply comes back through doAfterRequestSuccess or
 * doAfterRequestFail keyed by the application string, and the login steps chain through shared
 * fields such as qrCodeId, useKbAuthType and isQueryAuthInfo. Subclasses customise behaviour by
 * overriding the empty hook methods.
 */
package com.dalrevex.gbapp.base;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.utils.QRUtils;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.my.NewBindPhoneActivity;
import com.dalrevex.gbapp.bean.AppUpdateInfo;
import com.dalrevex.gbapp.bean.ErrorInfo;
import com.dalrevex.gbapp.dialog.ApkUpdateHintDialog;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.AppLoadingDialog;
import com.dalrevex.gbapp.dialog.AppPermissionHintDialog;
import com.dalrevex.gbapp.dialog.BottomActionDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.dialog.ShareDialog;
import com.dalrevex.gbapp.dialog.VerticalListDialog;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.mvp.imp.PresentImp;
import com.dalrevex.gbapp.mvp.imp.ViewImp;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppFileDownload;
import com.dalrevex.gbapp.toolboxlibrary.AppInstallUtils;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ChooseFileUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PermissionUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.SystemUtils;
import com.dalrevex.gbapp.toolboxlibrary.UMengUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;
import com.dordevik.digitalcard.openapi.VcInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppBaseActivity extends AppCompatActivity implements ViewImp, View.OnClickListener {

    /**
     * Self-reference to this activity, set in initUseBaseVariable before any other setup runs; it
     * is used wherever a Context or activity argument is needed.
     */
    public AppBaseActivity CTX;
    public PresentImp presentImp;
    private ImmersionBar mImmersionBar;
    /**
     * Default chooser entries; their order matters because onOtherClicked treats index 0 as camera
     * and index 1 as album.
     */
    public String[] picArray = {"拍照", "相册选取"};
    public PermissionUtils permissionUtils;
    public VerticalListDialog verticalListDialog;
    public ShareDialog shareDialog;
    public BottomActionDialog bottomActionDialog;
    public AppFileDownload appFileDownload;
    ApkUpdateHintDialog apkUpdateHintDialog;
    private AppLoadingDialog appLoadingDialog;
    private AppHintDialog hintDialog;
    private String downUrl = "";
    /**
     * Written by takeCardPic and read back in onActivityResult, so the path survives only while
     * this activity instance does.
     */
    private String imgTempName;//拍照时生成的图片路径
    /**
     * Request code of the most recent launch; the single launcher callback reports it for whatever
     * result arrives, so only one launch at a time can be told apart.
     */
    private int startResultLauncherCode = 0;
    protected String chooseFileType = "";
    protected Bundle onCreateBundle = null;
    /**
     * Registered in onCreate, which AndroidX requires to happen before the activity reaches
     * STARTED; it is unregistered in onDestroy.
     */
    private ActivityResultLauncher activityResultLauncher;//新版返回值判断
    protected String credentialType = "";//证书的类型
    protected String qrCodeId = "";//对应的id
    /**
     * Holds one of AppConfig.AppAuthLogin, AppPhoneLogin, PcQrCodeAuth or AppOtherTypeAuth, and
     * decides how onResume and the authorize-status reply continue; empty means no flow is active.
     */
    public String useKbAuthType = "";//区别不同的使用入口
    /**
     * While true, dismissProgressDialog leaves the loading dialog up, so a chain of authorization
     * requests shows one continuous loading state instead of flickering between calls.
     */
    protected boolean isQueryAuthInfo = false;//是不是正在查最新的授权数据值
    protected boolean isShowAppUpdateHint = false;//是否根据数据提示APP更新版本信息
    /**
     * When false, a camera photo is handed to showPicFromCamera at its original path without being
     * compressed first.
     */
    protected boolean isUseCompress = true;//是否使用上传图片压缩的判断，默认是使用压缩

    /**
     * Setup order is fixed: the launcher is registered first, then base fields and the status bar,
     * then the layout, and only after that the initBundleData and initView hooks, so those hooks
     * can already find views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBundle = savedInstanceState;
        // The lambda converts the ActivityResult back into the classic onActivityResult call,
        // using the code saved by appStartActivityForResult.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onActivityResult(startResultLauncherCode, result.getResultCode(), result.getData()));
        // Runs before setContentView, so presentImp exists before any subclass hook can send a
        // request.
        initUseBaseVariable();
        setContentView(getLayoutRes());
        initBundleData();
        initView();
    }

    /**
     * isStatusBarDarkFont is called from here during onCreate, so a subclass override must not
     * depend on values it sets in initBundleData or initView.
     */
    private void initUseBaseVariable() {
        CTX = this;
        presentImp = new PresentImp(CTX);//提前创建请求方法
        getStatusBarConfig().init();
    }

    /**
     * Subclasses override this to provide their own layout resource.
     */
    public int getLayoutRes() {
        return R.layout.show_default_layout;
    }

    /**
     * Hook for reading the launching Intent's extras; it runs after the layout is set and before
     * initView.
     */
    public void initBundleData() {

    }

    /**
     * Hook for finding views and wiring listeners once the layout exists.
     */
    public void initView() {

    }

    //设置沉浸式的配置
    public ImmersionBar getStatusBarConfig() {
        // Built lazily and cached, so setWhiteBar and later calls reuse the configuration built on
        // first access.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    //状态栏隐藏
    protected void setDefaultBar() {
        // Builds a fresh ImmersionBar rather than the cached one, so the hide flag is applied
        // without altering the cached configuration.
        ImmersionBar.with(CTX).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    //状态栏显示
    protected void setWhiteBar() {
        // Reuses the cached configuration and only switches the flag back to showing the bars
        // before re-applying it.
        getStatusBarConfig().hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    //是否子类可以重写设置状态栏的字体颜色
    protected boolean isStatusBarDarkFont() {
        // Default is dark status-bar text; it is read once when the cached configuration is built.
        return true;
    }

    //设置创建ImmersionBar主体，重点使任务栏加入到窗口
    private ImmersionBar createStatusBarConfig() {
        // 在BaseActivity里初始化
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())   //默认为 true 即启动就检测 黑色文字；
                .navigationBarColor(R.color.white)  //导航栏为白色背景
                .autoDarkModeEnable(true, 0.2f)     //如果手机有黑夜模式了，这个属性会自动转换，默认为 0.2f 也可以不设置
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题，如果不想适配键盘可在不设置或false;请务必和 android:windowSoftInputMode="adjustResize" 一起使用
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)  //单独指定软键盘模式
                .setOnKeyboardListener(new OnKeyboardListener() {    // 监听键盘
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        // The keyboard listener only logs; resize handling itself comes from
                        // keyboardEnable together with the SOFT_INPUT_ADJUST_RESIZE mode set
                        // above.
                        LogUtil.showLog("是否弹出 isPopup:" + isPopup);
                    }
                });
    }

    //权限校验结果
    PermissionUtils.AfterRequestPermissions afterRequestPermissions = new PermissionUtils.AfterRequestPermissions() {
        // Shared callback handed to the single PermissionUtils instance; it forwards the stored
        // request code so one switch can handle every permission request.
        @Override
        public void OpenNeedPermission(int requestCode) {
            afterPermissionOpen(requestCode);
        }

        @Override
        public void CloseNeedPermission(int requestCode) {
            afterPermissionClose(requestCode);
        }
    };

    //当权限打开时，子类可以重写此方法，进行操作
    public void afterPermissionOpen(int requestCode) {
        // Each granted code resumes the action that asked for it, for example PICK_PHOTO opens the
        // album and DOWN_LOAD_FILE starts the APK download; unknown codes do nothing, so
        // subclasses can add their own cases.
        switch (requestCode) {
            case AppConfig.TAKE_CARD_PIC://拍照
                takeCardPic(requestCode);
                break;
            case AppConfig.PICK_PHOTO://相册
                toAlbumToGetPic(requestCode);
                break;
            case AppConfig.DOWN_LOAD_FILE://下载更新
                toDownloadApk();
                break;
            case AppConfig.SCAN_CODE://扫码
                initQrCode();
                break;
            case AppConfig.CHOOSE_AUDIO_FILE_CODE://选择文件
                ChooseFileUtils.startJumpSystem(CTX, chooseFileType);
                break;
            case AppConfig.CHECK_GPS://定位
                onGpsPermissionCallback(true);
                break;
            case AppConfig.CHECK_AUDIO_CODE://录音
                onAudioPerCallback(true);
                break;
        }
    }

    //当权限关闭时，子类可以重写此方法，进行操作
    public void afterPermissionClose(int requestCode) {
        // Denial of camera, album, scan or file access shows a settings hint keyed by the same
        // code, so its buttons come back to onLeftClicked or onRightClicked with that code; a
        // denied download cancels the update.
        switch (requestCode) {
            case AppConfig.TAKE_CARD_PIC:
                showGoToSetting("应用程序没有权限访问您的相机,无法正常使用拍照功能。您可以在App应用设置，权限管理启用相机权限", requestCode);
                break;
            case AppConfig.PICK_PHOTO:
                showGoToSetting("应用程序没有权限访问您的相册,无法正常使用选取照片功能。您可以在App应用设置，权限管理启用访问相册权限", requestCode);
                break;
            case AppConfig.DOWN_LOAD_FILE:
                cancelAppUpdate();
                break;
            case AppConfig.SCAN_CODE:
                showGoToSetting("应用程序没有权限访问您的相机,无法正常使用扫一扫功能。您可以在App应用设置，权限管理启用相机权限", requestCode);
                break;
            case AppConfig.CHOOSE_AUDIO_FILE_CODE:
                showGoToSetting("应用程序没有权限访问您的文件系统,无法正常使用选择文件功能。您可以在App应用设置，权限管理启用访问文件系统权限", requestCode);
                break;
            case AppConfig.CHECK_GPS:
                break;
            case AppConfig.CHECK_AUDIO_CODE:
                break;

        }
        // GPS and audio denials skip the dialog and instead report false to their callbacks, GPS
        // also with a toast.
        if (requestCode == AppConfig.CHECK_GPS) {
            showToast("定位权限尚未开启");
            onGpsPermissionCallback(false);
        }
        if (requestCode == AppConfig.CHECK_AUDIO_CODE) {
            onAudioPerCallback(false);
        }
    }

    /**
     * Hook fired with true after the audio permission is granted, false after it is denied.
     */
    public void onAudioPerCallback(boolean isSuccess){}

    /**
     * Hook fired with true after the location permission is granted, false after it is denied.
     */
    public void onGpsPermissionCallback(boolean isSuccess) {

    }

    /**
     * 得到权限处理的对象类
     *
     * @return
     */
    public PermissionUtils backPermissionUtils(int requestCode) {
        // One PermissionUtils is kept per activity; each call replaces its request code, so the
        // code of the last check is the one reported when any result arrives.
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils();
            permissionUtils.setAfterRequestPermissions(afterRequestPermissions);
        }
        permissionUtils.setRequestCode(requestCode);
        return permissionUtils;
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are only routed when a permission check has run through backPermissionUtils;
        // otherwise permissionUtils is null and just the superclass handles them.
        if (permissionUtils != null) permissionUtils.afterRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拍照获取照片路径
     *
     * @param selectKey
     */
    public void takeCardPic(int selectKey) {
        // Any failure while building the capture intent is only logged, so no camera opens and
        // showPicFromCamera is not called for this attempt.
        try {
            imgTempName = FileUtils.createPicUrl(CTX, "pic");
            File tempFile = new File(imgTempName);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            LogUtil.showLog("getPackageName:", CTX.getPackageName());
            // From SDK 24 upward a content URI from FileProvider is used instead of a file URI,
            // with read access granted to the camera app.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                if(FileUtils.isAndroidQFileExists(CTX,imgTempName)){
                    tempFile.getParentFile().mkdirs();
                }
                // The authority is the package name plus ".file_provider", which must match a
                // provider declared in the manifest or getUriForFile throws.
                uri = FileProvider.getUriForFile(CTX, CTX.getPackageName() + ".file_provider", tempFile);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(tempFile);
            }
            // The camera writes straight to imgTempName, which is why onActivityResult reads that
            // field rather than the returned intent.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            captureIntent.putExtra("scale", true);
            // The result returns through onActivityResult with selectKey as the request code.
            appStartActivityForResult(captureIntent, selectKey);
        } catch (Exception e) {
            LogUtil.showLog("Exception", e.getMessage());
        }
    }

    /**
     * 去相册获取选择的照片
     */
    public void toAlbumToGetPic(int selectKey) {
        // Opens the system picker for images; the chosen URI comes back in onActivityResult under
        // selectKey.
        Intent picture = new Intent(Intent.ACTION_PICK);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        appStartActivityForResult(picture, selectKey);
    }

    //使用系统的方法
    public void toSystemChooseFile() {
        // Once granted, afterPermissionOpen opens the system file chooser for chooseFileType, so
        // set that field before calling.
        backPermissionUtils(AppConfig.CHOOSE_AUDIO_FILE_CODE).checkUsePermission(CTX, permissionUtils.ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.showLog("onActivityResult data", "" + data);
        // Only RESULT_OK, RESULT_CANCELED and the close-all code are acted on; any other result
        // code is ignored apart from the superclass call and the log.
        if (resultCode == RESULT_OK) {
            if (AppConfig.TAKE_CARD_PIC == requestCode) {
                LogUtil.showLog("相机拍照原路径:", imgTempName);
                String showCompressPath;
                if (isUseCompress) {
                    // Source and target are the same path, so the photo is compressed in place and
                    // the resulting path is what gets passed on.
                    showCompressPath = FileUtils.compress(CTX, imgTempName, imgTempName, 4, "1");
                    LogUtil.showLog("相机处理之后路径:", showCompressPath);
                    showPicFromCamera(requestCode, showCompressPath);
                } else {
                    showPicFromCamera(requestCode, imgTempName);
                }
            } else if (AppConfig.PICK_PHOTO == requestCode || 1000 == requestCode) {
                // Picker results without a data URI are dropped silently, so showPicFromCamera is
                // not called at all.
                if (data == null || data.getData() == null) {
                    return;
                }
                String img_path = ChooseFileUtils.getPath(CTX, data.getData());
                LogUtil.showLog("手机系统 img_path", img_path);
                // On Android Q or later, an empty resolved path or one containing "cache/audio" is
                // forwarded as it is; every other path is first copied by saveNewFile and the
                // copy's path is forwarded.
                if (FileUtils.isAndroidQ() && (StringUtils.isStringToNUll(img_path) || img_path.contains("cache/audio"))) {
                    showPicFromCamera(requestCode, img_path);
                } else {
                    String savedNewFilePath = ChooseFileUtils.saveNewFile(CTX, img_path);
                    LogUtil.showLog("app存储 chooseAudioFilePath", savedNewFilePath);
                    showPicFromCamera(requestCode, savedNewFilePath);
                }
            } else if (AppConfig.ACTION_MANAGE_UNKNOWN_APP_SOURCES == requestCode) {//安装未知来源应用权限设置返回
                // Returning from the unknown-sources settings page, the permission is checked
                // again: still missing shows the settings hint again, granted installs the APK
                // that was already downloaded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!AppInstallUtils.isHasInstallPermissionWithO(CTX)) {
                        showGoToSetting("当前应用缺少必要权限。请点击-设置-安装未知来源应用权限界面,找到本App打开相应开关。", requestCode);
                    } else {
                        if (appFileDownload != null)
                            AppInstallUtils.autoInstall(CTX, appFileDownload.getDownLoadFilePath());
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancellation still calls showPicFromCamera with a null path so subclasses waiting
            // for a picture can reset.
            if (AppConfig.PICK_PHOTO == requestCode || 1000 == requestCode) {
                showToast("取消文件选择");
                showPicFromCamera(requestCode, null);
            } else if (requestCode == AppConfig.TAKE_CARD_PIC) {
                showToast("取消拍照");
                showPicFromCamera(requestCode, null);
            }
        } else if (AppConfig.CLOSE_ALL_ACTIVITY_ODE == resultCode) {//通知关闭
            // Propagates the close code upward: this activity sets the same result and finishes,
            // so each base activity below in the stack does the same.
            toCloseAllAndExitApp();
        }
    }

    /**
     * Set only by the scanner's album button so the next showPicFromCamera decodes the chosen
     * image as a QR code instead of treating it as a photo.
     */
    private boolean isFromQrCode = false;

    /**
     * 原图片路径
     *
     * @param requestCode
     * @param img_path
     */
    public void showPicFromCamera(int requestCode, String img_path) {
        //先进行关闭正在显示的Dialog
        closeDialog();
        // The flag is cleared before decoding, so a failed decode or a null path from a cancelled
        // pick does not leave the next picture treated as a QR image; subclasses that override
        // this must call super to keep album scanning working.
        if (isFromQrCode) {
            isFromQrCode = false;
            try {
                // Decoding exceptions, including a null path, are caught and only logged.
                String decodeQRCodeFromFile = QRUtils.getInstance().decodeQRCodeFromFile(img_path);
                LogUtil.showLog("decodeQRCodeFromFile result", decodeQRCodeFromFile);
                if (!StringUtils.isStringToNUll(decodeQRCodeFromFile)) {
                    // Content recognised by isKBDidAuth starts the PC QR authorization flow; any
                    // other text goes to callBackScanResult, the same split used for camera scans.
                    if (StringUtils.isKBDidAuth(decodeQRCodeFromFile)) {
                        useKbAuthType = AppConfig.PcQrCodeAuth;
                        jumpKbAuth(decodeQRCodeFromFile);
                    } else {
                        callBackScanResult(decodeQRCodeFromFile);
                    }
                }
            } catch (Exception e) {
                LogUtil.showLog("decodeQRCodeFromFile 异常" + e.getMessage());
            }
        }
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        // Only the picture chooser is closed here; other dialogs are left as they are.
        if (verticalListDialog != null && verticalListDialog.isShowing())
            verticalListDialog.dismiss();
    }

    /**
     * 设置关闭对话框的接口
     *
     * @param listenerFrom 对话框从哪出来的信息 一般用来区别用的
     */
    public InfoDialogListener backInfoDialogListener(int listenerFrom) {
        // Wraps a dialog's three callbacks so every dialog reports back with the code it was
        // created with, letting one set of handlers serve all dialogs.
        return new InfoDialogListener() {
            @Override
            public void onLeftButtonClicked() {
                // Either button clears isShowingLogin, which lets showToLoginDialog show the login
                // prompt again later.
                isShowingLogin = false;
                onLeftClicked(listenerFrom);
            }

            @Override
            public void onRightButtonClicked() {
                isShowingLogin = false;
                onRightClicked(listenerFrom);
            }

            @Override
            public void onDialogItemClicked(int index) {
                onOtherClicked(index, listenerFrom);
            }
        };
    }


    /**
     * Hook for clicks on views registered through setViewClick.
     */
    public void onViewClick(View view) {
    }

    /**
     * 点击对话框左侧按钮时，子类重写方法的调用
     *
     * @param listenerFrom
     */
    public void onLeftClicked(int listenerFrom) {
        LogUtil.showLog("listenerFrom", "" + listenerFrom);
        // The update and unknown-sources dialogs both cancel the update on the left button;
        // cancelling a picture, album or file dialog reports a null path.
        if (AppConfig.ACTION_MANAGE_UNKNOWN_APP_SOURCES == listenerFrom || AppConfig.APP_UPDATE == listenerFrom) {
            if (hintDialog != null) {
                hintDialog.dismiss();
            }
            cancelAppUpdate();
        } else if (listenerFrom == AppConfig.TAKE_CARD_PIC) {
            showToast("取消拍照");
            showPicFromCamera(listenerFrom, null);
        } else if (listenerFrom == AppConfig.PICK_PHOTO) {
            showToast("取消图片选择");
            showPicFromCamera(listenerFrom, null);
        } else if (listenerFrom == AppConfig.CHOOSE_AUDIO_FILE_CODE) {
            showToast("取消文件选择");
            showPicFromCamera(listenerFrom, null);
        } else if (listenerFrom == AppConfig.SCAN_CODE) {
            // Passes an empty string, which callBackScanResult ignores, so a refused scan ends
            // quietly.
            callBackScanResult("");
        }
    }

    /**
     * 点击对话框右侧按钮时,子类重写方法的调用
     *
     * @param listenerFrom
     */
    public void onRightClicked(int listenerFrom) {
        // The unknown-sources dialog opens the install-permission settings; its return is handled
        // in onActivityResult under the same code.
        if (AppConfig.ACTION_MANAGE_UNKNOWN_APP_SOURCES == listenerFrom) {
            AppInstallUtils.startInstallPermissionSettingActivity(CTX, listenerFrom);
        } else if (AppConfig.APP_UPDATE == listenerFrom) {
            // Closes the update hint before the storage check, and the download starts only after
            // the permission is granted.
            hintDialog.dismiss();
            beforeDownloadApkToCheckPermission();
        } else if (listenerFrom == AppConfig.TAKE_CARD_PIC
                || listenerFrom == AppConfig.PICK_PHOTO
                || listenerFrom == AppConfig.CHOOSE_AUDIO_FILE_CODE
                || listenerFrom == AppConfig.CHECK_GPS
                || listenerFrom == AppConfig.SCAN_CODE
                || listenerFrom == AppConfig.CHECK_AUDIO_CODE) {
            // Settings buttons for permission hints open the app settings page, then report a null
            // path so picture flows can reset.
            SystemUtils.startAppSettings(CTX);
            showPicFromCamera(listenerFrom, null);
        } else if (AppConfig.APP_TO_LOGIN == listenerFrom) {//登录提示框
            // The login prompt's confirm button starts the phone wallet login; the loading dialog
            // appears before the request.
            showTextLoadingDialog("卡包授权中...");
            getPhoneAuthorize();
        }
    }

    /**
     * 处理对话框item的监听结果
     *
     * @param index
     */
    public void onOtherClicked(int index, int listenerFrom) {
        // Only the picture chooser opened with HAVE_LIST_DIALOG is handled; item clicks from other
        // dialogs reach subclasses through their overrides.
        if (AppConfig.HAVE_LIST_DIALOG == listenerFrom) {//选择图片列表
            switch (index) {
                case 0:
                    // Requests camera access under TAKE_CARD_PIC; when granted,
                    // afterPermissionOpen opens the camera.
                    backPermissionUtils(AppConfig.TAKE_CARD_PIC).checkUsePermission(CTX, permissionUtils.CAMERA);
                    // While any camera permission is still denied, an explanation dialog appears
                    // next to the system prompt and hides itself after 2000 ms.
                    if (PermissionUtils.findDeniedPermissions(CTX, permissionUtils.CAMERA).size() > 0) {
                        AppPermissionHintDialog.Builder builder = new AppPermissionHintDialog.Builder();
                        builder.setTitle("拍照相机权限使用说明");
                        builder.setBody("调用摄像头，进行拍照上传操作。");
                        builder.setHideTime(2000L);
                        builder.build(CTX).show();
                    }
                    break;
                case 1:
                    backPermissionUtils(AppConfig.PICK_PHOTO).checkUsePermission(CTX, permissionUtils.ALBUM);
                    if (PermissionUtils.findDeniedPermissions(CTX, permissionUtils.ALBUM).size() > 0) {
                        AppPermissionHintDialog.Builder builder = new AppPermissionHintDialog.Builder();
                        builder.setTitle("相册权限使用说明");
                        builder.setBody("打开系统相册，选择照片，进行文件上传。");
                        builder.setHideTime(2000L);
                        builder.build(CTX).show();
                    }
                    break;
                default:
                    // Any index past the first two, such as a cancel entry in a custom list, tells
                    // the H5 side that nothing was picked and closes the chooser.
                    if (verticalListDialog != null) {
                        sendH5PicUrl(null);
                        verticalListDialog.dismiss();
                    }
                    break;
            }
        }
    }

    //H5选择文件之后返回路径的信息
    public void sendH5PicUrl(Uri path_uri) {

    }

    @Override
    public void showToast(String msg) {
        LogUtil.showToast(CTX, msg);
    }

    //页面跳转方法
    public void toJumpActivity(Class<?> cls, Bundle bundle) {
        // A null bundle starts the activity without extras; the result comes back under
        // AppConfig.RequestCode, which also lets the close-all code reach this activity.
        Intent intent = new Intent(CTX, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        appStartActivityForResult(intent, AppConfig.RequestCode);
    }

    //使用ActivityResultLauncher启动页面，并记录请求码
    public void appStartActivityForResult(Intent intent, int startResultLauncherCode) {
        // Launches are ignored when the intent is null or the launcher does not exist; otherwise
        // the code is stored first so the callback can report it.
        if (activityResultLauncher != null && intent != null) {
            this.startResultLauncherCode = startResultLauncherCode;
            activityResultLauncher.launch(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the launcher registration before the superclass tears down.
        if (activityResultLauncher != null) activityResultLauncher.unregister();
        super.onDestroy();
    }

    /**
     * 处理点击事件，子类可以继承重写
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * 直接跳转相应页面的加载网页
     *
     * @param title 标题
     * @param url   路径
     */
    public void jumpAppH5Url(String title, String url) {
        // The last argument is passed as an empty string.
        ActivityHelper.jumpAppWebViewActivity(CTX, title, url, "");
    }

    /**
     * 请求失败的方法，子类重写方法再自行先则
     *
     * @param application
     * @param resultCode
     * @param message
     */
    @Override
    public void doAfterRequestFail(String application, Object resultCode, String message) {
        // application must be non-null because it is compared with equals below.
        LogUtil.showLog("doAfterRequestFail application:" + application);
        LogUtil.showLog("doAfterRequestFail resultCode:" + resultCode);
        LogUtil.showLog("doAfterRequestFail data:" + message);
        // A failed version check is treated like a declined update.
        if (application.equals(AllRequestApplication.getAppLastVersion)) {
            cancelAppUpdate();
        } else if (application.equals(AllRequestApplication.confirmLoginDid)
                || application.equals(AllRequestApplication.postLoginDid)
                || application.equals(AllRequestApplication.postBindKBPhone)
                || application.equals(AllRequestApplication.queryAuthorizeStatus)
                || application.equals(AllRequestApplication.cardPkgConfirm)) {
            // The error body is parsed into ErrorInfo only to show its message; a body that does
            // not parse shows nothing, and the authorization flag is still cleared.
            try {
                ErrorInfo errorInfo = FastJsonUtils.jsonToBean(message, ErrorInfo.class);
                showToast(errorInfo.getMsg());
            } catch (Exception e) {
            }
            isQueryAuthInfo = false;
        } else if (application.contains(AllRequestApplication.queryUrlByApplicationId)) {
            // Matched with contains because the key can carry an appended suffix, so exact
            // equality would miss it.
            showToast("请稍后再试");
        }
        // A failed status poll also resets the poll counter, so a later authorization starts
        // counting from zero.
        if (application.equals(AllRequestApplication.queryAuthorizeStatus)) {
            isQueryAuthInfo = false;
            queryNum = 0;
        }
        // Runs for every failure, but keeps the dialog open while isQueryAuthInfo is still true.
        dismissProgressDialog();//关闭加载效果
    }

    /**
     * 请求成功方法，子类可以选择重写
     *
     * @param application
     * @param resultData
     */
    @Override
    public void doAfterRequestSuccess(String application, String resultData) {
        // Every branch below sits inside one try block, so a parse error in any reply is printed
        // and the rest of that branch is skipped.
        LogUtil.showLog("doAfterRequestSuccess", "application:" + application);
        LogUtil.showLog("doAfterRequestSuccess", "resultData:" + resultData);
        try {
            // Version check: the hint needs a newer server versionCode than the installed one, an
            // APK download URL, and either a versionCode above the one the user skipped or an
            // explicit check by the user.
            if (application.equals(AllRequestApplication.getAppLastVersion)) {
                String appVersion = AppInstallUtils.backAppVersion(CTX);
                if (!StringUtils.isStringToNUll(resultData)) {
                    AppUpdateInfo appUpdateInfo = FastJsonUtils.jsonToBean(resultData, AppUpdateInfo.class);
                    if (appUpdateInfo != null) {
                        // Holds the version the user last declined, defaulting to "0" so any real
                        // version counts as newer.
                        String jumpAppUpdateVersion = PreferenceUtil.getInstance(CTX).getString("app_jump_update_version", "0");
                        boolean isShowHintFlag = false;
                        // Example: skipped "120", server "120", isShowAppUpdateHint false gives
                        // 120 < 120 false, so no prompt; an explicit check with
                        // isShowAppUpdateHint true still prompts.
                        if (!StringUtils.isStringToNUll(appUpdateInfo.getVersionCode())
                                && (Long.parseLong(jumpAppUpdateVersion) < Long.parseLong(appUpdateInfo.getVersionCode()) || isShowAppUpdateHint)) {
                            isShowHintFlag = true;
                        }
                        // Example: installed "118", server "120", download URL ending in apk and
                        // the flag set shows the dialog; a non-numeric version throws and ends in
                        // the catch below.
                        if (!StringUtils.isStringToNUll(appUpdateInfo.getVersionCode())
                                && Long.parseLong(appVersion) < Long.parseLong(appUpdateInfo.getVersionCode())
                                && StringUtils.checkIsHasFileTypeUrl(appUpdateInfo.getDownloadUrl(), "apk")
                                && isShowHintFlag) {
                            downUrl = appUpdateInfo.getDownloadUrl();
                            showUpdateDialogCustom(appUpdateInfo);
                        } else {
                            if (isShowAppUpdateHint)
                                showToast("已是最新版本");
                            cancelAppUpdate();
                        }
                    } else {
                        if (isShowAppUpdateHint)
                            showToast("已是最新版本");
                        cancelAppUpdate();
                    }
                } else {
                    if (isShowAppUpdateHint)
                        showToast("已是最新版本");
                    cancelAppUpdate();
                }
            } else if (application.equals(AllRequestApplication.postLoginDid)) {
                // A reply without a loginFlag throws from getString and is handled by the outer
                // catch.
                JSONObject jsonObject = new JSONObject(resultData);
                String loginFlag = jsonObject.getString("loginFlag");
                if ("1".equals(loginFlag)) {
                    didLoginBackInfo(resultData);
                } else if ("20".equals(loginFlag) || "21".equals(loginFlag)) {
                    // Flags 20 and 21 mean the wallet must authorize first: the ticket is stored
                    // as userTicket and kept in qrCodeId, which later authorize-status polls send
                    // as uuid.
                    String ticketNum = JSONUtils.getValueFromJSONObject(jsonObject, "ticket");
                    if (!StringUtils.isStringToNUll(ticketNum)) {
                        PreferenceUtil.getInstance(CTX).saveString("userTicket", ticketNum);
                        qrCodeId = ticketNum;
                    }
                    // The authorize code is stored and handed to the wallet; onResume continues
                    // the flow when the user returns.
                    String cardAuthorizeCode = jsonObject.getString("cardAuthorizeCode");
                    PreferenceUtil.getInstance(CTX).saveString("cardAuthorizeCode", cardAuthorizeCode);
                    LogUtil.showLog("cardAuthorizeCode", cardAuthorizeCode);
                    DigitalPocket.instance().vcAuth(CTX, cardAuthorizeCode);
                }
            } else if (AllRequestApplication.queryAuthorizeStatus.equals(application)) {//是否授权完成的回调
                // The reply body is the bare status number; a non-numeric body throws into the
                // catch.
                int authorizeStatus = Integer.parseInt(resultData);
                // Any final status resets the poll counter; only the pending status keeps it
                // counting.
                if (AppConfig.AUTHORIZE_STATUS_2 != authorizeStatus) queryNum = 0;
                if (AppConfig.AUTHORIZE_STATUS_0 == authorizeStatus) {
                    showToast("授权失败");
                    isQueryAuthInfo = false;
                    dismissProgressDialog();
                } else if (AppConfig.AUTHORIZE_STATUS_1 == authorizeStatus) {
                    // A completed login authorization fetches the user info; other-type
                    // authorization queries the credential data and ends the loading state.
                    if (useKbAuthType.equals(AppConfig.AppAuthLogin)) {
                        qrCodeId = "";//置空
                        getLoginUserInfo();//查询用户的信息
                    } else if (useKbAuthType.equals(AppConfig.AppOtherTypeAuth)) {
                        queryAuthInfo();
                        isQueryAuthInfo = false;
                    }
                } else if (AppConfig.AUTHORIZE_STATUS_2 == authorizeStatus) {
                    // Polls again while the status is pending; queryAuthorizeStatus stops the
                    // chain after ten attempts.
                    queryAuthorizeStatus();//递归查询是否授权成功
                }
            } else if (AllRequestApplication.toScanQrCodeIsUse.equals(application)) {
                // The QR usage report is done, so both the QR id and the flow type are cleared.
                qrCodeId = "";//回调完之后清空给一个预留的值
                useKbAuthType = "";
            } else if (AllRequestApplication.toQrCodeAuthorize.equals(application)) {//扫码确认授权接口成功后的回调
                qrCodeId = "";//回调完之后清空给一个预留的值
            } else if (AllRequestApplication.confirmLoginDid.equals(application)) {//确认用户登陆信息
                JSONObject jsonObject = new JSONObject(resultData);
                String loginFlag = jsonObject.getString("loginFlag");
                if ("1".equals(loginFlag)) {
                    didLoginBackInfo(resultData);
                }
            } else if (AllRequestApplication.getAuthorizationCode.equals(application)) {
                // Both authorization-code replies go to the wallet through jumpKbAuth, which may
                // also pull the QR id out of the content.
                jumpKbAuth(resultData);
            } else if (AllRequestApplication.appLogout.equals(application)) {
                // The local user info is reset only once the server confirms the logout.
                UnionApplication.getInstance().reSetQzAppUserInfo();
            } else if (AllRequestApplication.queryCatalogTree.equals(application)) {
                AppFragmentHelper.handleHomeBackCatalogTreeData(CTX, resultData);
            } else if (AllRequestApplication.cardPkgAuthorization.equals(application)) {
                jumpKbAuth(resultData);
            } else if (AllRequestApplication.cardPkgConfirm.equals(application)) {//确认用户登陆信息
                didLoginBackInfo(resultData);
            }
        } catch (Exception e) {
            // Parse or flow errors in any reply are only printed; the loading dialog is not closed
            // here.
            e.printStackTrace();
        }
    }

    /**
     * 进行授权密钥是否已经生成，没有就去生成一个，然后就进入查询登录信息
     */
    public void checkDid() {
        // Marks the login flow and clears the stored DID before asking the wallet, so a stale DID
        // is never reused.
        useKbAuthType = AppConfig.AppAuthLogin;//代表data枚举了授权类型
        UnionApplication.getInstance().setUserDID("");
        UnionApplication.getInstance().setOpenType(AppConfig.KB_OPEN_TYPE);//置入登陆的环境值
        // No wallet or an empty DID opens the wallet for the user; an existing DID goes straight
        // to the server login check.
        PocketInfo pocketInfo = DigitalPocket.instance().hasPocket();
        String did = "";
        if (null != pocketInfo) {
            did = pocketInfo.did;
        }
        LogUtil.showLog("checkDid 卡包 did:" + did);
        if (TextUtils.isEmpty(did)) {
            DigitalPocket.instance().openPocket(CTX, true);
        } else {//有did用户已经授权
            checkKbDid(did);
        }
    }

    /**
     * 检查did的授权登录
     *
     * @param did
     */
    protected void checkKbDid(String did) {
        LogUtil.showLog("checkKbDid", did);
        LogUtil.showLog("checkKbDid", CTX.getClass().getName());
        // Sent without a token because the user is not logged in yet; the reply is handled in the
        // postLoginDid branch.
        noTokenRequest(AllRequestApplication.postLoginDid,
                new MessageInfo("did", did),
                new MessageInfo("tenantId", NetworkConfig.getTenantId()),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * 获取证书信息
     *
     * @param credentialType
     */
    protected void getAuthCode(String credentialType) {
        // The type is kept in the field so queryAuthInfo can send it later.
        this.credentialType = credentialType;
        noTokenRequest(AllRequestApplication.getAuthorizationCode,
                new MessageInfo("credentialType", this.credentialType),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * //查询授权信息的数据
     */
    protected void queryAuthInfo() {
        // Uses an empty token and no loading; the reply is left to subclasses because the base
        // success handler has no branch for it.
        sendRequest("", AllRequestApplication.queryAuthorizationInfo, false,
                new MessageInfo("did", DigitalPocket.instance().getDid()),
                new MessageInfo("uuid", qrCodeId),//自己的uuid
                new MessageInfo("credentialType", credentialType),//类型
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * Number of authorize-status requests sent in the current polling run.
     */
    private int queryNum = 0;

    /**
     * 查询是否已经授权,得到的就是二维码id
     */
    protected void queryAuthorizeStatus() {
        /**
         * ticket	前端缓存值 预留值
         * cardAuthorizeCode 存入登录有值
         * uuid 二维码带的身份码
         */
        isQueryAuthInfo = true;//正在查询授权状态
        // Pre-increment means calls 1 to 10 send a request and the 11th gives up, resets the
        // counter and closes the loading dialog.
        if (++queryNum > 10) {//查询超过10次就停止
            queryNum = 0;
            isQueryAuthInfo = false;
            dismissProgressDialog();
            showToast("授权数据异常，请联系管理员");
            return;
        }
        // For the app login flow with no QR id yet, the ticket saved from the postLoginDid reply
        // is used as uuid.
        if (StringUtils.isStringToNUll(qrCodeId) && useKbAuthType.equals(AppConfig.AppAuthLogin)) {
            qrCodeId = PreferenceUtil.getInstance(CTX).getString("userTicket", "");
        }
        // The reply comes back as queryAuthorizeStatus, which either finishes, fails or calls this
        // method again.
        needLoadingRequest(AllRequestApplication.queryAuthorizeStatus,
                new MessageInfo("authorizeType", "authorizeLogin"),//授权设置为登录流程
                new MessageInfo("uuid", qrCodeId),//id码
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 跳转检查授权的页面
     *
     * @param content 内容
     */
    protected void jumpKbAuth(String content) {
        // The regex is two backslash characters, so "a\\\\b\\\\c\\\\d\\\\e" splits into five parts
        // and split[3] ("d") becomes the QR id; fewer than five parts leave qrCodeId unchanged.
        String[] split = content.split("\\\\\\\\");
        if (split.length > 4) {
            qrCodeId = split[3];
        }
        // The PC QR flow first reports that the code was used, sending the id extracted above, so
        // the id must be set before this call.
        if (useKbAuthType.equals(AppConfig.PcQrCodeAuth)) {
            changeScanQrCodeStatus();
        }
        // The full unsplit content is passed to the wallet.
        DigitalPocket.instance().vcAuth(CTX, content);
    }

    /**
     * 改变对应二维码的使用状态 id
     */
    protected void changeScanQrCodeStatus() {
        // The success reply clears qrCodeId and useKbAuthType.
        noNeedLoadingRequest(AllRequestApplication.toScanQrCodeIsUse,
                new MessageInfo("qrcode", qrCodeId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * //告知PC二维码授权结果的状态 确认权限
     */
    protected void toUpdateQRCodeStatus() {
        // The success reply clears qrCodeId; nothing in this class calls this method.
        noNeedLoadingRequest(AllRequestApplication.toQrCodeAuthorize,
                new MessageInfo("qrcode", qrCodeId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 获取登陆信息的数据
     */
    protected void getLoginUserInfo() {
        // The ticket saved during postLoginDid is sent with the wallet DID to confirm the login;
        // the reply goes to the confirmLoginDid branch.
        String ticketNum = PreferenceUtil.getInstance(CTX).getString("userTicket", "");
        sendRequest("", AllRequestApplication.confirmLoginDid, true,
                new MessageInfo("did", DigitalPocket.instance().getDid()),
                new MessageInfo("ticket", ticketNum),
                new MessageInfo("tenantId", NetworkConfig.getTenantId()),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /*******************************************************数字卡包的相关方法 开始*****************************************************/

    /**
     * 获取卡包授权信息
     * 得到authorizeCode
     */
    public void getPhoneAuthorize() {
        // Sets the phone login flow before the request so onResume knows to run
        // queryCardPkgConfirm when the user comes back from the wallet.
        useKbAuthType = AppConfig.AppPhoneLogin;//先直接的手机卡包，然后重新初始化使用的环境
        noTokenRequest(AllRequestApplication.cardPkgAuthorization,
                new MessageInfo("authorizeType", "authorizeLogin"),//授权设置为登录流程
                new MessageInfo("credentialType", ""),//一开始为空了
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 数字卡包登陆接口  使用唯一的did进行登录认证
     */
    public void queryCardPkgLogin() {
        // The reply to this request is not handled by the base success handler.
        String userDID = UnionApplication.getInstance().getUserDID();
        noTokenRequest(AllRequestApplication.cardPkgLogin, new MessageInfo("did", userDID), new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * 授权后确认接口   authorizeCode通过授权得到
     * 获取ticket值，后续保存，这个接口需要更新本地的缓存值了
     */
    public void queryCardPkgConfirm() {
        // Sends the DID and the QR id extracted in jumpKbAuth; a cardPkgConfirm success goes
        // straight to didLoginBackInfo.
        String userDID = UnionApplication.getInstance().getUserDID();
        // Set before showing loading so the failure handler and dismissProgressDialog keep the
        // dialog up until the flow ends.
        isQueryAuthInfo = true;//正在进行授权的操作才会也慢使用
        showTextLoadingDialog("获取授权数据中…");
        noTokenRequest(AllRequestApplication.cardPkgConfirm,
                new MessageInfo("did", userDID),
                new MessageInfo("ticket", qrCodeId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /*******************************************************数字卡包的相关方法结束*****************************************************/


    //显示加载dialog对话框的方法
    @Override
    public void showProgressDialog() {
        // ViewImp hook that shows the default loading text.
        showTextLoadingDialog("请求中...");
    }

    //关闭加载效果
    @Override
    public void dismissProgressDialog() {
        // Ignored while an authorization flow is running; closeLoading closes regardless of the
        // flag.
        if (!isQueryAuthInfo) {
            closeLoading();
        }
    }

    //关闭加载效果
    protected void closeLoading() {
        // Safe to call when no dialog was ever created.
        if (appLoadingDialog != null && appLoadingDialog.isShowing()) appLoadingDialog.dismiss();
    }

    @Override
    public void enterLoginPageActivity() {
        // ViewImp hook that shows the login prompt.
        showToLoginDialog();
    }


    /**
     * 弹出加载对话框
     *
     * @param loadingText 显示的文字
     */
    public void showTextLoadingDialog(String loadingText) {
        // A new dialog is created when none exists or the old one is hidden; a showing dialog is
        // reused and only its text changes.
        if (appLoadingDialog == null || !appLoadingDialog.isShowing()) {
            appLoadingDialog = new AppLoadingDialog(CTX);
        }
        // Outside an authorization flow a showing dialog is dismissed and shown again; during a
        // flow it stays up without that restart.
        if (appLoadingDialog.isShowing() && !isQueryAuthInfo) {
            appLoadingDialog.dismiss();
        }
        // The text is set after show, presumably after the dialog's views exist.
        appLoadingDialog.show();
        appLoadingDialog.setShowLoadingText(loadingText);
    }

    /**
     * //携带token,不显示loading
     *
     * @param application 区别是那个请求回来的信息
     * @param messageInfo 请求参数MessageInfo类型的参数个数
     */
    public void noNeedLoadingRequest(String application, MessageInfo... messageInfo) {
        // Sends the current token if there is one and no loading dialog.
        sendRequest(backAppToken(), application, false, messageInfo);
    }

    /**
     * //携带token,显示loading
     *
     * @param application 区别是那个请求回来的信息
     * @param messageInfo 请求参数MessageInfo类型的参数个数
     */
    public void needLoadingRequest(String application, MessageInfo... messageInfo) {
        // Sends the current token and asks for the loading dialog.
        sendRequest(backAppToken(), application, true, messageInfo);
    }

    /**
     * //不携带token,不显示loading
     *
     * @param application 区别是那个请求回来的信息
     * @param messageInfo 请求参数MessageInfo类型的参数个数
     */
    public void noTokenRequest(String application, MessageInfo... messageInfo) {
        // Sends an empty token and no loading dialog.
        sendRequest("", application, false, messageInfo);
    }

    /**
     * 发送请求
     *
     * @param token      token值
     * @param useKey     使用选择使用哪个请求的枚举值
     * @param showLoad   是否显示对话框
     * @param messageStr 请求的参数
     */
    public void sendRequest(String token, String useKey, boolean showLoad, MessageInfo... messageStr) {
        // Recreated if missing, so requests work even when presentImp has been cleared.
        if (presentImp == null) {
            presentImp = new PresentImp(this);
        }
        presentImp.sendRequest(token, useKey, showLoad, messageStr);
    }

    /**
     * 确认选择按钮
     */
    public void showChoosePicDialog(String[] arrayList, final int listenerFrom) {
        // A null array falls back to the camera and album entries.
        if (arrayList == null) {
            arrayList = picArray;
        }
        // The dialog is built only once, so later calls reuse the first list and listenerFrom and
        // ignore new arguments.
        if (verticalListDialog == null) {
            verticalListDialog = new VerticalListDialog.Builder()
                    .setList(ListUtils.arrayStringToList(arrayList))
                    .setShowDialogTitle(true)
                    .setInfoDialogListener(backInfoDialogListener(listenerFrom))
                    .build(CTX);
            AppViewUtils.fillToShow(verticalListDialog);
        }
        // Shown on every call, including the first.
        verticalListDialog.show();
    }

    /**
     * Each id must exist in the current layout; a missing view makes findViewById return null and
     * the listener call throw.
     */
    protected void setViewClick(int... viewIds) {
        if (viewIds != null) {
            for (int viewId : viewIds) {
                // Clicks go through AppNoDoubleClick to the onViewClick hook.
                View view = findViewById(viewId);
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onViewClick(view);
                    }
                });
            }
        }
    }

    /**
     * Same wiring for views already in hand; a null element in the array throws.
     */
    protected void setViewClick(View... views) {
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onViewClick(view);
                    }
                });
            }
        }
    }

    /**
     * Built once and given SHOW_ACTION_DIALOG as its code, which the base onOtherClicked ignores,
     * so subclasses handle its items.
     */
    public void showActionDialog(boolean isShowShareAndPayView) {
        if (bottomActionDialog == null) {
            bottomActionDialog = new BottomActionDialog(CTX);
            bottomActionDialog.setOnClickDialog(backInfoDialogListener(AppConfig.SHOW_ACTION_DIALOG));
            AppViewUtils.fillToShow(bottomActionDialog);
        }
        bottomActionDialog.show();
        // The share option is switched after show, on every call.
        bottomActionDialog.setShowShareAction(isShowShareAndPayView);
    }

    /**
     * Hook for subclasses to run after sharing.
     */
    public void afterShare() {

    }

    /**
     * 扫码
     */
    public void toCallScan() {
        // Once granted, afterPermissionOpen starts initQrCode; while denied, an explanation dialog
        // appears for 2000 ms.
        backPermissionUtils(AppConfig.SCAN_CODE).checkUsePermission(CTX, permissionUtils.CAMERA);
        if (PermissionUtils.findDeniedPermissions(CTX, permissionUtils.CAMERA).size() > 0) {
            AppPermissionHintDialog.Builder builder = new AppPermissionHintDialog.Builder();
            builder.setTitle("扫码使用相机权限使用说明");
            builder.setBody("调用摄像头，进行扫码识别。");
            builder.setHideTime(2000L);
            builder.build(CTX).show();
        }
    }

    public void showShareDialog() {
        // Built once with SHARE_CODE_DIALOG as its code and reused afterwards.
        if (shareDialog == null) {
            shareDialog = new ShareDialog.Builder()
                    .setOnClickDialog(backInfoDialogListener(AppConfig.SHARE_CODE_DIALOG))
                    .build(CTX);
        }
        shareDialog.show();
    }

    //初始化扫码二维码的方法
    public void initQrCode() {
        // Single-shot scan limited to the centre frame, with flashlight and album buttons.
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText(getResources().getString(R.string.scan_hint_text))
                .setShowDes(true)//是否显示描述
                .setShowLight(true)//是否显示闪光灯
                .setShowAlbum(true)//是否开放相册
                .setNeedCrop(false)//是否需要裁剪
                .setIsOnlyCenter(true)//是否识别中间的框
                .setCornerColor(getResources().getColor(R.color.color_e62b25))//四个角的颜色
                .setLineColor(getResources().getColor(R.color.color_e62b25))//扫描线的颜色
                .setLooperScan(false)
                .create();
        // The manager is set up again with this configuration on every call.
        QrManager.getInstance().init(qrConfig).startScan(CTX, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                //扫描成功，结果类封装在result中
                String qrContent = result.getContent();
                LogUtil.showLog("callBackScanResult onScanSuccess", qrContent);
                // Empty results are dropped; wallet QR content starts the PC authorization flow
                // and anything else goes to callBackScanResult.
                if (!StringUtils.isStringToNUll(qrContent)) {
                    if(StringUtils.isKBDidAuth(qrContent)){
                        useKbAuthType = AppConfig.PcQrCodeAuth;
                        jumpKbAuth(qrContent);
                    }else{
                        callBackScanResult(qrContent);
                    }
                }
            }

            @Override
            public void openAlbum() {
                //打开相册选图，选图结果在showPicFromCamera中解析二维码
                isFromQrCode = true;
                // PICK_PHOTO also routes the picker's result through onActivityResult to
                // showPicFromCamera, where the flag makes the image get decoded.
                toAlbumToGetPic(AppConfig.PICK_PHOTO);

            }
        });
    }

    /**
     * 扫码结果的判断
     */
    protected void callBackScanResult(String qrContent) {
        // Base handling covers only check-in codes; subclasses override to read other content.
        LogUtil.showLog("callBackScanResult result", qrContent);
        if (!StringUtils.isStringToNUll(qrContent)) {
            // Example: "ACTIVITY:42" splits into ["ACTIVITY", "42"], and the request key becomes
            // queryActivityCheckIn + "42".
            if (qrContent.startsWith("ACTIVITY")) {
                String[] activityId = qrContent.split(":");
                if (activityId.length > 1) {
                    // The id is appended to the key, so replies come back under that combined
                    // string.
                    noNeedLoadingRequest(AllRequestApplication.queryActivityCheckIn + activityId[1],
                            new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
                }
            }
        }
    }

    /**
     * 关闭当前页，以及退出当前APP
     */
    public void toCloseAllAndExitApp() {
        // The result code tells the caller to finish too, closing the stack one activity at a
        // time.
        setResult(AppConfig.CLOSE_ALL_ACTIVITY_ODE);//通知关闭
        finish();
    }

    /**
     * 自定义应用的更新样式
     *
     * @param appUpdateInfo
     */
    private void showUpdateDialogCustom(AppUpdateInfo appUpdateInfo) {
        // A new dialog is created for each update result.
        apkUpdateHintDialog = new ApkUpdateHintDialog(CTX);
        apkUpdateHintDialog.setOnClickDialog(new InfoDialogListener() {
            @Override
            public void onLeftButtonClicked() {
                apkUpdateHintDialog.dismiss();
                cancelAppUpdate();
                // Declining stores the offered versionCode so later automatic checks stay silent
                // until a higher version appears.
                PreferenceUtil.getInstance(CTX).saveString("app_jump_update_version", appUpdateInfo.getVersionCode());
            }

            @Override
            public void onRightButtonClicked() {
                beforeDownloadApkToCheckPermission();
            }

            @Override
            public void onDialogItemClicked(int index) {
                // Item 0 opens the download URL outside the app instead of downloading in-app.
                if (index == 0) {
                    startNewApp(downUrl);
                }
            }
        });
        apkUpdateHintDialog.show();
        // Forced updates hide the cancel control.
        apkUpdateHintDialog.isHideCancel(appUpdateInfo.getForceUpdate());
        apkUpdateHintDialog.setContent(appUpdateInfo.getContent());
    }

    /**
     * 下载apk前检查权限
     */
    private void beforeDownloadApkToCheckPermission() {
        //接口返回 app 最新版本并有下载链接
        backPermissionUtils(AppConfig.DOWN_LOAD_FILE).checkUsePermission(CTX, permissionUtils.ALBUM);
    }

    /**
     * 更新apk文件
     */
    private void toDownloadApk() {
        // An empty downUrl does nothing; it is only set when the update dialog is shown.
        if (!StringUtils.isStringToNUll(downUrl)) {
            if (appFileDownload == null) {
                appFileDownload = new AppFileDownload(CTX, "正在下载新版本");
            }
            // The finish callback is replaced on each download so it installs the file of the
            // current downloader.
            appFileDownload.setOnDownloadFinish(() -> {
                String downPath = appFileDownload.getDownLoadFilePath();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    boolean isHasInstallPermission = AppInstallUtils.isHasInstallPermissionWithO(CTX);
                    if (!isHasInstallPermission) {
                        showToast("请打开安装应用未知来源选项,否则会影响您的正常使用!");
                        // Without install permission the settings page is opened with
                        // ACTION_MANAGE_UNKNOWN_APP_SOURCES, the code onActivityResult and
                        // onRightClicked handle.
                        AppInstallUtils.startInstallPermissionSettingActivity(CTX, AppConfig.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    } else {
                        AppInstallUtils.autoInstall(CTX, downPath);
                    }
                } else {
                    AppInstallUtils.autoInstall(CTX, downPath);
                }
            });
            // The second argument is passed as "qzapp".
            appFileDownload.downloadApk(downUrl, "qzapp");
        }
    }

    /**
     * 去设置界面的提示
     *
     * @param body
     */
    public void showGoToSetting(String body, int listenerFrom) {
        // Only one settings hint is kept; a visible one is replaced.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        // Both buttons report listenerFrom, so onLeftClicked and onRightClicked can decide what
        // cancelling or going to settings means for that feature.
        hintDialog = new AppHintDialog.Builder()
                .setTitle("提示")
                .setBody(body)
                .setLeftData("取消")
                .setRightData("设置")
                .setOnClickDialog(backInfoDialogListener(listenerFrom))
                .build(CTX);
        hintDialog.show();
    }

    /**
     * 检查更新的方法，子类可以重写
     *
     * @param needShowHint
     */
    public void getAppUpdate(boolean needShowHint) {
        // The platform value 1 is sent and the reply goes to the getAppLastVersion branch;
        // isShowAppUpdateHint, not the argument, decides whether "already latest" toasts appear.
        noTokenRequest(AllRequestApplication.getAppLastVersion, new MessageInfo("platform", 1),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 取消更新APP应用,子类可以重写
     */
    public void cancelAppUpdate() {

    }

    /**
     * 使用系统应用打开地址
     *
     * @param urlStr 需要打开的地址
     */
    public void startNewApp(String urlStr) {
        // Opens the address through SystemUtils.
        SystemUtils.startSystemApp(CTX, urlStr);
    }

    @Override
    protected void onResume() {
        // Returning from the wallet is detected by the KB_SCAN_CODE value stored in the
        // application object.
        super.onResume();
        LogUtil.showLog("useKbAuthType", useKbAuthType);
        if (AppConfig.KB_SCAN_CODE == UnionApplication.getInstance().getKbCode()) {//卡包返回的结果码
            // The app login flow polls the authorization status; the phone login flow confirms
            // once and clears the flow type, and other flows do nothing here.
            if (useKbAuthType.equals(AppConfig.AppAuthLogin)) {
                queryAuthorizeStatus();//已恢复活动：查询授权是否成功了
                UnionApplication.getInstance().initUserCode();//值使用一次重置
            } else if (AppConfig.AppPhoneLogin.equals(useKbAuthType)) {
                // Clearing useKbAuthType afterwards keeps a later resume from confirming again.
                queryCardPkgConfirm();//进行验证是否有值回可以进行验证
                useKbAuthType = "";
                UnionApplication.getInstance().initUserCode();//值使用一次重置
            }
        }
    }

    /**
     * 提取需要的Json字符串
     *
     * @return
     */
    public String backH5KbInfoString(String s1) {
        // Returns "" when the input does not parse, the array is empty or any expected key is
        // missing, because all exceptions are swallowed.
        LogUtil.showLog("backH5KbInfoString kbInfo", s1);
        String fmH5String = "";
        try {
            String kbTime = "";
            // The auth time comes from the "member" certificate, and stays empty when the wallet
            // has none.
            VcInfo vcInfo = DigitalPocket.instance().getCertificateInfo("member");
            if (null != vcInfo) {
                kbTime = vcInfo.vcDate;
            }
            JSONArray jsonArray = new JSONArray(s1);
            // Only the first credential is read.
            if (jsonArray.length() > 0) {
                JSONObject userInfoJson = jsonArray.getJSONObject(0);
                // Example output:
                // {"name":…,"idCard":content.idNumber,"did":credentialSubject.id,"authTime":vcDate}.
                JSONObject credentialSubject = userInfoJson.getJSONObject("credentialSubject");
                JSONObject content = credentialSubject.getJSONObject("content");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", content.getString("name"));
                jsonObject.put("idCard", content.getString("idNumber"));
                jsonObject.put("did", credentialSubject.getString("id"));
                jsonObject.put("authTime", kbTime);
                fmH5String = jsonObject.toString();
            }
        } catch (Exception e) {
        }
        // The result stays empty unless the whole JSON was built.
        return fmH5String;
    }

    /**
     * 校验GPS权限
     */
    public void checkGpsPermission() {
        // The result goes to afterPermissionOpen or afterPermissionClose under CHECK_GPS, which
        // ends in onGpsPermissionCallback.
        PermissionUtils permissionUtils = backPermissionUtils(AppConfig.CHECK_GPS);
        permissionUtils.checkUsePermission(CTX, PermissionUtils.LOCATION);
    }

    /**
     * 返回应用的token值
     *
     * @return
     */
    protected String backAppToken() {
        // Empty when no user is stored; requests then go out without a token.
        String tokenString = "";
        if (UnionApplication.getInstance().getQzAppUserInfo() != null)
            tokenString = UnionApplication.getInstance().getQzAppUserInfo().getToken();
        // Logs only whether a token exists, never the token itself.
        LogUtil.showLog("backAppToken:", StringUtils.isStringToNUll(tokenString) ? "empty" : "present");
        return tokenString;
    }

    /**********************************************************************************************************************/
    /*******************************************************跳转登陆页面的方法*****************************************************/

    public boolean isShowingLogin = false;

    /**
     * 登录弹窗
     */
    public void showToLoginDialog() {
        // A finishing or destroyed activity cannot show dialogs, so it returns early.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A logout request is sent on every call, even when the prompt is already showing.
        doAppLogout();
        // Keeps repeated login-required replies from stacking prompts; the flag clears on either
        // button.
        if (isShowingLogin) {
            return;
        }
        // Local user info is cleared at once so checkLogin reports logged out until the user signs
        // in again.
        UnionApplication.getInstance().reSetQzAppUserInfo();
        // Built once with APP_TO_LOGIN as its code; a visible one is dismissed and shown again.
        if (appHintDialog == null) {
            appHintDialog = new AppHintDialog.Builder()
                    .setTitle("提示")
                    .setBody("您尚未登录，请前往登录！")
                    .setLeftData("取消")
                    .setRightData("登录")
                    .setOnClickDialog(backInfoDialogListener(AppConfig.APP_TO_LOGIN))
                    .build(CTX);
        } else if (appHintDialog.isShowing()) {
            appHintDialog.dismiss();
        }
        appHintDialog.show();
        // Set after show, so it stays true until a button press clears it.
        isShowingLogin = true;
    }

    /**
     * Login prompt kept for reuse by showToLoginDialog.
     */
    AppHintDialog appHintDialog;

    /**
     * 得到卡包登陆信息
     *
     * @param userInfo
     */
    protected void didLoginBackInfo(String userInfo) {
        // Common end of every login path: it clears the flow state, stores the reply, reloads the
        // user and closes the loading dialog.
        LogUtil.showLog("didLoginBackInfo", CTX.getClass().getName());
        // Cleared first so the dismissProgressDialog call below actually closes the dialog.
        isQueryAuthInfo = false;//关闭不让显示请求框
        qrCodeId = "";//置空
        useKbAuthType = "";//置空
        // The raw reply is stored, then the application reloads the user from it.
        PreferenceUtil.getInstance(CTX).saveString(AppConfig.SAVE_QA_USER_INFO, userInfo);
        UnionApplication.getInstance().setQzAppUserInfo();
        dismissProgressDialog();
    }

    /**
     * 退出登陆
     */
    public void doAppLogout() {
        // Sent with the current token and no loading; success resets the local user info.
        noNeedLoadingRequest(AllRequestApplication.appLogout, new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 用户信息的检查校验的方法
     */
    public boolean checkLogin() {
        // Returns true only for a stored user with a non-empty token whose phone is bound;
        // otherwise it shows the login prompt or opens the phone-binding screen.
        boolean isLoginBack;
        // A missing user or an empty token counts as logged out.
        if (UnionApplication.getInstance().getQzAppUserInfo() == null || StringUtils.isStringToNUll(UnionApplication.getInstance().getQzAppUserInfo().getToken())) {
            showToLoginDialog();
            isLoginBack = false;
        } else {
            // A logged-in user still fails the check until a phone number is bound.
            isLoginBack = checkBindMobile();
        }
        return isLoginBack;
    }

    /**
     * 是否使用灰色风格
     */
    protected void initAppStyle() {
        // The AppConfig flag chooses between the gray filter and the normal rendering.
        LogUtil.showLog("AppConfig.isSetAppStyle:" + AppConfig.isSetAppStyle);
        if (AppConfig.isSetAppStyle) {
            setDarkStyle();
        } else {
            setDefaultStyle();
        }
    }

    /**
     * 设置为灰色风格
     */
    private void setDarkStyle() {
        // The saturation-0 colour matrix turns every colour to gray, and it is applied as the
        // paint of a hardware layer on the whole decor view.
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 设置为默认风格
     */
    private void setDefaultStyle() {
        // Removing the layer also removes the gray paint.
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * 只是检查是否已经绑定了手机号码的操作
     */
    public boolean checkBindMobile() {
        // When no phone is bound, the binding screen opens with AppConfig.RequestCode as its
        // request code.
        boolean mobileBack = ActivityHelper.onlyCheckBindMobile();
        if (!mobileBack) {
            toJumpActivity(NewBindPhoneActivity.class, null);
        }
        return mobileBack;
    }

    /**********************************************************************************************************************/
    /*******************************************************跳转登陆页面的方法结束*****************************************************/

    /**
     * 友盟事件统计
     *
     * @param eventId
     * @param labelStr
     */
    protected void mobClickAgent(String eventId, String labelStr) {
        // Forwards the event id and label to the event statistics helper.
        UMengUtils.mobClickAgent(CTX, eventId, labelStr);
    }

    /**
     * Shared watcher subclasses can attach to inputs; beforeTextChanged is ignored and the other
     * two events go to the hooks below.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onEdTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterEdTextChanged(s);
        }
    };

    /**
     * Hook called after any watched text changes.
     */
    public void afterEdTextChanged(Editable s) {

    }

    /**
     * Hook called while watched text changes, with the standard TextWatcher arguments.
     */
    public void onEdTextChanged(CharSequence s, int start, int before, int count) {

    }

}
