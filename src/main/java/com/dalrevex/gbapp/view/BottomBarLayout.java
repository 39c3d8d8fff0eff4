/*
 * Builds one bottom-navigation item in code as an icon above a label. setShowDataText stores the
 * colour and image lists and shows the unselected look; setItemClickable then switches between
 * list slot 0 for selected and slot 1 for unselected. A click passes the stored index to the
 * listener, and setViewSize switches between normal and large sizing.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;

import java.util.List;

/**
 * 底部导航的一项: 图标在上、名字在下。
 * 图片与颜色列表的第 0 项是选中时的, 第 1 项是未选中时的; 图片可以是资源 id 或网络地址。
 */
public class BottomBarLayout extends LinearLayout {

    private final ImageView iconIv;
    private final TextView nameTv;
    private int index;
    /**
     * Colour ints passed straight to setTextColor, so they are colour values, not resource ids.
     */
    private List<Integer> colors;
    /**
     * Each entry is either an Integer drawable resource id or another object whose toString is an
     * image URL.
     */
    private List<Object> images;
    private ButtonItemClick buttonItemClick;

    public interface ButtonItemClick {
        void onItemClick(int index);
    }

    public BottomBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconIv = new ImageView(context);
        nameTv = new TextView(context);
        nameTv.setGravity(Gravity.CENTER);
        addView(iconIv);
        addView(nameTv);
        // Applies the normal size at construction so a new item has its icon and text sized before
        // any later setViewSize call.
        setViewSize(1);
        setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(android.view.View v) {
                if (buttonItemClick != null) {
                    buttonItemClick.onItemClick(index);
                }
            }
        });
    }

    public void setButtonItemClick(ButtonItemClick buttonItemClick) {
        this.buttonItemClick = buttonItemClick;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setShowDataText(String name, List<Integer> colors, List<Object> images) {
        this.colors = colors;
        this.images = images;
        nameTv.setText(name);
        // Resets to the unselected look; the caller marks the selected item afterwards.
        setItemClickable(false);
    }

    /**
     * true: 显示为选中项
     */
    public void setItemClickable(boolean isSelect) {
        int slot = isSelect ? 0 : 1;
        // A list shorter than the slot leaves the current colour or image as it was, e.g. a
        // one-entry list only affects the selected look.
        if (colors != null && colors.size() > slot) {
            nameTv.setTextColor(colors.get(slot));
        }
        if (images != null && images.size() > slot) {
            Object image = images.get(slot);
            if (image instanceof Integer) {
                iconIv.setImageResource((Integer) image);
            } else if (image != null) {
                ImageViewUtils.getInstance().showUrlImg(getContext(), image.toString(), iconIv);
            }
        }
    }

    /**
     * 1 普通界面, 2 长辈版(大图标大字)
     */
    public void setViewSize(int sizeType) {
        // Any value other than 2 gives the normal 24 dp icon and 11 sp label.
        int iconDp = sizeType == 2 ? 40 : 24;
        AppViewUtils.initViewSize(iconIv, AppViewUtils.dp2Px(getContext(), iconDp), AppViewUtils.dp2Px(getContext(), iconDp));
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == 2 ? 18 : 11);
    }
}
