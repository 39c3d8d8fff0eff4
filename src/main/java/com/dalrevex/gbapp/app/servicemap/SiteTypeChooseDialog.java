/*
 * Offers a five-column grid of site types inside a dialog for the user to toggle. The list given
 * to the constructor is used directly, so toggles change the isChoose flags on the caller's own
 * objects. onCreate inflates the layout and calls initView, which wires the confirm and cancel
 * buttons and builds the grid. Each button dismisses the dialog and then calls the right or left
 * callback from BaseDialog's getOnClickDialog. filterChooseData can be read afterwards because the
 * flags stay on the objects. setChooseIds marks items from a comma-separated id string.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.bean.SiteTypeInfo;
import com.dalrevex.gbapp.dialog.BaseDialog;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/*****
 *  选择站点类型
 */
public class SiteTypeChooseDialog extends BaseDialog {

    private TextView dialogChooseCancelTv;
    private TextView dialogChooseTitleTv;
    private TextView dialogChooseOkTv;
    private MyRecycleView dialogChooseSiteRv;


    /**
     * Same object as the constructor's argument, so every flag change here is visible through the
     * caller's list.
     */
    List<SiteTypeInfo.BeanInfo> showDataList;
    SiteReportAdapter siteReportAdapter;

    /**
     * Grid width for this dialog, wider than the three columns used by SiteTypeChooseActivity.
     */
    int  columnNum = 5;

    public SiteTypeChooseDialog(Context context, List<SiteTypeInfo.BeanInfo> dataList) {
        super(context);
        showDataList = dataList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_site_type_layout);
        initView();
    }

    private void initView() {

        dialogChooseCancelTv = findViewById(R.id.dialog_choose_cancel_tv);
        dialogChooseTitleTv = findViewById(R.id.dialog_choose_title_tv);
        dialogChooseOkTv = findViewById(R.id.dialog_choose_ok_tv);
        dialogChooseSiteRv = findViewById(R.id.dialog_choose_site_rv);


        dialogChooseOkTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // listener runs.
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
        // No adapter is created for an empty list, so siteReportAdapter stays null in that case.
        if (ListUtils.listIsHasData(showDataList)) {
            siteReportAdapter = new SiteReportAdapter(context, showDataList, AdapterEnum.Site_Facility_Choose_Type);
            siteReportAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemClick(int position, Object object) {
                    SiteTypeInfo.BeanInfo temp = showDataList.get(position);
                    // Flips the flag on the shared object and re-submits the list so the grid
                    // redraws the change.
                    temp.setIsChoose(!temp.getIsChoose());
                    showDataList.set(position, temp);
                    siteReportAdapter.setAdapterNewListData(showDataList, false);
                }

                @Override
                public void onItemLongClick(int position, Object object) {

                }

                @Override
                public void onItemViewClick(int position, Object object, Object object2) {

                }
            });

            dialogChooseSiteRv.setLayoutManager(new GridLayoutManager(context, columnNum));
            dialogChooseSiteRv.setAdapter(siteReportAdapter);
        }
    }


    /**
     * Returns a new list of the flagged items in their current order. The list is empty when
     * nothing is flagged, and the dialog does not need to be showing.
     */
    public List<SiteTypeInfo.BeanInfo>  filterChooseData() {
        List<SiteTypeInfo.BeanInfo> returnList = new ArrayList<>();

        for (SiteTypeInfo.BeanInfo temp : showDataList) {
            if (temp.getIsChoose()) {
                returnList.add(temp);
            }
        }
       return returnList;
    }


    /**
     * Call this only after the dialog is created and has a non-empty list, because initShowRv in
     * onCreate builds siteReportAdapter. An empty chooseIds keeps the current flags but still
     * refreshes. Ids are matched as whole comma-separated tokens.
     */
    public void  setChooseIds(String  chooseIds){
        if (ListUtils.listIsHasData(showDataList)) {
            if(!StringUtils.isStringToNUll(chooseIds)){
                for(SiteTypeInfo.BeanInfo temp:showDataList){
                    // Example: chooseIds "2,5" becomes ",2,5,", so id 5 is marked and id 25 is set
                    // to unselected because ",25," is absent.
                    temp.setIsChoose((","+chooseIds+",").contains(","+temp.getId()+","));
                }
            }
            // Re-submitting the list redraws every item with the new flags.
            siteReportAdapter.setAdapterNewListData(showDataList, false);
        }
    }


}
