/*
 * Centered message popup with an image, a title, body text, a submit button and an optional cancel
 * button, drawn at a fixed height. Four constructors cover the combinations of a cancel label and
 * a content gravity. onCreate fills the layout from the stored fields and routes both buttons to
 * an OnDialogClickListener. Closing is left to that listener, since the popup has no dismiss call
 * of its own here.
 */
package com.dordevik.digitalcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.util.AutoSizeUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Fields are set once in a constructor and are only read in onCreate and getPopupHeight.
 */
@SuppressLint("ViewConstructor")
public class CommonDialog extends CenterPopupView {
    private String title;
    private String content;
    private int img;
    private String cancelStr;
    private String submitStr;
    private OnDialogClickListener listener;
    /**
     * Height in pixels, converted with AutoSizeUtils.dp2px from the dp value given to the
     * constructor.
     */
    private int height;
    /**
     * Zero, the field default, means the layout's own gravity is left alone.
     */
    private int contentGravity;

    public CommonDialog(@NonNull Context context, int img, String title, String content, String submitStr, String cancelStr, int heightDp, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.cancelStr = cancelStr;
        this.submitStr = submitStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, heightDp);
    }

    public CommonDialog(@NonNull Context context, int img, String title, String content, int contentGravity, String submitStr, String cancelStr, int heightDp, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.cancelStr = cancelStr;
        this.submitStr = submitStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, heightDp);
        this.contentGravity = contentGravity;
    }

    /**
     * Constructors without cancelStr leave it null, which hides the cancel button in onCreate.
     */
    public CommonDialog(@NonNull Context context, int img, String title, String content, String submitStr, int heightDp, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.submitStr = submitStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, heightDp);
    }

    public CommonDialog(@NonNull Context context, int img, String title, String content, int contentGravity, String submitStr, int heightDp, OnDialogClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.img = img;
        this.submitStr = submitStr;
        this.listener = listener;
        this.height = AutoSizeUtils.dp2px(context, heightDp);
        this.contentGravity = contentGravity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((AppCompatImageView) findViewById(R.id.img)).setImageResource(img);
        ((AppCompatTextView) findViewById(R.id.title)).setText(title);
        AppCompatTextView contentTv = findViewById(R.id.content);
        // Only positive values are applied. For example, Gravity.CENTER (17) is set, while the
        // default 0 from the two constructors without this parameter skips the call.
        if (contentGravity > 0) {
            contentTv.setGravity(contentGravity);
        }
        contentTv.setText(content);
        // A null label hides the cancel row and attaches no click handler. Any non-null label,
        // even an empty one, shows the row and wires it to onCancel.
        if (cancelStr == null) {
            findViewById(R.id.cancel).setVisibility(GONE);
        } else {
            findViewById(R.id.cancel).setVisibility(VISIBLE);
            ((AppCompatTextView) findViewById(R.id.cancel_tv)).setText(cancelStr);
            findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(CommonDialog.this);
                    }
                }
            });
        }
        ((AppCompatTextView) findViewById(R.id.submit_tv)).setText(submitStr);
        // Submit is wired in every case, so every constructor yields a working submit button.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(CommonDialog.this);
                }
            }
        });
    }

    /**
     * Returns the converted pixel height stored at construction, which fixes the popup's height
     * whatever the content needs.
     */
    @Override
    protected int getPopupHeight() {
        return height;
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need. A cancel tap that is not overridden does nothing.
     */
    public static class OnDialogClickListener {

        public void onSubmit(CenterPopupView dialog) {
        }

        public void onCancel(CenterPopupView dialog) {
        }
    }
}
