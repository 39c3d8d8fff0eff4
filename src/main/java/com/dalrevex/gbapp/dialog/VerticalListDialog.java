/*
 * Shows a list of strings as tappable rows in a dialog and reports the chosen row to the
 * InfoDialogListener. Builder collects the list, listener, close-view background, alpha and two
 * visibility flags. The private constructor copies them and clamps the alpha, and onCreate
 * inflates the layout and binds the views. The inner adapter reads the same list and flags from
 * the enclosing dialog. A row tap reports its position and the close view reports -1.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.qzapp.R;

import java.util.List;

/**
 * 显示一个竖向的列表的弹框
 */

public class VerticalListDialog extends BaseDialog {

    private TextView dialogTitleTv;
    private View closeDialogView;
    private TextView topCutLineTv;
    private ListView dialogHaveListView;
    /**
     * Shows or hides the image on every row; false unless the builder sets it.
     */
    private boolean showChooseIv = false;
    /**
     * Controls the title text and the line under it, and also changes which background the first
     * row, or a lone row, gets.
     */
    private boolean showDialogTitle = false;
    private VerticalListDialogAdapter dialogAdapter;
    private List<String> list;
    private int defaultBgRes;
    private int defaultAlpha;

    private VerticalListDialog(Context context, Builder builder) {
        super(context);
        list = builder.list;
        setOnClickDialog(builder.infoDialogListener);
        defaultBgRes = builder.defaultBgRes;
        defaultAlpha = builder.defaultAlpha;
        // Clamps to the 0..255 range that Drawable.setAlpha takes: 300 becomes 255 and -5 becomes
        // 0.
        if (defaultAlpha > 255) {
            defaultAlpha = 255;
        } else if (defaultAlpha < 0) {
            defaultAlpha = 0;
        }
        showChooseIv = builder.showChooseIv;
        showDialogTitle = builder.showDialogTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after the layout is set, so initView must follow setContentView.
        setContentView(R.layout.dialog_have_list_layout);
        initView();
    }

    private void initView() {
        topCutLineTv = (TextView) findViewById(R.id.top_cut_line_tv);
        closeDialogView = (View) findViewById(R.id.close_dialog_tv);
        dialogHaveListView = (ListView) findViewById(R.id.dialog_have_listview);
        dialogAdapter = new VerticalListDialogAdapter();
        dialogHaveListView.setAdapter(dialogAdapter);
        // -1 is never a row position, so the listener can tell a close from a row tap.
        closeDialogView.setOnClickListener(v -> getOnClickDialog().onDialogItemClicked(-1));
        dialogTitleTv = findViewById(R.id.dialog_title_tv);
        dialogTitleTv.setVisibility(showDialogTitle ? View.VISIBLE : View.GONE);
        topCutLineTv.setVisibility(showDialogTitle ? View.VISIBLE : View.GONE);
        closeDialogView.setBackgroundResource(defaultBgRes);
        // The alpha is applied to the drawable just set from defaultBgRes, so these two calls must
        // stay in this order.
        closeDialogView.getBackground().setAlpha(defaultAlpha);
    }

    /**
     * Defaults are background dialog_choose_list_item_bg, alpha 255, no row image and no title.
     * Each setter returns the builder for chaining, and build hands it to the private constructor.
     */
    public static class Builder {
        private List<String> list;
        private InfoDialogListener infoDialogListener;
        private int defaultBgRes = R.drawable.dialog_choose_list_item_bg;
        private int defaultAlpha = 255;
        private boolean showChooseIv = false;
        private boolean showDialogTitle = false;

        public Builder setList(List<String> list) {
            this.list = list;
            return this;
        }

        public Builder setInfoDialogListener(InfoDialogListener infoDialogListener) {
            this.infoDialogListener = infoDialogListener;
            return this;
        }

        public Builder setDefaultBgRes(int defaultBgRes) {
            this.defaultBgRes = defaultBgRes;
            return this;
        }

        public Builder setDefaultAlpha(int defaultAlpha) {
            this.defaultAlpha = defaultAlpha;
            return this;
        }

        public Builder setShowChooseIv(boolean showChooseIv) {
            this.showChooseIv = showChooseIv;
            return this;
        }

        public Builder setShowDialogTitle(boolean showDialogTitle) {
            this.showDialogTitle = showDialogTitle;
            return this;
        }

        public VerticalListDialog build(Context context) {
            return new VerticalListDialog(context, this);
        }
    }

    /**
     * Inner, non-static class, so it reads list, showDialogTitle and showChooseIv from the
     * enclosing dialog.
     */
    class VerticalListDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ListUtils.backArrayListSize(list);
        }

        @Override
        public Object getItem(int position) {
            return ListUtils.getDataFormPosition(list, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int p = position;
            // A new row is inflated on each call and convertView is replaced, so no state from an
            // earlier row carries over.
            ViewHolder viewHolder = new ViewHolder();
            LayoutInflater from = LayoutInflater.from(context);
            convertView = from.inflate(R.layout.item_ver_dialog, parent, false);
            viewHolder.choose_bt = convertView.findViewById(R.id.choose_bt);
            viewHolder.choose_iv = convertView.findViewById(R.id.choose_iv);
            viewHolder.choose_view = convertView.findViewById(R.id.choose_view);

            // The background depends on list size, position and the title flag. With three rows
            // and no title, row 0 gets dialog_top_item_bg, row 1 dialog_item_bg and row 2
            // dialog_bottom_item_bg. With a title, row 0 gets dialog_item_bg instead.
            if (list.size() == 1) {
                if (showDialogTitle) {
                    viewHolder.choose_view.setBackgroundResource(R.drawable.dialog_bottom_item_bg);
                } else {
                    viewHolder.choose_view.setBackgroundResource(R.drawable.dialog_choose_list_item_bg);
                }
                viewHolder.choose_bt.setGravity(Gravity.CENTER);
            } else {
                if (position == 0) {
                    viewHolder.choose_view.setBackgroundResource(
                            showDialogTitle ? R.drawable.dialog_item_bg : R.drawable.dialog_top_item_bg);
                } else if (position == list.size() - 1) {
                    viewHolder.choose_view.setBackgroundResource(R.drawable.dialog_bottom_item_bg);
                } else {
                    viewHolder.choose_view.setBackgroundResource(R.drawable.dialog_item_bg);
                }
            }
            viewHolder.choose_bt.setText(list.get(position));
            viewHolder.choose_iv.setVisibility(showChooseIv ? View.VISIBLE : View.GONE);
            // The row's position is captured here and passed to the listener on tap.
            convertView.setOnClickListener(v -> getOnClickDialog().onDialogItemClicked(p));
            return convertView;
        }
    }

    /**
     * Groups a row's views only for one getView call; it is not attached to the row.
     */
    static class ViewHolder {
        TextView choose_bt;
        View choose_view;
        ImageView choose_iv;
    }
}
