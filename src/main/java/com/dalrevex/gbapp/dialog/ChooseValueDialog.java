/*
 * Multi-select list dialog: it shows the caller's key/value entries through SiteReportAdapter,
 * toggles their chosen flags on taps, and the caller reads the picks back with filterChooseData.
 * Views and the adapter are created in onCreate, and only when the list has data. So setChooseIds,
 * which refreshes the adapter, needs the dialog to have been created first. The OK and cancel
 * buttons dismiss first and then call the BaseDialog listener's right or left button method. The
 * entries are the caller's own objects, so flag changes show in the caller's list too.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.bean.ChooseKeyValueInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseValueDialog extends BaseDialog {

    private TextView dialogChooseTitleTv;
    private TextView dialogChooseCancelTv;
    private TextView dialogChooseOkTv;
    private MyRecycleView dialogChooseSiteRv;
    /**
     * Held by reference; selection state lives only in each entry's isChoose flag.
     */
    List<ChooseKeyValueInfo> showDataList;
    SiteReportAdapter siteReportAdapter;


    public ChooseValueDialog(Context context,List<ChooseKeyValueInfo> showDataList) {
        super(context);
        this.showDataList = showDataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_site_type_layout);
        initView();
    }

    private void initView() {
        dialogChooseCancelTv = (TextView) findViewById(R.id.dialog_choose_cancel_tv);
        dialogChooseTitleTv = (TextView) findViewById(R.id.dialog_choose_title_tv);
        dialogChooseOkTv = (TextView) findViewById(R.id.dialog_choose_ok_tv);
        dialogChooseSiteRv = (MyRecycleView) findViewById(R.id.dialog_choose_site_rv);

        dialogChooseTitleTv.setText("最美驿站选择");
        dialogChooseOkTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                ChooseValueDialog.this.dismiss();
                getOnClickDialog().onRightButtonClicked();
            }
        });
        dialogChooseCancelTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                ChooseValueDialog.this.dismiss();
                getOnClickDialog().onLeftButtonClicked();
            }
        });

        initShowRv();
        AppViewUtils.fillToShow(this);
    }

    private void initShowRv() {
        // When ListUtils reports no data, no layout manager or adapter is set and
        // siteReportAdapter stays null.
        if (ListUtils.listIsHasData(showDataList)){
            siteReportAdapter = new SiteReportAdapter(context, showDataList, AdapterEnum.Site_Choose_Value);
            siteReportAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemClick(int pos, Object object) {
                    ChooseKeyValueInfo chooseKeyValueInfo = showDataList.get(pos);
                    // Key "0" is exclusive. Tapping it clears every entry, itself included, and
                    // the toggle below then always turns it on, so it ends up chosen alone.
                    // Tapping any other key only clears a chosen "0" before toggling the tapped
                    // entry. For example, with "0" chosen, tapping "3" leaves only "3" chosen.
                    if (chooseKeyValueInfo.getKey().equals("0")){
                        for (ChooseKeyValueInfo info:showDataList) {
                            info.setIsChoose(false);
                        }
                    }else{
                        for (ChooseKeyValueInfo info:showDataList) {
                            if (info.getKey().equals("0") && info.getIsChoose()){
                                info.setIsChoose(false);
                            }
                        }
                    }
                    chooseKeyValueInfo.setIsChoose(!chooseKeyValueInfo.getIsChoose());
                    // Writes the same object back to its slot; the whole list is then handed to
                    // the adapter again so the rows redraw.
                    showDataList.set(pos,chooseKeyValueInfo);
                    siteReportAdapter.setAdapterNewListData(showDataList,false);
                }

                @Override
                public void onItemViewClick(int pos, Object object1, Object object2) {

                }

                @Override
                public void onItemLongClick(int pos, Object object) {

                }
            });
            dialogChooseSiteRv.setLayoutManager(new LinearLayoutManager(context));
            dialogChooseSiteRv.setAdapter(siteReportAdapter);
        }
    }

    /**
     * 筛选已经选中的值
     * */
    public List<ChooseKeyValueInfo> filterChooseData(){
        // Builds a new list in display order that holds the same entry objects. It is empty when
        // nothing is chosen.
        List<ChooseKeyValueInfo> resultList=new ArrayList<>();
        for (ChooseKeyValueInfo info:showDataList) {
            if (info.getIsChoose()){
                resultList.add(info);
            }
        }
        return resultList;
    }

    /**
     * 根据传进来的值,设置已经选择的值
     * */
    public void setChooseIds(String chooseIds){
        if (ListUtils.listIsHasData(showDataList)){
            // An id string that StringUtils treats as empty leaves every flag untouched, but the
            // adapter is still refreshed below.
            if (!StringUtils.isStringToNUll(chooseIds)){
                for (ChooseKeyValueInfo info:showDataList) {
                    boolean isChoose=false;
                    // An entry counts as chosen when its key is one of the comma-separated ids in
                    // chooseIds. Every other entry is cleared. Example: "2,5" selects keys "2" and
                    // "5".
                    isChoose=(","+chooseIds+",").contains(","+info.getKey()+",");
                    info.setIsChoose(isChoose);
                }
            }
           siteReportAdapter.setAdapterNewListData(showDataList,false);
        }
    }
}
