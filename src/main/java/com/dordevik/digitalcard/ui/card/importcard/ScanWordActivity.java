/*
 * Scans a QR code with the camera or from a gallery image, posts the decoded text on the
 * LiveEventBus channel SCAN_RESULT_EVENT, and closes. The "from" extra picks the check: for
 * mnemonic import the text must split on commas into exactly twelve parts, and for coupon
 * verification it must contain "vcgeturl". Text that fails its check, or any other source value,
 * is posted as an empty string. Gallery images are decoded on a worker thread and handed to
 * mHandler on the main looper, and both the camera path and the gallery path end in setScanResult.
 */
package com.dordevik.digitalcard.ui.card.importcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;

import androidx.annotation.NonNull;

import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.king.zxing.util.CodeUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityScanWordBinding;

public class ScanWordActivity extends BaseActivity<DcActivityScanWordBinding> implements CameraScan.OnScanResultCallback {

    private CameraScan mCameraScan;
    private RxPermissions rxPermissions;
    private String from;
    /**
     * Values expected in the "from" extra; setScanResult compares against them.
     */
    public final static String FROM_IMPORT_WORD = "importWord";
    public final static String FROM_VERIFICATION_COUPON="verificationCoupon";
    private Handler delayHandler = new Handler();

    @Override
    public void init() {
        ImmersionBar.with(this).statusBarColor(R.color.c_00000000).init();
        rxPermissions = new RxPermissions(activity);

        // 初始化CameraScan
        mCameraScan = new DefaultCameraScan(this, mBinding.mPreviewView);
        // 根据需要设置CameraScan相关配置
        DecodeConfig decodeConfig = new DecodeConfig();
        // QR codes only, including vertical and colour-inverted ones, read from the analysis area
        // rather than the whole frame.
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)//只识别二维码
                .setSupportVerticalCode(true)//支持垂直条码识别
                .setSupportLuminanceInvert(true)//支持识别反色码
                .setFullAreaScan(false);//不进行全图扫码
        mCameraScan.setPlayBeep(true)//设置是否播放扫描成功后的提示音
                .setVibrate(true)//设置是否震动
                .setCameraConfig(new ResolutionCameraConfig(this))
                .setNeedAutoZoom(true)//二维码太小时可自动缩放
                .setNeedTouchZoom(true)//多指触摸放大缩小
                .setDarkLightLux(45f)//设置光线减暗阈值
                .setBrightLightLux(100f)//设置光线减亮阈值
                .setOnScanResultCallback(this)//设置二维码/条码扫描回调
                .setAnalyzer(new MultiFormatAnalyzer(decodeConfig))//设置二维码/条码解析分析器
                .setAnalyzeImage(true);//设置是否分析每一帧图像
        // The camera started here is released in onDestroy before the activity is torn down.
        mCameraScan.startCamera();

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
        // setScanResult reads this value for every result, whether from the camera or the gallery.
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        mCameraScan.release();
        super.onDestroy();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        setScanResult(result.getText());
        return false;
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1000 is the one onActivityResult matches to handle the picked image.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            showLoadingView(true);
            // The bitmap is decoded while the stream is open, and only QR parsing moves to the new
            // thread. A failure on either side sends an empty result to mHandler, so loading is
            // always hidden and an empty string posted.
            try (InputStream inputStream = activity.getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = CodeUtils.parseCode(bitmap);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(1, ""));
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendMessage(mHandler.obtainMessage(1, ""));
            }

        }

    }

    /**
     * Bound to the main looper, so loading and the event post run on the UI thread even though
     * parsing ran on a worker thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showLoadingView(false);
            // Concatenation turns a null result into the text "null", which fails both the
            // twelve-part and the "vcgeturl" checks and is posted as an empty string.
            setScanResult(msg.obj + "");
        }
    };

    /**
     * Exactly one event is posted per call, followed by finish, so the listening screen always
     * gets either valid text or an empty string.
     */
    private void setScanResult(String text) {
        if(from.equals(FROM_IMPORT_WORD)){
            if (checkWords(text)) {
                LiveEventBus.get("SCAN_RESULT_EVENT").post(text);
            } else {
                LiveEventBus.get("SCAN_RESULT_EVENT").post("");
            }
        }else if(from.equals(FROM_VERIFICATION_COUPON)){
            if (checkCoupon(text)) {
                LiveEventBus.get("SCAN_RESULT_EVENT").post(text);
            } else {
                LiveEventBus.get("SCAN_RESULT_EVENT").post("");
            }
        }else{
            LiveEventBus.get("SCAN_RESULT_EVENT").post("");
        }
        finish();
    }

    private boolean checkWords(String word) {
        if (!TextUtils.isEmpty(word)) {
            // Example: "a,b,c,d,e,f,g,h,i,j,k,l" gives twelve parts and passes; String.split drops
            // trailing empty parts, so "a,b,c," counts three.
            String[] split = word.split(",");
            if (split.length != 12) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean checkCoupon(String word) {
        if (!TextUtils.isEmpty(word)) {
            // Any position matches, so "vcgeturl" anywhere in the scanned text passes.
            if (word.contains("vcgeturl")) {
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
}
