/*
 * Fills image carousels from a list of items, either through a youth Banner with its own adapter
 * or through a ViewPager of prebuilt ImageViews wrapped in GuideAdapter. Each item is shown as a
 * full-size, center-cropped image. An Integer is a drawable resource, and a String is loaded as a
 * URL when StringUtils.checkIsH5Url accepts it, otherwise as a file path. Clicks and page changes
 * reach the caller through OnSelected or a plain click listener.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrevex.gbapp.adapter.GuideAdapter;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BannerUtils {

    /**
     * Callback for initUseBanner: onItemClick gets the clicked data item and its position, and
     * onSelectedIndex gets the position of each newly selected page.
     */
    public interface OnSelected {
        void onItemClick(Object vm, int index);

        void onSelectedIndex(int index);
    }

    static class MyBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyBannerViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }

    static class MyBannerAdapter extends BannerAdapter<Object, MyBannerViewHolder> {
        OnSelected onSelected;

        public MyBannerAdapter(List<Object> data, OnSelected onSelected) {
            super(data);
            this.onSelected = onSelected;
        }

        //此方法是用来创建ViewHolder的，和RecyclerView的onCreateViewHolder差不多，功能是一样一样的
        @Override
        public MyBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new MyBannerViewHolder(imageView);
        }

        @Override
        public void onBindView(MyBannerViewHolder holder, Object data, final int position, int size) {
            // Items of any other type get no image but still receive the click listener below.
            if (data instanceof Integer) {
                holder.imageView.setImageResource((Integer) data);
            }else if (data instanceof String){
                String url= data+"";
                if(StringUtils.checkIsH5Url(url)){
                    ImageViewUtils.getInstance().showUrlImg(holder.imageView.getContext(),url,holder.imageView);
                }else {
                    ImageViewUtils.getInstance().showFilePath(holder.imageView.getContext(), url, holder.imageView);
                }
            }
            holder.imageView.setOnClickListener((view)->{
                if (onSelected != null) {
                    onSelected.onItemClick(data,position);
                }
            });

        }
    }

    /**
     * Does nothing for a null banner or an empty list. start serves as both the loop interval and
     * the auto-play switch: 3000 loops at that interval, while 0 or less sets no auto loop.
     */
    public void initUseBanner(Banner mBanner, List<Object> mDatas, int start, OnSelected onSelected) {
        if (mBanner == null || ListUtils.backArrayListSize(mDatas) == 0) {
            return;
        }
        mBanner.setAdapter(new MyBannerAdapter(mDatas, onSelected))
                .setLoopTime(start)
                .isAutoLoop(start > 0)
                .addOnPageChangeListener(new OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (onSelected != null) {
                            onSelected.onSelectedIndex(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        mBanner.start();
    }

    /**
     * Same as initVpBannerWithClick, with no click listener.
     */
    public static void initVpBanner(Context mContext, List<String> urls, ViewPager viewPager) {
        initVpBannerWithClick(mContext, viewPager, urls,null
        );
    }

    public static void initVpBannerWithClick(Context mContext, ViewPager viewPager, List<String> urls, View.OnClickListener onClick) {
        // A null context, list or ViewPager leaves the ViewPager unchanged.
        if (mContext == null || urls == null || viewPager == null) {
            return;
        }
        // Every URL gets a page even when it is empty, so page indices match list indices.
        List<View> viewList = new ArrayList<>();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        ImageView image;
        for (int i = 0; i < urls.size(); i++) {
            image = new ImageView(mContext);
            // The tag holds the page index, so one shared click listener can tell which image was
            // clicked.
            image.setTag(i);
            String url = urls.get(i);
            if (!StringUtils.isStringToNUll(url)) {
                if(StringUtils.checkIsH5Url(urls.get(i))){
                    ImageViewUtils.getInstance().showUrlImg(mContext, urls.get(i), image);
                }else {
                    ImageViewUtils.getInstance().showFilePath(mContext, urls.get(i), image);
                }

            }
            // All images share the ViewPager's own LayoutParams object.
            image.setLayoutParams(params);
            if (onClick != null) {
                image.setOnClickListener(onClick);
            }
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewList.add(image);
        }
        viewPager.setAdapter(new GuideAdapter(viewList));
    }
}
