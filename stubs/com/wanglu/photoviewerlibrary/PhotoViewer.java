/*
 * Stand-in for PhotoViewer (com.wanglu.photoviewerlibrary; not on Maven Central): shows the pictures
 * full screen in a pager, from the chosen one on, with a "n/m" text indicator; the app loads each
 * picture into its ImageView through ShowImageViewInterface.
 */
package com.wanglu.photoviewerlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public enum PhotoViewer {
    INSTANCE;

    public interface ShowImageViewInterface {
        void show(ImageView imageView, String url);
    }

    private final List<String> data = new ArrayList<>();
    private int currentPage;
    private View imgContainer;
    private String indicatorType;
    private ShowImageViewInterface showImageViewInterface;

    public PhotoViewer setData(List<String> urls) {
        data.clear();
        data.addAll(urls);
        return this;
    }

    public PhotoViewer setCurrentPage(int page) {
        currentPage = page;
        return this;
    }

    /**
     * The container is stored, but start() never reads it.
     */
    public PhotoViewer setImgContainer(View container) {
        imgContainer = container;
        return this;
    }

    /**
     * Stored, but never read: start() always shows the "n/m" text indicator, whatever type is set.
     */
    public PhotoViewer setIndicatorType(String type) {
        indicatorType = type;
        return this;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface showInterface) {
        showImageViewInterface = showInterface;
        return this;
    }

    public Dialog start(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        List<String> urls = new ArrayList<>(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A plain ImageView, so the picture cannot be pinch-zoomed; a tap on it dismisses
                // the whole dialog.
                ImageView imageView = new ImageView(activity);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                if (showImageViewInterface != null) {
                    showImageViewInterface.show(imageView, urls.get(position));
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // currentPage is used as given: ViewPager clamps a page outside 0..size-1, but the
        // indicator still shows currentPage + 1.
        pager.setCurrentItem(currentPage);
        indicator.setText((currentPage + 1) + "/" + urls.size());
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
