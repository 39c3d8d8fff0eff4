/*
 * Custom ConstraintLayout that inflates item_fragment_show_map_url_view into itself and loads a
 * map image URL into its image view through ImageViewUtils. Every constructor runs initLayout,
 * which stores the context and looks up the title view, the more view and the image view.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.qzapp.R;

public class ShowMapUrlView extends ConstraintLayout {
    /**
     * Kept from construction for the image load in setShowImgUrl.
     */
    Context mContext;

    private TextView showHintTitleTv;

    private LinearLayout showMoreView;

    private ImageView showMapUrlIv;

    public ShowMapUrlView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public ShowMapUrlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ShowMapUrlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public ShowMapUrlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the children here, so findViewById on the
        // returned view finds them.
        View showMapView = layoutInflater.inflate(R.layout.item_fragment_show_map_url_view, this);
        showHintTitleTv = showMapView.findViewById(R.id.show_hint_title_tv);
        showMoreView = showMapView.findViewById(R.id.show_more_view);
        showMapUrlIv = showMapView.findViewById(R.id.show_map_url_iv);
        showMoreView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
            }
        });
    }

    public void setShowImgUrl(String imgUrl){
        // showUrlImg casts the context to Activity, so this view must be created with an Activity
        // context. Nothing is loaded once that Activity is destroyed.
        ImageViewUtils.getInstance().showUrlImg(mContext,imgUrl,showMapUrlIv);
    }

}
