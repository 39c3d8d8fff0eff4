/*
 * Binds AppCmsRyData items into rows of a recycler list, using component_cms_item_layout for every
 * row and handing each row view to a private holder. The holder reads the item's style code to
 * decide which image area is visible. It sizes that area in a runnable posted to the view, using
 * the view's laid-out width and the ratio from the shared AppCmsRyConfig, and then loads the cover
 * with the configured corner radius. The same config switches the three meta text views on or off,
 * while the item itself controls the title icon and the divider. Taps reach the OnBaseItemClick
 * supplied by the base adapter.
 */
package com.dalrevex.gbapp.component.cms;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

public class AppCmsRyAdapter extends MyBaseRecycleAdapter {
    /**
     * Shared by reference with every holder this adapter creates, so a change to it shows up on
     * rows bound afterwards.
     */
    AppCmsRyConfig appCmsRyConfig;

    public AppCmsRyAdapter(Context context, AppCmsRyConfig appCmsRyConfig) {
        super(context);
        this.appCmsRyConfig = appCmsRyConfig;
    }

    @Override
    public MyBaseViewHolder backItemView(View itemView) {
        // Each holder keeps the adapter's config reference, so ratios and switches are read at
        // bind time, not when the holder is created.
        return new CmsRyMyBaseViewHolder(itemView, appCmsRyConfig);
    }

    @Override
    public int backItemLayoutRes() {
        return R.layout.component_cms_item_layout;
    }

    /**
     * Caches the row's child views once; every bind must reset which image area is visible,
     * because a holder can be reused for an item of a different style.
     */
    private class CmsRyMyBaseViewHolder extends MyBaseViewHolder {
        private ImageView cmsLeftImage;
        private ImageView cmsLeftIconIv;
        private TextView cmsTitleTv;
        private ImageView cmsRightImage;
        private ImageView cmsBigImage;
        private View threePicLayout;
        private ImageView cmsCenterImage1;
        private ImageView cmsCenterImage2;
        private ImageView cmsCenterImage3;
        private TextView cmsTimeTv;
        private TextView cmsTmpNumTv;
        private TextView cmsLookNumTv;
        private View cutLineView;
        private CardView cmsBigCardView;
        private AppCmsRyConfig appCmsRyConfig;

        public CmsRyMyBaseViewHolder(View itemView, AppCmsRyConfig appCmsRyConfig) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.all_item_click_bg);
            cmsLeftImage = itemView.findViewById(R.id.cms_left_image);
            cmsLeftIconIv = itemView.findViewById(R.id.cms_left_icon_iv);
            cmsTitleTv = itemView.findViewById(R.id.cms_title_tv);
            cmsBigImage = itemView.findViewById(R.id.cms_big_image);
            cmsBigCardView = itemView.findViewById(R.id.cms_big_card_view);

            threePicLayout = itemView.findViewById(R.id.three_pic_layout);
            cmsCenterImage1 = itemView.findViewById(R.id.cms_center_image1);
            cmsCenterImage2 = itemView.findViewById(R.id.cms_center_image2);
            cmsCenterImage3 = itemView.findViewById(R.id.cms_center_image3);

            cmsTimeTv = itemView.findViewById(R.id.cms_time_tv);
            cmsTmpNumTv = itemView.findViewById(R.id.cms_tmp_num_tv);
            cmsLookNumTv = itemView.findViewById(R.id.cms_look_num_tv);
            cmsRightImage = itemView.findViewById(R.id.cms_right_image);
            cutLineView = itemView.findViewById(R.id.cms_cut_line_view);
            this.appCmsRyConfig = appCmsRyConfig;
        }

        @Override
        public void setShowItemData(int position, Object data, OnBaseItemClick onBaseItemClick) {
            // Data of any other type is skipped entirely, leaving a reused row as its previous
            // bind left it, including its click listener.
            if (data instanceof AppCmsRyData) {
                AppCmsRyData appCmsRyData = (AppCmsRyData) data;
                // Each style branch sets the visibility of all four image containers, so a row
                // reused from another style is fully reset; a style code that matches no branch
                // changes none of them.
                if (appCmsRyData.getCmsStyleType() == AppCmsStyleTypeConfig.LeftImageType) {
                    threePicLayout.setVisibility(View.GONE);
                    cmsLeftImage.setVisibility(View.VISIBLE);
                    cmsRightImage.setVisibility(View.GONE);
                    cmsBigCardView.setVisibility(View.GONE);
                    // Posted so the width is read after layout, since getWidth() is 0 before the
                    // first layout pass. With the default 5:3 ratio, a 250 px wide image becomes
                    // 250*3/5 = 150 px tall. getLeftRightImageWidth() must not be 0 because it is
                    // the divisor.
                    cmsLeftImage.post(() -> {
                        int imgW = cmsLeftImage.getWidth();
                        int imgH = (imgW * appCmsRyConfig.getLeftRightImageHeight() / appCmsRyConfig.getLeftRightImageWidth());
                        AppViewUtils.initViewSize(cmsLeftImage, cmsLeftImage.getWidth(), imgH);
                        ImageViewUtils.getInstance().showUrlWithRadius(cmsLeftImage.getContext(), appCmsRyData.getCmsCoverUrl(), cmsLeftImage, appCmsRyConfig.getCorner());
                    });

                }

                if (appCmsRyData.getCmsStyleType() == AppCmsStyleTypeConfig.RightImageType) {
                    threePicLayout.setVisibility(View.GONE);
                    cmsLeftImage.setVisibility(View.GONE);
                    cmsRightImage.setVisibility(View.VISIBLE);
                    cmsBigCardView.setVisibility(View.GONE);
                    // Uses the same left/right ratio and sizing steps as the left-image branch,
                    // applied to the right-hand image.
                    cmsRightImage.post(() -> {
                        int imgW = cmsRightImage.getWidth();
                        int imgH = (imgW * appCmsRyConfig.getLeftRightImageHeight() / appCmsRyConfig.getLeftRightImageWidth());
                        AppViewUtils.initViewSize(cmsRightImage, cmsRightImage.getWidth(), imgH);
                        ImageViewUtils.getInstance().showUrlWithRadius(cmsRightImage.getContext(), appCmsRyData.getCmsCoverUrl(), cmsRightImage, appCmsRyConfig.getCorner());

                    });
                }

                if (appCmsRyData.getCmsStyleType() == AppCmsStyleTypeConfig.BigImageType) {
                    cmsLeftImage.setVisibility(View.GONE);
                    cmsRightImage.setVisibility(View.GONE);
                    threePicLayout.setVisibility(View.GONE);
                    cmsBigCardView.setVisibility(View.VISIBLE);
                    // Card corners are flattened, so any rounding comes from the corner radius
                    // passed to the image loader.
                    cmsBigCardView.setRadius(0f);
                    // The height is based on the card's width, not the image's. With the default
                    // 16:9 ratio, a 1080 px card gives 1080*9/16 = 607 px, because integer
                    // division drops the .5.
                    cmsBigCardView.post(() -> {
                        int imgW = cmsBigCardView.getWidth();
                        int imgH = (imgW * appCmsRyConfig.getBigImageHeight() / appCmsRyConfig.getBigImageWidth());
                        AppViewUtils.initViewSize(cmsBigImage, cmsBigCardView.getWidth(), imgH);
                        ImageViewUtils.getInstance().showUrlWithRadius(cmsBigImage.getContext(), appCmsRyData.getCmsCoverUrl(), cmsBigImage, appCmsRyConfig.getCorner());

                    });

                }

                if (appCmsRyData.getCmsStyleType() == AppCmsStyleTypeConfig.MoreImageType) {
                    cmsLeftImage.setVisibility(View.GONE);
                    cmsRightImage.setVisibility(View.GONE);
                    cmsBigCardView.setVisibility(View.GONE);
                    // The strip starts hidden and is shown below only when the cover list has at
                    // least one entry; a null list leaves it hidden.
                    threePicLayout.setVisibility(View.GONE);
                    if (appCmsRyData.getCmsCoverList() != null) {
                        int contentImageCount = appCmsRyData.getCmsCoverList().size();
                        if (contentImageCount > 0) {
                            // All three cells take the first cell's measured size so the strip
                            // stays even. With 5:3 and a 300 px cell, each cell is 180 px tall.
                            cmsCenterImage1.post(() -> {

                                int image1W = cmsCenterImage1.getWidth();
                                int image1H = (image1W * appCmsRyConfig.getMoreImageHeight() / appCmsRyConfig.getMoreImageWidth());

                                AppViewUtils.initViewSize(cmsCenterImage1, image1W, image1H);
                                AppViewUtils.initViewSize(cmsCenterImage2, image1W, image1H);
                                AppViewUtils.initViewSize(cmsCenterImage3, image1W, image1H);
                                // Cells with no matching cover are cleared so a reused row drops
                                // images from an earlier item. Cover 0 is always loaded because
                                // the count is at least 1 here, and entries after index 2 are
                                // never shown.
                                if (contentImageCount > 2) {
                                    ImageViewUtils.getInstance().showUrlWithRadius(cmsCenterImage3.getContext(), appCmsRyData.getCmsCoverList().get(2), cmsCenterImage3, appCmsRyConfig.getCorner());
                                } else {
                                    cmsCenterImage3.setImageDrawable(null);
                                }
                                if (contentImageCount > 1) {
                                    ImageViewUtils.getInstance().showUrlWithRadius(cmsCenterImage2.getContext(), appCmsRyData.getCmsCoverList().get(1), cmsCenterImage2, appCmsRyConfig.getCorner());
                                } else {
                                    cmsCenterImage2.setImageDrawable(null);
                                }
                                ImageViewUtils.getInstance().showUrlWithRadius(cmsCenterImage1.getContext(), appCmsRyData.getCmsCoverList().get(0), cmsCenterImage1, appCmsRyConfig.getCorner());

                            });
                            // Visibility is set at once, while the sizing and loading above happen
                            // later in the posted runnable.
                            threePicLayout.setVisibility(View.VISIBLE);
                        } else {
                            threePicLayout.setVisibility(View.GONE);
                        }
                    }
                }

                //没图片的样式
                if (appCmsRyData.getCmsStyleType() == AppCmsStyleTypeConfig.NoImageType) {
                    // The no-image style hides all four image containers, so the row shows only
                    // the title and meta texts.
                    cmsLeftImage.setVisibility(View.GONE);
                    cmsRightImage.setVisibility(View.GONE);
                    threePicLayout.setVisibility(View.GONE);
                    cmsBigCardView.setVisibility(View.GONE);
                }


                // The two-line title limit is set only in the icon branch; leftRes is applied as
                // an image resource only when the icon is shown.
                if (appCmsRyData.getIsShowLeftIcon()) {
                    cmsTitleTv.setText(appCmsRyData.getCmsTitle());
                    cmsTitleTv.setMaxLines(2);
                    cmsLeftIconIv.setVisibility(View.VISIBLE);
                    cmsLeftIconIv.setImageResource(appCmsRyData.getLeftRes());
                } else {
                    cmsTitleTv.setText(appCmsRyData.getCmsTitle());
                    cmsLeftIconIv.setVisibility(View.GONE);
                }

                //相关数据显示
                if (appCmsRyConfig.isShowCmsLook()) {
                    // These three switches come from the shared config rather than the item, so
                    // they apply to every row alike.
                    cmsLookNumTv.setText(appCmsRyData.getCmsLookNum());
                    cmsLookNumTv.setVisibility(View.VISIBLE);
                } else {
                    cmsLookNumTv.setVisibility(View.GONE);
                }
                if (appCmsRyConfig.isShowCmsThm()) {
                    cmsTmpNumTv.setText(appCmsRyData.getCmsThmNum());
                    cmsTmpNumTv.setVisibility(View.VISIBLE);
                } else {
                    cmsTmpNumTv.setVisibility(View.GONE);
                }
                if (appCmsRyConfig.isShowCmsTime()) {
                    cmsTimeTv.setText(appCmsRyData.getCmsTime());
                    cmsTimeTv.setVisibility(View.VISIBLE);
                } else {
                    cmsTimeTv.setVisibility(View.GONE);
                }

                //分割线
                cutLineView.setVisibility(appCmsRyData.getShowCutLine() ? View.VISIBLE : View.GONE);
                // Replaced on every bind so the captured position and data always belong to the
                // item bound last; with a null OnBaseItemClick, taps do nothing.
                itemView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        if (onBaseItemClick != null)
                            onBaseItemClick.onItemClick(position, data);
                    }
                });


            }//if (data instanceof AppCmsRyData)
        }//setShowItemData
    }
}
