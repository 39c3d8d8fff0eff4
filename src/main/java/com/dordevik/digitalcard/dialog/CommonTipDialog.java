/*
 * Shows a centered informational popup whose image, title, title color and content are set in the
 * constructor and applied once in onCreate.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centered tip with an image, title and content. Its only action is the close button, which
 * dismisses without any callback.
 */
public class CommonTipDialog extends CenterPopupView {
    private String title;
    private String content;
    private int img;
    /**
     * This is a color resource id, not an ARGB value. onCreate resolves it through
     * getResources().getColor, which throws Resources.NotFoundException for an id that is not a
     * resource.
     */
    private int titleColor;

    /**
     * The values are only stored here. The views are not filled until onCreate, and no setters
     * exist to change them afterwards.
     */
    public CommonTipDialog(@NonNull Context context, int img, String title, int titleColor, String content) {
        super(context);
        this.img = img;
        this.title = title;
        this.titleColor = titleColor;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_common_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((AppCompatImageView) findViewById(R.id.img)).setImageResource(img);
        ((AppCompatTextView) findViewById(R.id.title)).setText(title);
        ((AppCompatTextView) findViewById(R.id.title)).setTextColor(getResources().getColor(titleColor));
        ((AppCompatTextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
