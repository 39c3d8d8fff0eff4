/*
 * An adapter over a list of phone credentials supplied by the caller. Each row shows the
 * credential's vcId as its text and a checkbox that mirrors the check flag.
 */
package com.dordevik.digitalcard.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.PhoneCheckBean;

import java.util.List;

/** 可勾选的手机号凭证。 */
public class ChoosePhoneAdapter extends BaseQuickAdapter<PhoneCheckBean, BaseViewHolder> {
    public ChoosePhoneAdapter(List<PhoneCheckBean> data) {
        super(R.layout.dc_item_choose_phone, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PhoneCheckBean bean) {
        // localVcBean must be non-null.
        holder.setText(R.id.phone_tv, bean.getLocalVcBean().getVcId());
        ((AppCompatCheckBox) holder.getView(R.id.check)).setChecked(bean.isCheck());
    }
}
