/*
 * Builds its text rows in code and passes each click to one listener as a type string along with
 * the bound bean. Nothing is passed on until setCredentialData has set a bean and a listener has
 * been set.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

/**
 * 一张凭证卡片：凭证名、签发时间与状态；点卡片看详情（toContent），点“更新”刷新（updata），
 * 手机号凭证不是默认时可“设为默认”（setDefault）。
 */
public class CredentialView extends LinearLayout {
    private OnCredentialViewClickListener listener;
    private MemberCardBean data;
    private final TextView nameTv;
    private final TextView dateTv;
    private final TextView updateTv;
    private final TextView defaultTv;

    public CredentialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        setBackgroundResource(R.color.color_primary);
        // Rows are added in this order: name, date, update, set default.
        nameTv = text("");
        dateTv = text("");
        updateTv = text("更新");
        defaultTv = text("设为默认");
        // The whole card reports "toContent"; the update and default rows report their own types,
        // because their own listeners take those clicks.
        setOnClickListener(v -> click("toContent"));
        updateTv.setOnClickListener(v -> click("updata"));
        defaultTv.setOnClickListener(v -> click("setDefault"));
    }

    /** status 1 为有效；其它状态显示“已失效”。 */
    public void setCredentialData(MemberCardBean bean, int status) {
        data = bean;
        nameTv.setText(CredentialTypeMapUtil.getInstance().getChinese(bean.getVcType()));
        // Shows the date only when the bean's status equals the status passed in; issueTime must
        // be a millisecond count written in digits.
        dateTv.setText(bean.getStatus() == status ? TimeUtils.millis2String(Long.parseLong(bean.getIssueTime()), "yyyy.MM.dd") : "已失效");
        boolean phone = LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().equals(bean.getVcType());
        // A null vcId never counts as the default.
        boolean isDefault = bean.getVcId() != null && bean.getVcId().equals(MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"));
        // For example, a phone credential that is not the stored default shows the button, and any
        // other credential hides it.
        defaultTv.setVisibility(phone && !isDefault ? View.VISIBLE : View.GONE);
    }

    private TextView text(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setPadding(0, 8, 0, 8);
        addView(tv);
        return tv;
    }

    public void setOnCredentialViewClickListener(OnCredentialViewClickListener listener) {
        this.listener = listener;
    }

    private void click(String type) {
        if (listener != null && data != null) {
            listener.onClick(type, data);
        }
    }

    public interface OnCredentialViewClickListener {
        void onClick(String type, MemberCardBean bean);
    }
}
