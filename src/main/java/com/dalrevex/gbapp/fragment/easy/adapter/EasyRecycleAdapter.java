/*
 * Supplies item layouts and view holders for several list styles, chosen once by the AdapterEnum
 * passed to the constructor. backItemLayoutRes and backItemView branch on the same value, so each
 * holder gets the layout whose ids it looks up. The matrix and more styles share one layout, and
 * the home service style uses the content layout. Any other value falls back to a default layout
 * and holder. Each holder's setShowItemData binds one item and forwards clicks to the
 * OnBaseItemClick with the position and the item.
 */
package com.dalrevex.gbapp.fragment.easy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.DefaultViewHolder;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

/**
 * 适配器
 */

public class EasyRecycleAdapter extends MyBaseRecycleAdapter {

    /**
     * Fixed at construction; it decides both the layout and the holder for every item.
     */
    private AdapterEnum mAdapterEnum;

    /**
     * @param mAdapterEnum 适配器类型
     */
    public EasyRecycleAdapter(Context context, List mList, AdapterEnum mAdapterEnum) {
        super(context);
        // Sets the list field inherited from the base adapter, stored as passed.
        this.mList = mList;
        this.mAdapterEnum = mAdapterEnum;
    }

    @Override
    public int backItemLayoutRes() {

        // Must branch the same way as backItemView, since each holder expects the ids of its own
        // layout.
        if (mAdapterEnum == AdapterEnum.Matrix_Type_Action) {
            return R.layout.item_easy_matrix_action;
        } else if (mAdapterEnum == AdapterEnum.Home_Service_Action) {
            return R.layout.item_easy_content_layout;
        } else if (mAdapterEnum == AdapterEnum.Easy_More_Action) {
            // The more style reuses the matrix item layout, so EasyMoreViewHolder finds the same
            // ids as EasyMatrixViewHolder.
            return R.layout.item_easy_matrix_action;
        }
        // A null or unlisted enum value falls through to the default layout.
        return R.layout.show_default_layout;
    }

    @Override
    public MyBaseViewHolder backItemView(View view) {
        if (mAdapterEnum == AdapterEnum.Matrix_Type_Action) {
            return new EasyMatrixViewHolder(view);
        } else if (mAdapterEnum == AdapterEnum.Home_Service_Action) {
            return new EasyHomeViewHolder(view);
        } else if (mAdapterEnum == AdapterEnum.Easy_More_Action) {
            return new EasyMoreViewHolder(view);
        }
        // Pairs with the default layout returned by backItemLayoutRes.
        return new DefaultViewHolder(view);
    }

    /**
     * 矩阵
     */
    private class EasyMatrixViewHolder extends MyBaseViewHolder {
        private AppCompatImageView itemCenterIconIv;

        private TextView itemNameTv;

        private TextView itemTypeNameTv;

        private ImageView itemAreaShowChooseIv;

        private ImageView itemEditIv;

        public EasyMatrixViewHolder(View view) {
            super(view);

            itemCenterIconIv = view.findViewById(R.id.item_center_icon_iv);
            itemNameTv = view.findViewById(R.id.item_name_tv);
            itemTypeNameTv = view.findViewById(R.id.item_logo_name_tv);

            itemAreaShowChooseIv = view.findViewById(R.id.item_area_show_choose_iv);
            itemEditIv = view.findViewById(R.id.item_edit_iv);

            // Set once per holder, so every item bound to it shares the clickable background.
            view.setBackgroundResource(R.drawable.all_item_click_bg);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            // Only channel items get their content shown; the click listener below is set for any
            // item type.
            if (itemData instanceof HomeChannelInfo.ChannelInfo) {
                showChannelInfo(itemData);
            }
            view.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    // Passes the bound position and item, both captured at bind time.
                    onBaseItemClick.onItemClick(position, itemData);
                }
            });
        }

        private void showChannelInfo(Object itemData) {
            HomeChannelInfo.ChannelInfo mChannelInfo = (HomeChannelInfo.ChannelInfo) itemData;

            ImageViewUtils.getInstance().showUrlImg(mContext, mChannelInfo.getAreaImgUrl(), itemCenterIconIv);
            // The type label appears only when the show-type flag is true, and the animated marker
            // only when the GIF flag is also set.
            if (mChannelInfo.getIsShowType()) {
                itemTypeNameTv.setVisibility(View.VISIBLE);
                // The label text is StringUtils.backSuoXie applied to the area name.
                itemTypeNameTv.setText(StringUtils.backSuoXie(mChannelInfo.getAreaName()));

                if (mChannelInfo.getIsShowBgGif()) {
                    AppFragmentHelper.changeViewAni(itemAreaShowChooseIv);
                    itemAreaShowChooseIv.setVisibility(View.VISIBLE);
                } else {
                    itemAreaShowChooseIv.setVisibility(View.GONE);
                }
            }

            // Type "3" shows the channel name and type "2" shows the area name; any other type
            // leaves the name text as it was.
            if ("3".equals(mChannelInfo.getType())) {
                itemNameTv.setText(mChannelInfo.getName());
            } else if ("2".equals(mChannelInfo.getType())) {
                itemNameTv.setText(mChannelInfo.getAreaName());
            }

            // 未连接成功时置灰
            if (mChannelInfo.getConnectState() != 2) {
                itemCenterIconIv.setAlpha(0.4f);
                AppViewUtils.setViewGray(itemTypeNameTv);
            } else {
                itemCenterIconIv.setAlpha(1.0F);
                AppViewUtils.reSetView(itemTypeNameTv);
            }
        }
    }

    /**
     * 更多
     */
    private class EasyMoreViewHolder extends MyBaseViewHolder {
        private AppCompatImageView itemCenterIconIv;

        private TextView itemNameTv;

        private TextView itemTypeNameTv;

        private ImageView itemAreaShowChooseIv;

        private ImageView itemEditIv;

        public EasyMoreViewHolder(View view) {
            super(view);

            itemCenterIconIv = view.findViewById(R.id.item_center_icon_iv);
            itemNameTv = view.findViewById(R.id.item_name_tv);
            itemTypeNameTv = view.findViewById(R.id.item_logo_name_tv);

            itemAreaShowChooseIv = view.findViewById(R.id.item_area_show_choose_iv);
            itemEditIv = view.findViewById(R.id.item_edit_iv);

            view.setBackgroundResource(R.drawable.all_item_click_bg);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {

            // Binds only HomeServiceAreaInfo items, showing the logo and the app name; other item
            // types get no data and no new click listener.
            if (itemData instanceof HomeServiceAreaInfo) {
                HomeServiceAreaInfo homeServiceAreaInfo = (HomeServiceAreaInfo) itemData;
                ImageViewUtils.getInstance().showUrlImg(mContext, homeServiceAreaInfo.getAppLogo(), itemCenterIconIv);
                itemNameTv.setText(homeServiceAreaInfo.getAppName());

                // The listener goes on the whole item view, as in the matrix holder.
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        onBaseItemClick.onItemClick(position, itemData);
                    }
                });
            }
        }
    }

    /**
     * 首页服务
     */
    private class EasyHomeViewHolder extends MyBaseViewHolder {
        private View itemEasyContentCl;

        private AppCompatImageView itemEasyContentLogoIv;

        private AppCompatTextView itemEasyContentTitleTv;

        public EasyHomeViewHolder(View view) {
            super(view);
            // Views come from item_easy_content_layout, the layout paired with this holder.
            itemEasyContentCl = view.findViewById(R.id.item_easy_content_cl);
            itemEasyContentLogoIv = view.findViewById(R.id.item_easy_content_logo_iv);
            itemEasyContentTitleTv = view.findViewById(R.id.item_easy_content_title_tv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof HomeServiceAreaInfo) {
                HomeServiceAreaInfo mHomeServiceAreaInfo = (HomeServiceAreaInfo) itemData;
                ImageViewUtils.getInstance().showUrlImg(mContext, mHomeServiceAreaInfo.getAppLogo(), itemEasyContentLogoIv);
                itemEasyContentTitleTv.setText(mHomeServiceAreaInfo.getAppName());

                // The background is set on the inner content view on each bind, not on the root
                // view.
                itemEasyContentCl.setBackgroundResource(R.drawable.easy_home_item_bg);

                // Clicks are taken on the inner content view rather than on the root item view.
                itemEasyContentCl.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        // Uses getOnBaseItemClick() rather than the listener passed to this
                        // method, unlike the other two holders.
                        getOnBaseItemClick().onItemClick(position, itemData);
                    }
                });
            }
        }
    }
}
