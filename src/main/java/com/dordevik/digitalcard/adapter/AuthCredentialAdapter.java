/*
 * Binds each authorization requirement to its credential name from CredentialTypeMapUtil. It also
 * shows the field names from vcData, joined with the "、" separator.
 */
package com.dordevik.digitalcard.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

/** 一次授权交出的凭证：凭证名与交出的字段。 */
public class AuthCredentialAdapter extends BaseQuickAdapter<AuthTypeVcDataBean, BaseViewHolder> {
    public AuthCredentialAdapter() {
        super(R.layout.dc_item_auth_credential);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AuthTypeVcDataBean bean) {
        // codeType must be non-null, because getCodeType().getType() is dereferenced directly.
        holder.setText(R.id.name_tv, CredentialTypeMapUtil.getInstance().getChinese(bean.getCodeType().getType()));
        // A null list shows an empty string. For example, [name, phone] becomes "name、phone".
        holder.setText(R.id.text_tv, bean.getVcData() == null ? "" : String.join("、", bean.getVcData()));
    }
}
