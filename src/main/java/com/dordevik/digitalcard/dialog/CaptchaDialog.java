/*
 * Centered popup for a slider image captcha, driven by a LoginByPhoneViewModel passed in by the
 * caller. Each time it is shown it asks the view model for a new captcha, and the image pair comes
 * back through getCaptchaGetIt. Dragging reports a position to checkCaptcha. A result on
 * getCaptchaCheckIt marks the drag view ok and, half a second later, passes the captcha string to
 * the listener. Errors from getErrorLiveData either show a message or mark a failure and request a
 * fresh captcha, all observed with this popup as lifecycle owner.
 */
package com.dordevik.digitalcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.mvvm.main.LoginByPhoneViewModel;
import com.dordevik.digitalcard.view.captcha.model.CaptchaCheckIt;
import com.dordevik.digitalcard.view.captcha.model.CaptchaGetIt;
import com.dordevik.digitalcard.view.captcha.utils.ImageUtil;
import com.dordevik.digitalcard.view.captcha.widget.DragImageView;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 滑动验证
 */
@SuppressLint("ViewConstructor")
public class CaptchaDialog extends CenterPopupView {
    private TextView refreshTv;
    private DragImageView dragView;
    private OnDialogClickListener listener;
    private LoginByPhoneViewModel mViewModel;
    private WebView mWebView;
    private String baseImageBase64;
    private String slideImageBase64;

    public CaptchaDialog(@NonNull Context context, OnDialogClickListener listener, LoginByPhoneViewModel mViewModel) {
        super(context);
        this.listener = listener;
        this.mViewModel = mViewModel;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_captcha;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initViewModel();
    }

    private void initView() {
        refreshTv = findViewById(R.id.refresh_tv);
        dragView = findViewById(R.id.drag_view);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reuses the same load call as onShow. The new images arrive through the
                // getCaptchaGetIt observer, not as a return value.
                mViewModel.loadCaptcha(CaptchaDialog.this);
            }
        });

        dragView.setDragListener(new DragImageView.DragListener() {
            @Override
            public void onDrag(double position) {
                // The slider position is forwarded as DragImageView reports it. The outcome comes
                // back asynchronously through getCaptchaCheckIt or getErrorLiveData.
                mViewModel.checkCaptcha(CaptchaDialog.this, position);
            }
        });

    }

    private void initViewModel() {
        mViewModel.getCaptchaGetIt().observe(this, new Observer<CaptchaGetIt>() {
            @Override
            public void onChanged(CaptchaGetIt captchaGetIt) {
                loadCaptcha(captchaGetIt);
            }
        });
        mViewModel.getCaptchaCheckIt().observe(this, new Observer<CaptchaCheckIt>() {
            @Override
            public void onChanged(CaptchaCheckIt captchaCheckIt) {
                dragView.ok();
                // The Handler is bound to the thread running the observer, which LiveData keeps on
                // the main thread, so onSuccess runs there 500 ms after ok(). Dismissing is left
                // to the listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(CaptchaDialog.this, captchaCheckIt.getCaptchaStr());
                        }
                    }
                }, 500);
            }
        });
        mViewModel.getErrorLiveData().observe(this, data -> {
            // Type 111 calls setSBUnMove(false) and shows the message. Type 112 runs fail() and
            // immediately requests a new captcha. Any other type is ignored.
            if (data.type == 111) {
                dragView.setSBUnMove(false);
                ToastUtils.showLong(data.msg);
            } else if (data.type == 112) {
                dragView.fail();
                mViewModel.loadCaptcha(CaptchaDialog.this);
            }
        });
    }

    @Override
    protected void onShow() {
        // Starts the load, resets the slider and fills both image slots with dc_bg_default under
        // setSBUnMove(false). loadCaptcha later installs the decoded pair and calls
        // setSBUnMove(true).
        mViewModel.loadCaptcha(CaptchaDialog.this);
        dragView.reset();
        Bitmap img = ImageUtil.getBitmap(getContext(), R.drawable.dc_bg_default);
        dragView.setUp(img, img);
        dragView.setSBUnMove(false);
        super.onShow();
    }

    /**
     * 加载验证码
     */
    public void loadCaptcha(CaptchaGetIt captchaGetIt) {
        // Called from the getCaptchaGetIt observer. It keeps the raw Base64 strings in fields and
        // decodes them into the background and jigsaw bitmaps for the drag view.
        baseImageBase64 = captchaGetIt.getOriginalImageBase64();
        slideImageBase64 = captchaGetIt.getJigsawImageBase64();
        dragView.setUp(ImageUtil.base64ToBitmap(baseImageBase64), ImageUtil.base64ToBitmap(slideImageBase64));
        dragView.setSBUnMove(true);
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void captchaSuccess() {
            CaptchaDialog.this.dismiss();
        }

        @JavascriptInterface
        public void captchaClose() {
            CaptchaDialog.this.dismiss();
        }
    }

    /**
     * onSuccess receives this dialog and the captcha string from the check result, so the caller
     * decides when to dismiss.
     */
    public interface OnDialogClickListener {
        void onSuccess(CenterPopupView dialog, String captcha);
    }
}
