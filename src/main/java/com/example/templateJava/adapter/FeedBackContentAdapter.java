/*
 * Drives a mixed image grid. Each UploadImgBean reports its own item type, which picks either the
 * "add" cell layout or the image cell layout registered in the constructor. Image cells load their
 * URL with Glide and carry a delete button that removes the item from the adapter's data.
 */
package com.example.templateJava.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.R;
import com.example.templateJava.bean.UploadImgBean;

import java.util.List;

public class FeedBackContentAdapter extends BaseMultiItemQuickAdapter<UploadImgBean, BaseViewHolder> {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_LIST = 1;

    public FeedBackContentAdapter(List<UploadImgBean> data) {
        super(data);
        addItemType(TYPE_ADD, R.layout.popup_item_add);
        addItemType(TYPE_LIST, R.layout.popup_item_img);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UploadImgBean uploadImgBean) {
        switch (uploadImgBean.getItemType()) {
            case TYPE_ADD:
                //上传图片条目样布
                baseViewHolder.setImageResource(R.id.iv_add, R.drawable.img_add);
                break;
            case TYPE_LIST:
                //图片展示条目样布
                ImageView imageView = baseViewHolder.getView(R.id.iv_img);
                ImageView ivDelete = baseViewHolder.getView(R.id.iv_delete);
                // The listener is reattached on every bind and captures the item rather than a
                // position, so a recycled cell always deletes the item it currently shows.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(uploadImgBean);
                    }
                });
                Glide.with(getContext()).load(uploadImgBean.getUrl()).into(imageView);
                break;
        }

    }

}
