/*
 * Shows a bottom sheet that offers camera, gallery and file as sources, plus a cancel button. A
 * tap on a source dismisses the sheet and then hands the tapped view to the listener given to the
 * constructor. Cancel only dismisses.
 */
package com.dordevik.digitalcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 选择文件的弹窗
 */
@SuppressLint("ViewConstructor")
public class ChooseFileDialog extends BottomPopupView {
    /**
     * May be null. Each source handler checks it, so with a null listener a tap only closes the
     * sheet.
     */
    private OnChooseDialogClickListener listener;

    public ChooseFileDialog(@NonNull Context context, OnChooseDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_choose_file;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Cancel closes without calling the listener.
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.camera_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three options dismiss first and then pass the tapped view. The listener
                // tells them apart by its id: camera_ll, gallery_ll or file_ll.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        findViewById(R.id.gallery_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        findViewById(R.id.file_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }

    /**
     * One callback serves all three sources. It runs after dismiss() has been requested, so an
     * implementation can start the chosen picker without closing the sheet itself.
     */
    public interface OnChooseDialogClickListener {

        void onItemClick(View view);
    }
}
