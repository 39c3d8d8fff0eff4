/*
 * Full-screen image preview that rotates the picture in 90 degree steps and reports the chosen
 * angle for the loaded file to ChoosePicRotateListener when save is tapped. setShowPreViewFilePath
 * draws into preViewIv, which onCreate binds, so call it only after the dialog has been created.
 * Rotation is applied to the ImageView only: the file is not touched here, and the listener gets
 * the original path plus an angle of 0, 90, 180 or 270. Save clears the image and recycles the
 * bitmap but does not dismiss the dialog itself.
 */
package com.dalrevex.gbapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

public class PreviewImageDialog extends BaseDialog {

    private ImageView preViewIv;
    private TextView savePreViewTv;
    private View leftRotateIv;
    private View rightRotateIv;
    private LinearLayout preViewActionLl;
    private ConstraintLayout preViewConstraintLayout;
    ChoosePicRotateListener onSaveNewPicListener;
    private String oldFilePath = "";
    private Bitmap resultBitmap;
    /**
     * Current rotation in degrees. Both rotate buttons keep it at 0, 90, 180 or 270.
     */
    int startRotate = 0;

    public PreviewImageDialog(Context context, ChoosePicRotateListener onSaveNewPicListener) {
        super(context);
        this.onSaveNewPicListener = onSaveNewPicListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pre_view_layout);
        initView();
    }


    void initView() {
        preViewConstraintLayout = (ConstraintLayout) findViewById(R.id.pre_view_constraintLayout);
        savePreViewTv = (TextView) findViewById(R.id.save_pre_view_tv);
        preViewIv = (ImageView) findViewById(R.id.pre_view_iv);
        preViewActionLl = (LinearLayout) findViewById(R.id.pre_view_action_ll);
        leftRotateIv = (View) findViewById(R.id.left_rotate_iv);
        rightRotateIv = (View) findViewById(R.id.right_rotate_iv);


        savePreViewTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                saveRotateFile();
            }
        });

        leftRotateIv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                // Going left from 0 wraps through 360, so 0 becomes 270 rather than -90.
                if (startRotate == 0) {
                    startRotate = 360;
                }
                startRotate = startRotate - 90;
                preViewIv.setRotation(startRotate);
            }
        });


        rightRotateIv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                startRotate += 90;
                // Wraps 270 plus 90 back to 0 instead of 360.
                if (startRotate == 360) {
                    startRotate = 0;
                }
                preViewIv.setRotation(startRotate);
            }
        });

        // Sizes the root to the activity window's full width and height, so the context must be an
        // Activity.
        ViewGroup.LayoutParams layoutParams = preViewConstraintLayout.getLayoutParams();
        layoutParams.width = PhoneWindowsUtils.getWindowsWidth((Activity) context);
        layoutParams.height = PhoneWindowsUtils.getWindowsHeight((Activity) context);
        preViewConstraintLayout.setLayoutParams(layoutParams);
    }

    /**
     * 执行保存操作
     */
    private void saveRotateFile() {
        // Does nothing until a file path has decoded to a bitmap.
        if (resultBitmap != null) {
            //进行保存操作
            if (startRotate == 0 || startRotate == 360) {
                startRotate = 0;
            }
            // The image view drops its drawable before the bitmap is recycled, so it no longer
            // draws the freed pixels.
            preViewIv.setImageDrawable(null);
            resultBitmap.recycle();
            LogUtil.showLog("旋转角度", startRotate);
            if (onSaveNewPicListener != null) {
                onSaveNewPicListener.onRotateClickListener(oldFilePath, startRotate);
            }
        }
    }


    public void setShowPreViewFilePath(String filePath) {
        this.oldFilePath = filePath;
        // If FileUtils yields null, the old picture stays on screen, but resultBitmap becomes null
        // and oldFilePath already holds the new path, so save then does nothing.
        resultBitmap = FileUtils.backFileToBitMap(filePath);
        if (resultBitmap != null) {
            preViewIv.setImageBitmap(resultBitmap);
        }
    }

    public interface ChoosePicRotateListener {
        /**
         * @param filePath 文件地址
         * @param rotate   旋转角度
         */
        void onRotateClickListener(String filePath, int rotate);
    }
}
