/*
 * Star-rating dialog that opens showing the rating given to the constructor and tracks the user's
 * changes in ratingNum. When the submit text is tapped, it hands the current value as text to
 * OnEventClickListener. A tap outside the dialog closes it.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.qzapp.R;

public class RatingBarDialog extends BaseDialog {
    private RatingBar ratingBarView;
    private TextView toRatingTv;

    float ratingNum=0;

    OnEventClickListener localCallback;

    /**
     * The starting rating is an int, so only whole stars can be preset.
     */
    public RatingBarDialog(Context context,int rating,OnEventClickListener localCallback) {
        super(context);
        this.localCallback=localCallback;
        this.ratingNum=rating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.have_rating_bar_layout);
        initView();
    }

    private void initView() {
        ratingBarView = (RatingBar) findViewById(R.id.rating_bar_view);
        toRatingTv = (TextView) findViewById(R.id.to_rating_tv);

        ratingBarView.setRating(ratingNum);
        // The bar is limited to five stars in whole steps, so the change listener only sees values
        // from 0.0 to 5.0.
        ratingBarView.setNumStars(5);
        ratingBarView.setStepSize(1);
        ratingBarView.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            LogUtil.showLog("onRatingChanged rating:",rating);
            // Stored so that the submit tap sends the latest value; the constructor's rating is
            // sent if the user never changes it.
            ratingNum=rating;
        });

        toRatingTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                if (localCallback!=null){
                    // Sends the tapped view with the rating as text, with ".0" stripped: 4.0 is
                    // sent as "4". The dialog does not close here.
                    localCallback.onClickEvent(view,(""+ratingNum).replaceAll(".0",""));
                }
            }
        });
            this.setCanceledOnTouchOutside(true);
        AppViewUtils.fillToShow(this);

    }

    /**
     * Hears the submit tap with the chosen rating as text.
     */
    public interface OnEventClickListener {
        void onClickEvent(View view, Object rating);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
