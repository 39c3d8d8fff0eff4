/*
 * Binds DID accounts to a head image, a name and the DID. The checkbox is shown only when the
 * adapter is built with showCheck, and it is always set from the bean's check flag.
 */
package com.dordevik.digitalcard.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.DIDCheckBean;

/** DID 账户列表；showCheck 时每行带勾选框。 */
public class DidAdapter extends BaseQuickAdapter<DIDCheckBean, BaseViewHolder> {
    private final boolean showCheck;

    public DidAdapter(boolean showCheck) {
        super(R.layout.dc_item_did_account);
        this.showCheck = showCheck;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DIDCheckBean bean) {
        String image = bean.getAccount().getImage();
        // image is an index into HEAD_RESOURCE, and an empty value means the first head. For
        // example, "2" picks the third head. A non-numeric value or one outside 0-5 throws.
        holder.setImageResource(R.id.img, Constants.HEAD_RESOURCE[TextUtils.isEmpty(image) ? 0 : Integer.parseInt(image)]);
        holder.setText(R.id.name, bean.getAccount().getName());
        holder.setText(R.id.did, bean.getDid());
        AppCompatCheckBox check = holder.getView(R.id.check);
        // GONE removes the box from the layout instead of leaving empty space.
        check.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        check.setChecked(bean.isCheck());
    }
}
