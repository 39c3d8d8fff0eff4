/*
 * A bottom sheet with two share targets and a close icon. Tapping a target closes the sheet and
 * passes the tapped view to one shared callback, so the listener can tell the targets apart by
 * that view.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.BottomPopupView;

public class ShareCouponDialog extends BottomPopupView {
    private OnShareDialogClickListener listener;

    public ShareCouponDialog(Context context, OnShareDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_coupon_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.share_wx_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is requested before the callback runs, so the listener acts while the
                // sheet is already closing.
                dismiss();
                if (listener != null){
                    listener.onItemClick(v);
                }
            }
        });

        findViewById(R.id.share_pyq_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onItemClick(v);
                }
            }
        });
    }



    /**
     * v is the tapped share_wx_ll or share_pyq_ll layout.
     */
    public interface OnShareDialogClickListener{
        public void onItemClick(View v);
    }
}
