/*
 * Lets the user pick facilities for one site type from a grid and hands the picks back to the
 * calling screen. It reads a site type id and a comma-separated list of earlier picks from the
 * intent, then requests that type's facilities and pre-marks the ones whose ids appear in the
 * earlier list. Tapping a cell flips that item's choose flag and redraws the grid. The confirm
 * text returns the marked items as a JSON string, or shows a toast if none are marked. The
 * adapter, the tap handler, the response handler and the confirm step all read the same list
 * field.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ServiceFacilityListBean;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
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

public class ServiceFacilityChooseActivity extends AppBaseActivity {

    /**
     * app_status_bar_view
     */
    private View appStatusBarView;
    /**
     * all_top_title_layout
     */
    private RelativeLayout allTopTitleLayout;
    /**
     * back_layout
     */
    private LinearLayout backLayout;
    /**
     * top_title_left_back_iv
     */
    private ImageView topTitleLeftBackIv;
    /**
     * top_title_left_close_iv
     */
    private ImageView topTitleLeftCloseIv;
    /**
     * top_title_center_tv
     */
    private TextView topTitleCenterTv;
    /**
     * right_action1_iv
     */
    private ImageView rightAction1Iv;
    /**
     * right_action2_iv
     */
    private ImageView rightAction2Iv;
    /**
     * top_title_right_iv
     */
    private ImageView topTitleRightIv;
    /**
     * top_title_right_text_tv
     */
    private TextView topTitleRightTextTv;
    /**
     * title_line_tv
     */
    private TextView titleLineTv;
    /**
     * choose_service_facility_rv
     */
    private MyRecycleView chooseServiceFacilityRv;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_service_facility_layout;
    }

    /**
     * Site type id from the "chooseTypeId" extra; the facility request sends it as "siteTypeId".
     */
    private String chooseSiteId = "";

    /**
     * Comma-separated ids of facilities picked earlier; when empty, nothing is pre-marked.
     */
    private String oldChooseId = "";

    @Override
    public void initBundleData() {
        chooseSiteId = IntentDataUtils.getStringData(getIntent(), "chooseTypeId");
        oldChooseId = IntentDataUtils.getStringData(getIntent(), "oldChooseId");
        // Starts empty so the grid has a list to show before the response arrives; the tap handler
        // and filterChooseData read this field.
        serviceFacilityListBeanList = new ArrayList<>();
    }

    @Override
    public void initView() {
        appStatusBarView = (View) findViewById(R.id.app_status_bar_view);
        allTopTitleLayout = (RelativeLayout) findViewById(R.id.all_top_title_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleLeftBackIv = (ImageView) findViewById(R.id.top_title_left_back_iv);
        topTitleLeftCloseIv = (ImageView) findViewById(R.id.top_title_left_close_iv);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        rightAction1Iv = (ImageView) findViewById(R.id.right_action1_iv);
        rightAction2Iv = (ImageView) findViewById(R.id.right_action2_iv);
        topTitleRightIv = (ImageView) findViewById(R.id.top_title_right_iv);
        topTitleRightTextTv = (TextView) findViewById(R.id.top_title_right_text_tv);
        titleLineTv = (TextView) findViewById(R.id.title_line_tv);
        chooseServiceFacilityRv = (MyRecycleView) findViewById(R.id.choose_service_facility_rv);

        topTitleCenterTv.setText("站点设施选择");
        topTitleRightTextTv.setText("确定");
        topTitleRightTextTv.setVisibility(View.VISIBLE);

        // Sets the placeholder view's height in pixels to the status bar height so the title bar
        // sits below it.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        backLayout.setOnClickListener(this);
        topTitleRightTextTv.setOnClickListener(this);
        // The adapter has to be built before the request, because doAfterRequestSuccess pushes the
        // new list into siteReportAdapter.
        initShowRv();
        queryAllSiteFacilityList();
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == topTitleRightTextTv) {
            filterChooseData();
        }
    }

    SiteReportAdapter siteReportAdapter;

    List<ServiceFacilityListBean> serviceFacilityListBeanList;

    /**
     * Number of grid columns; with 3, item 4 lands at the start of the second row.
     */
    int columnNum = 3;

    private void initShowRv() {
        siteReportAdapter = new SiteReportAdapter(CTX, serviceFacilityListBeanList, AdapterEnum.Site_Facility_Choose_Type);
        siteReportAdapter.setOnBaseItemClick(new OnBaseItemClick() {
            @Override
            public void onItemClick(int position, Object object) {
                // Reads the item from the field rather than from the callback object, flips its
                // flag, stores it back and hands the whole list to the adapter again so the cell
                // redraws.
                ServiceFacilityListBean serviceFacilityListBean = serviceFacilityListBeanList.get(position);
                serviceFacilityListBean.setIsChoose(!serviceFacilityListBean.getIsChoose());
                serviceFacilityListBeanList.set(position, serviceFacilityListBean);
                siteReportAdapter.setAdapterNewListData(serviceFacilityListBeanList, false);

            }

            @Override
            public void onItemLongClick(int position, Object object) {

            }

            @Override
            public void onItemViewClick(int position, Object object, Object object1) {
            }
        });

        chooseServiceFacilityRv.setLayoutManager(new GridLayoutManager(CTX, columnNum));
        chooseServiceFacilityRv.setAdapter(siteReportAdapter);
    }

    private void queryAllSiteFacilityList() {
        // GET request; the reply comes back to doAfterRequestSuccess under the same
        // querySiteFacilityById key, which is how it is told apart from other requests.
        needLoadingRequest(AllRequestApplication.querySiteFacilityById,
                new MessageInfo("siteTypeId", chooseSiteId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    @Override
    public void doAfterRequestSuccess(String requestType, String backMessage) {
        super.doAfterRequestSuccess(requestType, backMessage);
        try {
            if (AllRequestApplication.querySiteFacilityById.equals(requestType)) {
                // Replaces the field with the parsed list; from here on, taps and the confirm step
                // work on this new list.
                serviceFacilityListBeanList = FastJsonUtils.backList(backMessage, ServiceFacilityListBean.class);

                // With no earlier picks, the flags are left as parsed.
                if (!StringUtils.isStringToNUll(oldChooseId)) {
                    for (ServiceFacilityListBean item : serviceFacilityListBeanList) {
                        // Wrapping both sides in commas makes each id match whole: for "3,12" the
                        // text ",3,12," contains ",12," but not ",1,", so id 1 stays unmarked. Any
                        // id not in the list is set to false.
                        item.setIsChoose(("," + oldChooseId + ",").contains("," + item.getId() + ","));
                    }
                }

                siteReportAdapter.setAdapterNewListData(serviceFacilityListBeanList, false);
            }
        } catch (Exception e) {

        }
    }

    private void filterChooseData() {
        // This local list shadows the field; this.serviceFacilityListBeanList is the full list
        // being filtered.
        List<ServiceFacilityListBean> serviceFacilityListBeanList = new ArrayList<>();
        for (ServiceFacilityListBean item : this.serviceFacilityListBeanList) {
            if (item.getIsChoose())
                serviceFacilityListBeanList.add(item);
        }

        // Only marked items are returned, under ChooseFacilityKey with CHOOSE_FACILITY_BACK_CODE.
        // With no marks, the screen stays open and shows a toast instead.
        if (ListUtils.listIsHasData(serviceFacilityListBeanList)) {
            Intent intent = new Intent();
            intent.putExtra(AppConfig.ChooseFacilityKey, FastJsonUtils.listToJSONString(serviceFacilityListBeanList));
            setResult(AppConfig.CHOOSE_FACILITY_BACK_CODE, intent);
            finish();
        } else {
            showToast("请选择服务项目");
        }
    }
}
