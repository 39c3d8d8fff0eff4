/*
 * Loading view that inflates its own layout into itself and starts a GIF from the app's assets in
 * its image view as soon as it is built, whichever constructor is used.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrevex.qzapp.R;

public class AppLoadingView extends LinearLayout {

    Context viewContext;

    private LinearLayout loadingViewLayout;
    private ImageView loadingGifIv;


    public AppLoadingView(Context context) {
        super(context);
        initLayout(context);
    }

    public AppLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AppLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public AppLoadingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initLayout(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void initLayout(Context context) {
        viewContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as a child of this LinearLayout,
        // which is what lets the findViewById calls below find its views.
        inflater.inflate(R.layout.app_loading_layout, this);
        loadingViewLayout = findViewById(R.id.loading_view_layout);
        loadingGifIv = findViewById(R.id.loading_view_iv);
        // The GIF is loaded once, at construction, by asset file name; nothing in this class stops
        // or reloads it.
        ImageViewUtils.getInstance().showGifFromAsset(viewContext,"appLoading.gif",loadingGifIv);
    }

}
