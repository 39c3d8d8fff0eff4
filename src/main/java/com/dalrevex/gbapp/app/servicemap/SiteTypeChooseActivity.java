/*
 * Lets the user pick one or more site types from a server list and returns the picks to the
 * calling screen. initBundleData starts with an empty list and reads the previously chosen ids
 * from the intent. initView sets up the header and the three-column grid, then sends the list
 * request. When the response arrives, doAfterRequestSuccess replaces the list, pre-marks the
 * earlier choices and refreshes the adapter. Taps flip each item's isChoose flag, and the confirm
 * text gathers the flagged items into the activity result.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.SiteTypeInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/*****
 *  站点类型选择
 */
public class SiteTypeChooseActivity extends AppBaseActivity {

    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private TextView topTitleRightTextTv;
    private MyRecycleView chooseServiceFacilityRv;


    int columnNum = 3;
    List<SiteTypeInfo.BeanInfo> showDataList;
    SiteReportAdapter siteReportAdapter;
    /**
     * Comma-separated ids read from the intent extra "oldChooseId"; items whose id appears here
     * start selected.
     */
    String oldChooseId = "";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_service_facility_layout;
    }

    @Override
    public void initBundleData() {
        showDataList = new ArrayList<>();
        oldChooseId = IntentDataUtils.getStringData(getIntent(),"oldChooseId");
    }

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        topTitleRightTextTv = findViewById(R.id.top_title_right_text_tv);
        chooseServiceFacilityRv = findViewById(R.id.choose_service_facility_rv);


        topTitleCenterTv.setText("站点类型选择");
        topTitleRightTextTv.setText("确定");
        topTitleRightTextTv.setVisibility(View.VISIBLE);

        // Sizes the spacer view to the status bar height so the header sits below it.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        backLayout.setOnClickListener(this);
        topTitleRightTextTv.setOnClickListener(this);

        // The adapter is built on the empty list before the request goes out, so it exists by the
        // time doAfterRequestSuccess calls setAdapterNewListData.
        initShowRv();
        getTypeList();
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == topTitleRightTextTv) {
            filterChooseData();
        }
    }

    private void initShowRv() {
        // The click handler reads the showDataList field at tap time, so after the response
        // replaces the list, taps act on the new list.
        siteReportAdapter = new SiteReportAdapter(CTX, showDataList, AdapterEnum.Site_Facility_Choose_Type);
        siteReportAdapter.setOnBaseItemClick(new OnBaseItemClick() {
            @Override
            public void onItemClick(int position, Object object) {
                SiteTypeInfo.BeanInfo temp = showDataList.get(position);
                // The flag is toggled on the object, and the whole list is then re-submitted so
                // the item's selected state is redrawn.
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

        chooseServiceFacilityRv.setLayoutManager(new GridLayoutManager(CTX, columnNum));
        chooseServiceFacilityRv.setAdapter(siteReportAdapter);

    }

    /*****
     *  获取站点类型列表
     *
     */
    private void getTypeList() {
        needLoadingRequest(AllRequestApplication.querySiteTypeList,
                new MessageInfo("limit", -1),
                new MessageInfo("page", 1),
                new MessageInfo("status", 1),
                new MessageInfo("tenantId", NetworkConfig.getTenantId()),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    @Override
    public void doAfterRequestSuccess(String requestTag, String result) {
        // Responses for other request tags pass only to the base class.
        super.doAfterRequestSuccess(requestTag, result);
        try {
            if (AllRequestApplication.querySiteTypeList.equals(requestTag)) {
                SiteTypeInfo info = FastJsonUtils.jsonToBean(result, SiteTypeInfo.class);
                // A missing list becomes an empty one, so neither the loop below nor
                // filterChooseData sees a null.
                showDataList = info.getList() == null ? new ArrayList<>() : info.getList();
                if(!StringUtils.isStringToNUll(oldChooseId)){
                    // Example: oldChooseId "3,12" becomes ",3,12,". Id 12 gives ",12," and is
                    // marked, while id 1 gives ",1," and is set to unselected.
                    for(SiteTypeInfo.BeanInfo temp:showDataList){
                        // An item is marked when its id is one of the comma-separated ids in
                        // oldChooseId.
                        temp.setIsChoose((","+oldChooseId+",").contains(","+temp.getId()+","));
                    }
                }
                siteReportAdapter.setAdapterNewListData(showDataList, false);
            }
        } catch (Exception exception) {
            // Any exception while parsing or marking is printed and reported with a toast.
            exception.printStackTrace();
            showToast("站点类型获取失败");
        }
    }

    private void filterChooseData() {
        List<SiteTypeInfo.BeanInfo> returnList = new ArrayList<>();

        // Selected items keep the order they have in showDataList.
        for (SiteTypeInfo.BeanInfo temp : showDataList) {
            if (temp.getIsChoose()) {
                returnList.add(temp);
            }
        }

        if (ListUtils.listIsHasData(returnList)) {
            Intent intent = new Intent();
            // The picks go back as one JSON string under AppConfig.ChooseFacilityKey, with
            // CHOOSE_SITE_TYPE_BACK_CODE as the result code rather than RESULT_OK.
            intent.putExtra(AppConfig.ChooseFacilityKey, FastJsonUtils.listToJSONString(returnList));
            setResult(AppConfig.CHOOSE_SITE_TYPE_BACK_CODE, intent);
            finish();
        } else {
            // With nothing selected, the activity stays open and only shows a toast.
            showToast("请选择站点类型");
        }
    }


}
