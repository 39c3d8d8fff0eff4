/*
 * Bottom action sheet whose rows report a tap to the BaseDialog click listener as an item index: 0
 * for the reload row, 1 and 2 for the two share rows, and 3 for the close row. The layout and
 * views are bound in the constructor, so setShowShareAction can be called right after construction
 * and before show. The share rows start hidden.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.qzapp.R;

public class BottomActionDialog extends BaseDialog {

    private LinearLayout toReloadLayout;
    private LinearLayout shareToWxFriendLayout;
    private LinearLayout shareToWxLayout;
    private TextView closeDialogTv;
    private LinearLayout toCloseLayout;

    public BottomActionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bottom_layout);
        initView();
    }

    private void initView() {
        toReloadLayout = (LinearLayout) findViewById(R.id.to_reload_layout);
        shareToWxFriendLayout = (LinearLayout) findViewById(R.id.share_to_wx_friend_layout);
        shareToWxLayout = (LinearLayout) findViewById(R.id.share_to_wx_layout);
        closeDialogTv = (TextView) findViewById(R.id.close_dialog_tv);
        toCloseLayout = (LinearLayout) findViewById(R.id.to_close_layout);

        /**
         * 初始分享图标
         * */
        setShowShareAction(false);
        toCloseLayout.setOnClickListener(v -> getOnClickDialog().onDialogItemClicked(3));
        toReloadLayout.setOnClickListener(v -> getOnClickDialog().onDialogItemClicked(0));
        // The text view only dismisses and reports nothing to the listener, unlike the close row,
        // which passes 3.
        closeDialogTv.setOnClickListener(v -> dismiss());
    }

    /**
     * 设置是否分享
     */
    public void setShowShareAction(boolean isShare) {
        // Listeners for indices 1 and 2 are attached only when sharing is turned on. Hiding the
        // rows with GONE leaves any attached listener in place, but the rows can no longer be
        // tapped.
        if (isShare) {
            shareToWxFriendLayout.setVisibility(View.VISIBLE);
            shareToWxLayout.setVisibility(View.VISIBLE);
            shareToWxFriendLayout.setOnClickListener(v -> getOnClickDialog().onDialogItemClicked(1));
            shareToWxLayout.setOnClickListener(v -> getOnClickDialog().onDialogItemClicked(2));
        } else {
            shareToWxFriendLayout.setVisibility(View.GONE);
            shareToWxLayout.setVisibility(View.GONE);
        }
    }
}
