/*
 * Test screen with three working flows. The first checks camera and storage permissions, opens the
 * camera, shrinks the photo with Luban and passes the compressed path to loadImageA. The second
 * and third each open a locked password dialog and pass the submitted password to showPick or
 * showKey. The last button calls createKey, which looks up the device's Google-type accounts
 * through AccountManager. Every button is wired up in init, so init must run before any click
 * reaches these methods.
 */
package com.dordevik.digitalcard.test;

import android.Manifest;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.databinding.DcActivityInnerMemeryBinding;
import com.dordevik.digitalcard.dialog.PasswordDialog;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class InnerMemeryActivity extends BaseActivity<DcActivityInnerMemeryBinding> {

    /**
     * Created in init with the hosting activity; choosePick uses it, so choosePick would fail if
     * it ran before init.
     */
    private RxPermissions rxPermissions;
    String fileToWrite;

    @Override
    public void init() {
        // Created here, before the listeners below are attached, so no click can reach choosePick
        // while this is still null.
        rxPermissions = new RxPermissions(activity);

        mBinding.choose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                choosePick();
            }
        });

        mBinding.show.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Touching outside, pressing Back and dragging are all turned off, so the dialog
                // does not close that way; the submit callback dismisses it itself.
                new XPopup.Builder(activity)
                        .animationDuration(1000)
                        .hasShadowBg(false) //是否有半透明阴影背景
                        .dismissOnTouchOutside(false) //是否点击外部消失
                        .dismissOnBackPressed(false) //是否点击返回键消失
                        .enableDrag(false) //是否启用拖拽模式
                        .moveUpToKeyboard(true) //是否移动到软键盘上面
                        .autoFocusEditText(false) //是否让弹窗内的EditText自动获取焦点
                        .asCustom(new PasswordDialog(activity, new PasswordDialog.OnDialogClickListener() {
                            @Override
                            public void onSubmit(BottomPopupView popupView, String password) {
                                // The dialog is dismissed first, so whatever showPick does next
                                // runs after the popup has begun closing.
                                popupView.dismiss();
                                showPick(password);
                            }
                        })).show();
            }
        });

        mBinding.creatKey.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                createKey();
            }
        });

        mBinding.showKey.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                new XPopup.Builder(activity)
                        .animationDuration(1000)
                        .hasShadowBg(false) //是否有半透明阴影背景
                        .dismissOnTouchOutside(false) //是否点击外部消失
                        .dismissOnBackPressed(false) //是否点击返回键消失
                        .enableDrag(false) //是否启用拖拽模式
                        .moveUpToKeyboard(true) //是否移动到软键盘上面
                        .autoFocusEditText(false) //是否让弹窗内的EditText自动获取焦点
                        .asCustom(new PasswordDialog(activity, new PasswordDialog.OnDialogClickListener() {
                            @Override
                            public void onSubmit(BottomPopupView popupView, String password) {
                                // Same locked dialog as the show button, but the password goes to
                                // showKey instead.
                                popupView.dismiss();
                                showKey(password);
                            }
                        })).show();
            }
        });
    }

    private void createKey() {
        AccountManager.get(this).getAccountsByType("com.google");
    }

    private void showKey(String password) {

    }

    private void choosePick() {
        // RxPermissions emits one Boolean for the whole request, and it is true only when all
        // three permissions are granted.
        rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Opens the camera for images only, so the result list holds the photo
                        // just taken and not a gallery selection.
                        PictureSelector.create(activity)
                                .openCamera(SelectMimeType.ofImage())
                                .setCompressEngine(new CompressFileEngine() {
                                    @Override
                                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                        // ignoreBy(100) makes Luban skip compression for files
                                        // under 100 KB; each source is reported back through the
                                        // listener below.
                                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(String source, File compressFile) {
                                                // onCallback links each source to its compressed
                                                // file path; PictureSelector stores that path as the
                                                // media's compress path.
                                                if (call != null) {
                                                    call.onCallback(source, compressFile.getAbsolutePath());
                                                }
                                            }

                                            @Override
                                            public void onError(String source, Throwable e) {
                                                if (call != null) {
                                                    // On failure the source is reported with a null
                                                    // path, so the selector still gets an answer for
                                                    // this file and is not left waiting.
                                                    call.onCallback(source, null);
                                                }
                                            }
                                        }).launch();
                                    }
                                }).forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // Only the first entry is used; its compress path is the
                                        // one the engine reported above, and it is null if
                                        // compression failed.
                                        loadImageA(result.get(0).getCompressPath());
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else {
                        // Shown when any one of the three permissions is refused, because the
                        // request reports a single combined result.
                        ToastUtils.showLong("您需要开启权限才可以使用！");
                    }
                });
    }

    final void loadImageA(String path) {
    }

    private void showPick(String password) {

    }

    @Override
    public void initData() {

    }
}
