/*
 * Binds apply tiles. Each tile's name is looked up from addType, and once a width has been set,
 * every item view is forced to that width.
 */
package com.dordevik.digitalcard.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.ApplyCredentialBean;

/** 可申领凭证的磁贴，宽度由页面按屏宽算出。 */
public class ApplyCredentialAdapter extends BaseQuickAdapter<ApplyCredentialBean, BaseViewHolder> {
    private static final String[] NAMES = {"会员凭证", "工会凭证", "单位凭证", "手机号凭证", "新就业形态劳动者凭证"};
    /**
     * 0 keeps the layout's own width.
     */
    private int width;

    public ApplyCredentialAdapter() {
        super(R.layout.dc_item_apply_credential_add);
    }

    /**
     * Affects only items bound after the call, so set it before the data is set or notify a change
     * afterwards.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ApplyCredentialBean bean) {
        if (width > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = width;
            holder.itemView.setLayoutParams(lp);
        }
        // addType indexes NAMES directly, so it must be 0 to 4. Any other value throws
        // ArrayIndexOutOfBoundsException.
        holder.setText(R.id.name_tv, NAMES[bean.getAddType()]);
    }
}
