/*
 * Supplies images for HTML shown in a TextView: each image source gets an at-once placeholder
 * drawable, and a background task then downloads the bitmap and swaps it in. getDrawable returns a
 * LevelListDrawable showing the bg_pb_style drawable at level 0 and hands that same object to a
 * LoadImage task. When the download ends, the task adds the bitmap as level 1, scales it to
 * maxImageWidth, switches level and resets the text so the TextView lays out again. The outer
 * context, textView and maxImageWidth are shared with every task.
 */
package com.example.templateJava.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.example.templateJava.R;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;
    private final int maxImageWidth;

    private static final String TAG = "HtmlImageGetter";
    private static final int PADDING_DP = 20;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // The cast truncates before doubling; with density 2.0 each side is 40 px, so padding is
        // 80 and a 1080 px screen gives maxImageWidth 1000.
        int padding = (int) (PADDING_DP * displayMetrics.density) * 2; // Left + Right padding
        this.maxImageWidth = screenWidth - padding;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable empty = context.getResources().getDrawable(R.drawable.bg_pb_style);
        levelListDrawable.addLevel(0, 0, empty);
        // Full width is reserved now so the line does not jump sideways when the real image
        // arrives.
        levelListDrawable.setBounds(0, 0, maxImageWidth, empty.getIntrinsicHeight());
        // doInBackground reads these by position: the source string first, then the drawable.
        new LoadImage().execute(source, levelListDrawable);
        return levelListDrawable;
    }

    private class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];

            try {
                // A non-HTTPS URL fails this cast, which lands in the catch below and yields null.
                HttpsURLConnection urlConnection =
                        (HttpsURLConnection) new URL(source).openConnection();

                try (InputStream inputStream = urlConnection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error loading image: " + source, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap also covers undecodable data, in which case the placeholder stays at
            // level 0.
            if (bitmap == null || mDrawable == null) {
                return;
            }

            try {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                mDrawable.addLevel(1, 1, bitmapDrawable);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Scaling is always to maxImageWidth, so small images grow too; an 800x400 bitmap
                // gives ratio 0.5 and bounds 1000x500.
                float ratio = (float) height / width;
                int newWidth = maxImageWidth;
                int newHeight = (int) (maxImageWidth * ratio);

                mDrawable.setBounds(0, 0, newWidth, newHeight);
                mDrawable.setLevel(1);

                textView.invalidate();
                // Setting the same text again forces a fresh layout that picks up the new bounds,
                // which invalidate alone would not.
                CharSequence t = textView.getText();
                textView.setText(t);
            } catch (Exception e) {
                Log.e(TAG, "Error setting image drawable", e);
            }
        }
    }
}
