/*
 * Shows a read-only list of site names in a dialog with a title, a confirm button and a cancel
 * button. The constructor only stores the list. onCreate inflates the layout and calls initView,
 * which binds the views, wires both buttons and then builds the list through initShowRv. Each
 * button dismisses the dialog first and then reports the press through the listener from
 * BaseDialog's getOnClickDialog: right for confirm, left for cancel.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.bean.ShowSiteNameListInfo;
import com.dalrevex.gbapp.dialog.BaseDialog;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

/*****
 *   附件站点列表
 */
public class SiteListChooseDialog extends BaseDialog {

    private TextView dialogChooseCancelTv;
    private TextView dialogChooseTitleTv;
    private TextView dialogChooseOkTv;
    private MyRecycleView dialogChooseSiteRv;

    /**
     * Holds the same list object the constructor receives; it is not copied.
     */
    List<ShowSiteNameListInfo> showDataList;
    SiteReportAdapter siteReportAdapter;


    public SiteListChooseDialog(Context context, List<ShowSiteNameListInfo> dataList) {
        super(context);
        showDataList = dataList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_site_name_layout);
        initView();
    }

    private void initView() {

        dialogChooseCancelTv = findViewById(R.id.dialog_choose_cancel_tv);
        dialogChooseTitleTv = findViewById(R.id.dialog_choose_title_tv);
        dialogChooseOkTv = findViewById(R.id.dialog_choose_ok_tv);
        dialogChooseSiteRv = findViewById(R.id.dialog_choose_site_rv);

        dialogChooseTitleTv.setText("附件站点列表");

        // Dismissing before the callback means the dialog is already closed when the listener
        // runs.
        dialogChooseOkTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                dismiss();
                getOnClickDialog().onRightButtonClicked();
            }
        });

        dialogChooseCancelTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                dismiss();
                getOnClickDialog().onLeftButtonClicked();
            }
        });


        initShowRv();
    }

    private void initShowRv() {
        // When the list has no data, no adapter or layout manager is set, so the list area stays
        // blank.
        if (ListUtils.listIsHasData(showDataList)) {
            siteReportAdapter = new SiteReportAdapter(context, showDataList, AdapterEnum.Site_Name_List_Type);
            // Item taps are accepted but do nothing, so the rows are for display only.
            siteReportAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemClick(int position, Object object) {
                }

                @Override
                public void onItemLongClick(int position, Object object) {

                }

                @Override
                public void onItemViewClick(int position, Object object, Object object2) {

                }
            });

            dialogChooseSiteRv.setLayoutManager(new LinearLayoutManager(context));;
            dialogChooseSiteRv.setAdapter(siteReportAdapter);
        }
    }


}
