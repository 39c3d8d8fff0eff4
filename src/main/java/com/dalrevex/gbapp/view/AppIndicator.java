/*
 * Row of page indicator dots drawn as TextViews with background drawables; the selected dot is
 * wider and uses a different drawable. initShowIndicator rebuilds the row for a page count and
 * fills viewList, so it must run before setShowSelectIndex or bindShowViewPager, which both work
 * on that list. defaultChooseIndex tracks the currently selected dot as the selection moves. The
 * size and drawable setters affect only dots built or restyled afterwards.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class AppIndicator extends LinearLayout{

    Context mContext;
    /**
     * Sizes are raw pixels written straight into LayoutParams; defaultWidth is also the height of
     * every dot.
     */
    private int defaultWidth = 15;
    private int defaultSelectWidth = 45;
    private int defaultMargin = 10;
    private int defaultDrawableRes = R.drawable.indicator_default;
    private int selectDrawableRes = R.drawable.indicator_select;
    /**
     * Index of the dot currently drawn as selected; its setter only changes which dot the next
     * initShowIndicator selects and does not restyle existing dots.
     */
    private int defaultChooseIndex = 0;


    private List<TextView> viewList = new ArrayList<>();

        public AppIndicator(Context context) {
        super(context);
        initLayout(context);
    }

    public AppIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AppIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public AppIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context){
        mContext = context;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public int getDefaultSelectWidth() {
        return defaultSelectWidth;
    }

    public void setDefaultSelectWidth(int defaultSelectWidth) {
        this.defaultSelectWidth = defaultSelectWidth;
    }

    public int getDefaultMargin() {
        return defaultMargin;
    }

    public void setDefaultMargin(int defaultMargin) {
        this.defaultMargin = defaultMargin;
    }

    public int getDefaultDrawableRes() {
        return defaultDrawableRes;
    }

    public void setDefaultDrawableRes(int defaultDrawableRes) {
        this.defaultDrawableRes = defaultDrawableRes;
    }

    public int getSelectDrawableRes() {
        return selectDrawableRes;
    }

    public void setSelectDrawableRes(int selectDrawableRes) {
        this.selectDrawableRes = selectDrawableRes;
    }

    public int getDefaultChooseIndex() {
        return defaultChooseIndex;
    }

    public void setDefaultChooseIndex(int defaultChooseIndex) {
        this.defaultChooseIndex = defaultChooseIndex;
    }

    /**
     * 根据个数初始化显示
     * @param showNumber
     */
    public void initShowIndicator(int showNumber){
        // An out-of-range starting selection falls back to the first dot, e.g. index 5 with 3 dots
        // selects 0.
        if(defaultChooseIndex>=showNumber){
            defaultChooseIndex = 0;
        }
        // With zero or one page the row is hidden, and existing children and viewList are left as
        // they were.
        if(showNumber>1){
            setVisibility(View.VISIBLE);
            // Clearing both the children and viewList keeps each viewList index equal to the dot's
            // child position.
            removeAllViews();
            viewList.clear();
            LayoutParams params;
            for (int i = 0; i < showNumber; i++) {
                TextView bottomItem = new TextView(mContext);
                if(i==defaultChooseIndex){
                    bottomItem.setBackgroundResource(selectDrawableRes);
                }else{
                    bottomItem.setBackgroundResource(defaultDrawableRes);
                }
                viewList.add(bottomItem);
                addView(bottomItem);
                // addView has already given the child LinearLayout params, so they can be read and
                // edited only after that call.
                params = (LayoutParams) bottomItem.getLayoutParams();
                params.width = i==defaultChooseIndex?defaultSelectWidth:defaultWidth;
                params.height = defaultWidth;
                // Only gaps between dots get a margin. Example with the defaults, 3 dots and the
                // middle one selected: 15+10+45+10+15 = 95 px wide.
                if(i>0){
                    params.leftMargin = defaultMargin;
                }
                bottomItem.setLayoutParams(params);
            }
        }else{
            setVisibility(View.GONE);
        }
    }

    public void setShowSelectIndex(int showIndex){
        // Out-of-range indexes and re-selecting the current dot change nothing.
        if(showIndex>-1&&showIndex<viewList.size()){
            if(showIndex!=defaultChooseIndex){
                TextView item;
                item = viewList.get(showIndex);
                setIndicatorStyle(item, true);
                if(defaultChooseIndex>-1){
                    item = viewList.get(defaultChooseIndex);
                    setIndicatorStyle(item, false);
                }
                // Recorded only after both dots are restyled, so the next call knows which dot to
                // clear.
                defaultChooseIndex = showIndex;
            }
        }
    }

    /**
     * 设置当前指示器的状态
     * @param textView
     * @param isSelect
     */
    private void setIndicatorStyle(TextView textView, boolean isSelect){
        // Width and drawable change together, so a dot always looks fully selected or fully
        // unselected.
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.width = isSelect?defaultSelectWidth:defaultWidth;
        textView.setLayoutParams(params);
        textView.setBackgroundResource(isSelect?selectDrawableRes:defaultDrawableRes);
    }

    /**
     * 绑定需要联动显示的ViewPager
     * @param mainPager
     */
    public void bindShowViewPager(ViewPager mainPager){
        // Binds only when the adapter's page count equals the number of dots, so initShowIndicator
        // must first run with that count; otherwise nothing is bound. Each successful call adds
        // another listener.
        if(mainPager!=null&&mainPager.getAdapter().getCount()==viewList.size()){
            mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting a page moves the highlighted dot to the same index.
                    setShowSelectIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

}
