/*
 * Reads a QR code from the camera or from a gallery image and posts the result on the
 * "SCAN_RESULT_EVENT" LiveEventBus channel, then finishes. The "from" extra picks the check:
 * FROM_IMPORT_WORD needs exactly twelve comma-separated words, and FROM_VERIFICATION_COUPON needs
 * text containing "vcgeturl". Failing text, or any other from value, posts an empty string
 * instead. Camera results go straight to setScanResult. Gallery images are decoded on a worker
 * thread and handed back through mHandler on the main looper.
 */
package com.vallalor.digitalcard.ui.card.importcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityScanWordBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.king.zxing.util.CodeUtils;
import com.google.zxing.Result;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.InputStream;

public class ScanWordActivity extends BaseActivity<DcActivityScanWordBinding> implements CameraScan.OnScanResultCallback {

    /**
     * Values expected in the "from" intent extra, which setScanResult compares against.
     */
    public static final String FROM_IMPORT_WORD = "importWord";
    public static final String FROM_VERIFICATION_COUPON = "verificationCoupon";

    private Handler delayHandler = new Handler();

    private CameraScan mCameraScan;

    private String from;

    @Override
    public void init() {
        ImmersionBar.with(this).statusBarColor(R.color.c_00000000).init();

        mCameraScan = new DefaultCameraScan(this, mBinding.mPreviewView);

        // Unlike full-area scanning, only the framed region is searched; a beep plays on each hit.
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setSupportVerticalCode(true)
                .setSupportLuminanceInvert(true)//是否支持识别反色的二维码
                .setFullAreaScan(false);//设置是否全区域识别

        mCameraScan.setPlayBeep(true)//设置是否播放音效
                .setVibrate(true)//设置是否震动
                .setCameraConfig(new ResolutionCameraConfig(this))//设置相机配置
                .setNeedAutoZoom(true)//智能识别太远太小的码自动缩放
                .setNeedTouchZoom(true)//是否支持触摸缩放
                .setDarkLightLux(45f)//设置环境过暗，自动打开闪光灯临界值
                .setBrightLightLux(100f)//设置环境足够光照亮度值
                .setOnScanResultCallback(this)//设置二维码回调
                .setAnalyzer(new MultiFormatAnalyzer(config))
                .setAnalyzeImage(true)
                .startCamera();

        mBinding.closeIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        mBinding.galleryView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openGallery();
            }
        });
    }

    @Override
    public void initData() {
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        mCameraScan.release();
        super.onDestroy();
    }

    /**
     * Every camera result, including one that fails the checks, ends the activity through
     * setScanResult.
     */
    @Override
    public boolean onScanResultCallback(Result result) {
        // 处理扫码结果
        setScanResult(result.getText());
        return false;
    }

    private void openGallery() {
        // Request code 1000 here must match the check in onActivityResult.
        Intent intent =  new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code is ignored, so the camera keeps scanning.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            showLoadingView(true);
            // The stream is closed once the bitmap is decoded, before the worker thread runs, so
            // parsing works only on the in-memory bitmap.
            try (InputStream inputStream = activity.getContentResolver().openInputStream(data.getData())) {
                Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                // Success and exceptions both send a message, so the loading view is always hidden
                // and the activity always finishes. An exception sends "".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = CodeUtils.parseCode(mBitmap);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = result;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(1, ""));
                        }
                    }
                }).start();
            } catch (Exception e) {
                // If the image cannot be opened or decoded, an empty result is posted right away.
                e.printStackTrace();
                showLoadingView(false);
                setScanResult("");
            }
        }
    }

    /**
     * Bound to the main looper so UI calls run on the main thread; msg.what is not checked.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showLoadingView(false);
            // A null result becomes the text "null", which fails both checks and so posts "".
            setScanResult(msg.obj + "");
        }
    };

    /**
     * 设置扫码结果
     */
    private void setScanResult(String result) {
        if (from.equals(FROM_IMPORT_WORD) && checkWords(result)) {
            LiveEventBus.get("SCAN_RESULT_EVENT").post(result);
        } else if (from.equals(FROM_VERIFICATION_COUPON) && checkCoupon(result)) {
            LiveEventBus.get("SCAN_RESULT_EVENT").post(result);
        } else {
            LiveEventBus.get("SCAN_RESULT_EVENT").post("");
        }

        finish();
    }

    /**
     * 检查助记词格式
     */
    private boolean checkWords(String result) {
        if (TextUtils.isEmpty(result)) return false;
        String[] words = result.split(",");
        if (words != null && words.length == 12) return true;
        return false;
    }

    /**
     * 检查是否是核验码链接
     */
    private boolean checkCoupon(String result) {
        // A match counts if "vcgeturl" appears anywhere in the text, not only as a prefix.
        if (TextUtils.isEmpty(result)) return false;
        if (result.contains("vcgeturl")) return true;
        return false;
    }
}
