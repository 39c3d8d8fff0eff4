/*
 * Binds credential rows to the name of their vcType from CredentialTypeMapUtil and to their issue
 * date, formatted as yyyy.MM.dd.
 */
package com.dordevik.digitalcard.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

/** 凭证行：凭证名与签发时间（凭证管理持有的、删除历史里的凭证）。 */
public class DeleteHistoryAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {
    public DeleteHistoryAdapter() {
        super(R.layout.dc_item_delete_license);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MemberCardBean bean) {
        holder.setText(R.id.name_tv, CredentialTypeMapUtil.getInstance().getChinese(bean.getVcType()));
        // issueTime holds epoch milliseconds as text. Long.parseLong throws NumberFormatException
        // when it is null or not numeric, which fails the bind.
        holder.setText(R.id.text_tv, TimeUtils.millis2String(Long.parseLong(bean.getIssueTime()), "yyyy.MM.dd"));
    }
}
