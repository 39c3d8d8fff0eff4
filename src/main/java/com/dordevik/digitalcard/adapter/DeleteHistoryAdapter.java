package com.dordevik.digitalcard.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

/** 已删除的凭证：凭证名与签发时间。 */
public class DeleteHistoryAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {
    public DeleteHistoryAdapter() {
        super(R.layout.dc_item_delete_license);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MemberCardBean bean) {
        holder.setText(R.id.name_tv, CredentialTypeMapUtil.getInstance().getChinese(bean.getVcType()));
        holder.setText(R.id.text_tv, bean.getIssueTime());
    }
}
