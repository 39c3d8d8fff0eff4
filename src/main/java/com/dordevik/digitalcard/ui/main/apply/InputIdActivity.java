/*
 * Collects a name and ID number, checks them locally and asks FaceCheckViewModel to verify them;
 * on a pass, the name, ID and a token go to FaceAuthActivity together with this activity's own
 * intent extras. The observers in registerViewModel react to the view model's live data: a certify
 * ID, a face-verification status that is polled again before failing, a face-auth token, and the
 * identity result. After a passing face check, the image at imageFilePath is shrunk on a Timer
 * thread until it is at most 105 KB. The path then goes through mHandler to the main thread for
 * authByFace. initData reads the intent extras that pick the layout and any prefill, and may show
 * an opening-hours dialog after 500 ms.
 */
package com.dordevik.digitalcard.ui.main.apply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.FaceAuthTokenBean;
import com.dordevik.digitalcard.bean.UserIdentityBean;
import com.dordevik.digitalcard.bean.response.FaceVerifyRspBean;
import com.dordevik.digitalcard.bean.response.IdentityVerifyRspBean;
import com.dordevik.digitalcard.databinding.DcActivityInputIdBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.mvvm.main.apply.FaceCheckViewModel;
import com.dordevik.digitalcard.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class InputIdActivity extends BaseMVVMActivity<DcActivityInputIdBinding, FaceCheckViewModel> {

    /**
     * Read from the "type" extra, defaulting to 0; the value 2 shows the date row and relabels the
     * next button.
     */
    private int type;

    /**
     * Taken from the "did" extra, then replaced by the current card's DID when the screen is
     * opened from "main".
     */
    private String did;

    /**
     * Kept so the delayed re-poll in the status observer can query the same certification again.
     */
    private String certifyId;

    /**
     * Read by the Timer task after a passing face check as the image to compress; if no file
     * exists at this path, authFail runs instead.
     */
    private String imageFilePath;

    private String metaInfos;

    /**
     * Counts re-polls after a non-"T" status; it is not reset in this activity, so it carries
     * across attempts.
     */
    private int resultCount = 0;

    /**
     * Set by goNext only after validation passes and before identityVerify is called, so that the
     * observers that build UserIdentityBean read the checked values.
     */
    private String name;
    private String idCode;

    private String from;


    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back,0,mBinding.title.view, mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.dotIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
               // Appends a middle dot and moves the cursor to the end, so further typing follows
               // the dot.
               mBinding.nameEt.setText(mBinding.nameEt.getText().toString() + "·");
               mBinding.nameEt.setSelection(mBinding.nameEt.getText().length());
            }
        });

        mBinding.startDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });

        mBinding.endDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });

        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                goNext();
            }
        });

        // Any post to "REFRESH_CA_EVENT" while this activity's lifecycle is active closes it; the
        // payload is ignored.
        LiveEventBus.get("REFRESH_CA_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String JSON) {
                InputIdActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type",0);

        // Only type 2 changes the layout here; other values keep the default date visibility and
        // button text.
        if(type == 2){
            mBinding.dateLl.setVisibility(View.VISIBLE);
            mBinding.nextBtn.setText("开始人脸识别");
        }
        from =  getIntent().getStringExtra("from");

        did = getIntent().getStringExtra("did");
        // equals is called on the "from" extra directly, so callers must supply it.
        if(from.equals("main")){
            //重申请进来的，需要回填
            mBinding.applyHeader.getRoot().setVisibility(View.GONE);
            mBinding.reapplyHeader.getRoot().setVisibility(View.VISIBLE);

            String reName = getIntent().getStringExtra("name");
            String reIdCode = getIntent().getStringExtra("idNum");
            if(!TextUtils.isEmpty(reName)){
                mBinding.nameEt.setText(reName);
                mBinding.numberEt.setText(reIdCode);

                mBinding.nameTv.setText(reName);
                mBinding.idNoTv.setText(reIdCode);

                mBinding.inputLl.setVisibility(View.GONE);
                mBinding.updateLl.setVisibility(View.VISIBLE);
            }
            did = App.get().getCardInfo().getCurrentDID().getDid();
        }


        // Runnables posted to mHandler run directly and never reach handleMessage, so this delay
        // does not trigger authByFace.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isMemberCheckEnable()){
                    showMemberTimeDialog();
                }
            }
        },500);

    }

    private void goNext() {
        // Checks run in order and the first failure shows a toast and returns, so the view model
        // is only called with a non-empty, plausible name and ID.
        if (TextUtils.isEmpty(mBinding.nameEt.getText().toString())) {
            ToastUtils.showLong("姓名不能为空！");
            return;
        }

        if (!Utils.isNameValidBasic(mBinding.nameEt.getText().toString())) {
            ToastUtils.showLong("请输入正确的姓名！");
            return;
        }

        if(TextUtils.isEmpty(mBinding.numberEt.getText().toString())){
            ToastUtils.showLong("身份证号不能为空！");
            return;
        }

        // isIdValidate returns an error message, and an empty result means valid; the message is
        // appended to the toast.
        String idCode = Utils.isIdValidate(mBinding.numberEt.getText().toString());
        if(!TextUtils.isEmpty(idCode)){
            ToastUtils.showLong("请输入正确的身份证号！\n"+idCode);
            return;
        }

        name = mBinding.nameEt.getText().toString().trim();

        // Validation saw the untrimmed text, while the stored value is trimmed and uppercased, so
        // a lowercase x check character is sent as X.
        this.idCode = mBinding.numberEt.getText().toString().trim().toUpperCase();

            mViewModel.identityVerify(InputIdActivity.this,name,this.idCode);
    }


    @Override
    protected FaceCheckViewModel getViewModel() {
        return new ViewModelProvider(this).get(FaceCheckViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
    }

    @Override
    protected void registerViewModel() {
        // Each new certify ID is stored before startFace runs, so later status polls use it.
        mViewModel.getCertifyId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                certifyId = s;
                startFace(s);
            }
        });

        mViewModel.getVerifyStatus().observe(this, new Observer<FaceVerifyRspBean>() {
            @Override
            public void onChanged(FaceVerifyRspBean faceVerifyRspBean) {
                // "T" means the face check passed; the 500 ms Timer task runs off the main thread,
                // so compression does not block the UI, and the result returns through mHandler.
                if(faceVerifyRspBean.getVerifyResult().equals("T")){
                    Timer timer = new Timer();
                    TimerTask task1 = new TimerTask() {
                        @Override
                        public void run() {
                            File file = new File(imageFilePath);
                            if(file.exists()){
                                compressPicture(file);
                            }else {
                                authFail();
                            }
                        }
                    };
                    timer.schedule(task1, 500);
                }else {
                    // Trace: the first non-"T" moves the count from 0 to 1 and re-polls after 1 s,
                    // the second moves it from 1 to 2 and re-polls, and the third finds 2 > 1 and
                    // calls authFail.
                    if(resultCount > 1){
                        authFail();
                    }else {
                        resultCount = resultCount +1;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.getFaceVerifyStatus(InputIdActivity.this,certifyId);
                            }
                        }, 1000);
                    }
                }
            }
        });

        mViewModel.getToken().observe(this, new Observer<FaceAuthTokenBean>() {
            @Override
            public void onChanged(FaceAuthTokenBean verifyStatusBean) {
                // An empty token is treated as a failed authentication rather than being
                // forwarded.
                if(!TextUtils.isEmpty(verifyStatusBean.getToken())){
                    UserIdentityBean userIdentityBean = new UserIdentityBean();
                    userIdentityBean.setName(name);
                    userIdentityBean.setIdCode(idCode);
                    userIdentityBean.setToken(verifyStatusBean.getToken());

                    // The original intent extras (such as type, from and did) are forwarded with
                    // the added "info" entry, so FaceAuthActivity gets the same context.
                    Bundle bundle = getIntent().getExtras();
                    bundle.putSerializable("info",userIdentityBean);
                    startActivity(FaceAuthActivity.class,bundle);
                }else{
                    authFail();
                }
            }
        });

        mViewModel.getIdentityVerify().observe(this, new Observer<IdentityVerifyRspBean>() {
            @Override
            public void onChanged(IdentityVerifyRspBean verifyStatusBean) {
                // Only a verifyResult of 1 continues; any other value shows the message sent with
                // the result.
                if(verifyStatusBean.getVerifyResult() == 1){
                    UserIdentityBean userIdentityBean = new UserIdentityBean();
                    userIdentityBean.setName(name);
                    userIdentityBean.setIdCode(idCode);
                    // 身份核验通过后使用固定令牌
                    userIdentityBean.setToken("YOUR_FACE_AUTH_TOKEN");

                    Bundle bundle = getIntent().getExtras();
                    bundle.putSerializable("info",userIdentityBean);
                    startActivity(FaceAuthActivity.class,bundle);
                }else{
                    ToastUtils.showLong(verifyStatusBean.getMessage());
                }
            }
        });

    }

    private void startFace(String certifyId){
    }

    private void authFail() {
        ToastUtils.showLong("实人认证失败，请重试！");
    }

    /**
     * Runs on the main looper, so authByFace is called on the main thread even though
     * compressPicture sends from a Timer thread; msg.obj carries the final image path.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;

            mViewModel.authByFace(InputIdActivity.this,name,idCode,path);
        }
    };

    /**
     * Writes the bitmap as JPEG at the given quality into the cache directory. It returns null
     * when bitmap or context is null, and returns the File even if an IOException interrupted the
     * write.
     */
    private File getFileSavedBitmap(Bitmap bitmap, Context context, final int quality) {
        File imageFile = null;
        if (bitmap != null && context != null) {
            File dir = getDiskCacheDir(context);
            imageFile = new File(dir, getFileName());

            BufferedOutputStream bos;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
                bos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return imageFile;
    }

    public File getDiskCacheDir(Context context) {
        File cacheFile;
        // Uses the external cache when storage is mounted or not removable; otherwise it uses the
        // app's internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheFile = context.getExternalCacheDir();
        } else {
            cacheFile = context.getCacheDir();
        }
        return cacheFile;
    }

    /**
     * Names look like yyyyMMdd_hhmmss_NNNN.jpg, where NNNN is the last four digits of the
     * millisecond time, e.g. a time ending in 01234 gives suffix 1234. hh is the 12-hour clock.
     */
    private String getFileName() {
        long currentTime = System.currentTimeMillis();
        CharSequence timeStr = DateFormat.format("yyyyMMdd_hhmmss", currentTime);
        String randomValue = String.valueOf(currentTime);
        StringBuilder sb = new StringBuilder();
        sb.append(timeStr);
        sb.append("_");
        sb.append(randomValue.substring(randomValue.length() - 4, randomValue.length()));
        sb.append(".jpg");

        return sb.toString();
    }


    //=========================---图片处理---============================
    private void compressPicture(File imageFile) {
        String path = imageFile.getPath();

        // Size in whole kilobytes, truncated: 108,000 bytes gives 105, which is not above the 105
        // target, so that file is accepted.
        int size =(int) (imageFile.length() / 1024);
        int targetSize = 105;
        if (size > targetSize) {
            // Each pass writes a new file, and the recursion checks that file again until it is at
            // most 105 KB.
            imageFile = compressImage(path, targetSize);
            compressPicture(imageFile);
        } else {
            Message msg = Message.obtain();
            msg.obj = path;
            mHandler.sendMessage(msg);
        }
    }

    private void  test() {
        File imageFile = new File(getExternalCacheDir() + "/20240618110358.jpg");
        compressPicture(imageFile);
    }

    public File compressImage(String imagePath, int maxSizeKB) {
        // 读取图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, and then the flag is cleared so the second
        // decode loads pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;

        // 动态调整图片尺寸
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Landscape images are scaled toward 480 px wide and others toward 800 px tall: 1920x1080
        // gives 1920/480 = 4, and 1080x1920 gives 1920/800 = 2.4, truncated to 2.
        if (width > height && width > 480) {
            inSampleSize = (int) (options.outWidth / 480f);
        } else if (width <= height && height > 800) {
            inSampleSize = (int) (options.outHeight / 800f);
        }
        // Keeps the sample size at least 1.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        // 压缩图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 90;
        // Quality steps 90, 85, … 5 while the buffer exceeds the limit or until quality reaches 0;
        // each pass compresses first and then subtracts 5.
        while (baos.toByteArray().length / 1024 > maxSizeKB && quality > 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }

        File dir = getDiskCacheDir(this);
        File imageFile = new File(dir, getFileName());
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // The file is written at the quality left after the loop: 90 if the first 100-quality
            // output already fit, otherwise 5 below the last value measured.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // 返回压缩后的图片文件
        return imageFile;
    }

    /**
     * Shown when Utils.isMemberCheckEnable returns false; outside touches and back presses cannot
     * close it, and both buttons only dismiss it.
     */
    private void showMemberTimeDialog() {
        CommonDialog dialog = new CommonDialog(
                InputIdActivity.this,
                R.drawable.dc_icon_dialog_tip,
                "服务提示",
                "      您好！会员凭证激活时间为每日08:00-17:00，请您在该时段内提交身份信息进行核验，感谢理解！",
                16, "关闭",
                220, new CommonDialog.OnDialogClickListener() {

            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                popupView.dismiss();
            }
        });

        new XPopup.Builder(InputIdActivity.this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();
    }

}
