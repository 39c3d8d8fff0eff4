/*
 * A custom view inflated from dc_drag_view. The seek bar moves the block on screen, and when the
 * touch is released, the same fraction, scaled to bitmap pixels, goes to the listener. setUp sizes
 * the block only if the cover has already been laid out; ok, fail and reset set the result state.
 */
package com.dordevik.digitalcard.view.captcha.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordevik.digitalcard.R;

/**
 * 滑块拼图：背景图上的拼块随滑条水平移动；松手时以拼块在原图中的横坐标（原图像素）回调 onDrag。
 */
public class DragImageView extends FrameLayout {

    private final ImageView cover;
    private final ImageView block;
    private final SeekBar seekBar;
    private final TextView tips;
    private final View flash;
    /**
     * Only one listener is held; while it is null, releases report nothing.
     */
    private DragListener listener;
    /**
     * Kept so that getPosition can map progress to image pixels.
     */
    private Bitmap coverBitmap;
    private Bitmap blockBitmap;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dc_drag_view, this, true);
        cover = findViewById(R.id.drag_iv_cover);
        block = findViewById(R.id.drag_iv_block);
        seekBar = findViewById(R.id.drag_sb);
        tips = findViewById(R.id.drag_tv_tips);
        flash = findViewById(R.id.drag_v_flash);
        // Progress runs from 0 to 1000, the fraction of travel in thousandths.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The offset uses on-screen widths: progress 500 with a 620 px cover and a 94 px
                // block gives 263 px. Before layout both widths are 0, and max(0, …) keeps the
                // offset non-negative.
                block.setTranslationX(progress / 1000f * Math.max(0, cover.getWidth() - block.getWidth()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Hides an earlier result tip when a new drag starts; reset leaves the tip
                // showing.
                tips.setVisibility(GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onDrag(getPosition());
                }
            }
        });
    }

    /** 拼块左边在原图中的横坐标。 */
    public double getPosition() {
        if (coverBitmap == null || blockBitmap == null) {
            return 0;
        }
        // The same fraction over the bitmap widths: progress 500 with bitmaps 310 and 47 wide
        // gives 131.5.
        return seekBar.getProgress() / 1000.0 * (coverBitmap.getWidth() - blockBitmap.getWidth());
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    public void setUp(Bitmap coverBitmap, Bitmap blockBitmap) {
        this.coverBitmap = coverBitmap;
        this.blockBitmap = blockBitmap;
        cover.setImageBitmap(coverBitmap);
        block.setImageBitmap(blockBitmap);
        // Before layout the cover's width is 0, so the block keeps its layout width. For example,
        // a 620 px cover with bitmaps 310 and 47 wide gives a 94 px block.
        if (coverBitmap != null && blockBitmap != null && cover.getWidth() > 0) {
            // the block keeps its scale to the cover
            block.getLayoutParams().width = Math.round(cover.getWidth() * blockBitmap.getWidth() / (float) coverBitmap.getWidth());
            block.requestLayout();
        }
    }

    /** 能否拖动滑条。 */
    public void setSBUnMove(boolean canMove) {
        // Passing true enables the seek bar; passing false locks it.
        seekBar.setEnabled(canMove);
    }

    public void ok() {
        showTip("验证通过", R.color.c_06B76A);
        // Locks the bar, so a passed check cannot be dragged again until setSBUnMove(true).
        seekBar.setEnabled(false);
    }

    public void fail() {
        showTip("验证失败，请重试", R.color.c_BD1B2D);
        // Puts the block and the bar back at the start for a retry; the tip stays until the next
        // drag begins.
        reset();
    }

    public void reset() {
        seekBar.setProgress(0);
        block.setTranslationX(0);
        flash.setVisibility(GONE);
    }

    private void showTip(String text, int color) {
        tips.setText(text);
        tips.setBackgroundColor(getResources().getColor(color, null));
        tips.setVisibility(VISIBLE);
        flash.setVisibility(VISIBLE);
    }

    public interface DragListener {
        void onDrag(double position);
    }
}
