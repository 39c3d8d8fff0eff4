/*
 * A list adapter that binds each authorization record to its app name and its auth time. The time
 * is formatted by TimeUtils.millis2String with the default pattern.
 */
package com.dordevik.digitalcard.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthListBean;

/** 授权记录：应用名与授权时间。 */
public class AppAuthAdapter extends BaseQuickAdapter<AuthListBean, BaseViewHolder> {
    public AppAuthAdapter() {
        super(R.layout.dc_item_app_auth);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AuthListBean bean) {
        holder.setText(R.id.app_name_tv, bean.getAppName());
        // authDate is read as epoch milliseconds.
        holder.setText(R.id.date_tv, TimeUtils.millis2String(bean.getAuthDate()));
    }
}
