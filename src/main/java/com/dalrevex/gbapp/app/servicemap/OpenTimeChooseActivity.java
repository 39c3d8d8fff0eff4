/*
 * Lets the user pick weekdays and either custom daily time ranges or all-day opening, then hands
 * both back to the calling screen as result extras. initView builds a seven-item weekday grid from
 * dateArray, then resetUiData clears it and adds one default time row. Each time row is an
 * inflated view with two 24-hour TimePickers whose listeners rewrite the row's label, and viewList
 * is kept in step with the rows inside showCustomTimeView. The confirm button joins the selected
 * weekdays and row labels into comma-separated strings, checks them and finishes with
 * CHOOSE_OPEN_TIME_BACK_CODE, while cancel puts the screen back to its defaults.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ChooseDateInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择站点的开放时间
 */
public class OpenTimeChooseActivity extends AppBaseActivity {

    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private MyRecycleView dateChooseRv;
    private TextView chooseZdyTv;
    private TextView chooseOneDayTv;
    private View showChooseAddTimeView;
    private LinearLayout addCustomTimeView;
    private LinearLayout showCustomTimeView;
    private TextView cancelTv;
    private TextView okTv;

    /**
     * One entry per weekday, in dateArray order; item clicks flip the entries in place and
     * filterChooseData reads their flags.
     */
    List<ChooseDateInfo> dateList;
    SiteReportAdapter siteReportAdapter;
    /**
     * Time-row views in the order they were added, mirroring the children of showCustomTimeView;
     * filterChooseData reads each row's label from here.
     */
    List<View> viewList;

    /*
     * 选择类型，0 自定义时间段（默认），1 全天开放
     */
    private int chooseTypeFlag = 0;

    /**
     * Position in this array is the position in the grid; with four columns the seven days fill
     * one row of four and one of three.
     */
    String[] dateArray = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public void initView() {
        dateList = new ArrayList<>();
        viewList = new ArrayList<>();
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        dateChooseRv = (MyRecycleView) findViewById(R.id.date_choose_rv);
        chooseZdyTv = (TextView) findViewById(R.id.choose_zdy_tv);
        chooseOneDayTv = (TextView) findViewById(R.id.choose_one_day_tv);
        showChooseAddTimeView = (View) findViewById(R.id.show_choose_add_time_view);
        addCustomTimeView = (LinearLayout) findViewById(R.id.add_custom_time_view);
        showCustomTimeView = (LinearLayout) findViewById(R.id.show_custom_time_view);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        okTv = (TextView) findViewById(R.id.ok_tv);
        topTitleCenterTv.setText("站点开放时间");

        AppViewUtils.initHeightPXSize(appStatusBarView,
                PhoneWindowsUtils.getStatusBarHeight(CTX));
        backLayout.setOnClickListener(this);
        chooseZdyTv.setOnClickListener(this);
        chooseOneDayTv.setOnClickListener(this);
        addCustomTimeView.setOnClickListener(this);
        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // Must run before resetUiData, which calls siteReportAdapter and would fail if the adapter
        // were not yet built.
        initShowChooseDayRv();
        resetUiData();
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            return;
        }

        if (view == chooseZdyTv) {
            // Only acts when the mode actually changes, so tapping the already selected option
            // does nothing.
            if (chooseTypeFlag != 0) {
                chooseTypeFlag = 0;
                chooseZdyTv.setBackgroundResource(R.mipmap.time_selected);
                chooseOneDayTv.setBackgroundResource(R.drawable.time_default_bg);
                showChooseAddTimeView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (view == chooseOneDayTv) {
            if (chooseTypeFlag != 1) {
                chooseTypeFlag = 1;
                chooseZdyTv.setBackgroundResource(R.drawable.time_default_bg);
                chooseOneDayTv.setBackgroundResource(R.mipmap.time_selected);
                // Hiding the rows does not remove them from viewList; they are simply ignored when
                // the mode is 1.
                showChooseAddTimeView.setVisibility(View.GONE);
            }
            return;
        }

        if (view == okTv) {
            filterChooseData();
            return;
        }

        if (view == cancelTv) {
            // Cancel restores defaults rather than closing the screen.
            resetUiData();
            return;
        }

        if (view == addCustomTimeView) {
            addShowTimeView();
            return;
        }

    }


    /**
     * 初始化星期的展示数据
     */
    private void initShowChooseDayRv(){
        for (int i = 0; i < dateArray.length; i++) {
            ChooseDateInfo dateInfo = new ChooseDateInfo();
            dateInfo.setDate(dateArray[i]);
            dateList.add(dateInfo);
        }

        siteReportAdapter = new SiteReportAdapter(CTX,dateList,AdapterEnum.Site_Open_Time_Choose_Type);
        siteReportAdapter.setOnBaseItemClick(new OnBaseItemClick() {
            @Override
            public void onItemClick(int position, Object o) {
                //调整已选择状态，刷新当前适配器
                ChooseDateInfo dateInfo = dateList.get(position);
                // Flips the tapped day, so a second tap on the same day unselects it.
                dateInfo.setIsChoose(!dateInfo.getIsChoose());
                dateList.set(position,dateInfo);
                siteReportAdapter.setAdapterNewListData(dateList,false);
            }

            @Override
            public void onItemLongClick(int position, Object o) {

            }

            @Override
            public void onItemViewClick(int position, Object o, Object o1) {

            }
        });
        dateChooseRv.setLayoutManager(new GridLayoutManager(CTX,4));
        dateChooseRv.setAdapter(siteReportAdapter);
    }

    /**
     * 过滤选择数据
     */
    private void filterChooseData(){
        // Builds a leading-comma list that is stripped below, e.g. Monday and Wednesday chosen
        // gives ",周一,周三" and then "周一,周三".
        String dateStr = "";
        for (ChooseDateInfo dateInfo : dateList) {
            if (dateInfo.getIsChoose()){
                dateStr = dateStr + "," + dateInfo.getDate();
            }
        }

        //过滤得到 周几 星期几 的开放时间数据
        dateStr = (!StringUtils.isStringToNUll(dateStr) && dateStr.startsWith(","))?
                dateStr.substring(1) : dateStr;
        // The string produced by StringUtils.filterOpenDay, not the raw list, is what gets checked
        // for emptiness and returned.
        dateStr = StringUtils.filterOpenDay(dateStr);
        if (StringUtils.isStringToNUll(dateStr)){
            showToast("请选择每周开放时间");
            return;
        }

        if (-1 == chooseTypeFlag) {
            showToast("请选择每天开放时间段");
            return;
        }

        String openTimeStr = "";
        // Mode 0 takes the labels of the custom rows; mode 1 ignores them and returns the fixed
        // full-day range.
        if (0 == chooseTypeFlag) {
            //过滤展示数据，获取开放时间段
            for (View view : viewList) {
                TextView tv = view.findViewById(R.id.item_custom_time_tv);
                // Rows still showing the placeholder text are skipped; rows from addShowTimeView
                // start with "09:00-21:00", so two untouched rows give "09:00-21:00,09:00-21:00".
                if (!tv.getText().toString().equals("请选择时间段")) {
                    openTimeStr = openTimeStr + "," + tv.getText().toString();
                }
            }
            openTimeStr = (!StringUtils.isStringToNUll(openTimeStr) && openTimeStr.startsWith(","))?
                    openTimeStr.substring(1) : openTimeStr;
            //有效数据
            if (StringUtils.isStringToNUll(openTimeStr)){
                // Reached when every row was deleted or each one still shows the placeholder.
                showToast("请设置每天开放时间段");
                return;
            }
        }else if (1 == chooseTypeFlag){
            //每天都开放
            openTimeStr = "00:00-23:59";
        }

        Intent mIntent = new Intent();
        //选择每周开放的天数
        mIntent.putExtra(AppConfig.ChooseDateKey,dateStr);
        //时间  开放时间段
        mIntent.putExtra(AppConfig.ChooseTimeKey,openTimeStr);
        //传递的是类型标示，也就是标签
        mIntent.putExtra(AppConfig.ChooseOpenTypeKey,chooseTypeFlag + "");
        // The caller is expected to match this result code to read the three extras.
        setResult(AppConfig.CHOOSE_OPEN_TIME_BACK_CODE,mIntent);
        finish();
    }

    /**
     * 恢复页面默认数据
     */
    private void resetUiData(){
        for (ChooseDateInfo dateInfo : dateList) {
            dateInfo.setIsChoose(false);
        }
        // Redraws the grid so no day appears selected.
        siteReportAdapter.setAdapterNewListData(dateList,false);

        //删除可能存在的自定义展示的名称
        if (ListUtils.listIsHasData(viewList)){
            viewList.clear();
            // Both the list and the container are emptied together so they stay aligned.
            showCustomTimeView.removeAllViews();
        }

        chooseTypeFlag = 0;
        chooseZdyTv.setBackgroundResource(R.mipmap.time_selected);
        chooseOneDayTv.setBackgroundResource(R.drawable.time_default_bg);
        showChooseAddTimeView.setVisibility(View.VISIBLE);
        // Custom mode always starts with exactly one default row after a reset.
        addShowTimeView();
    }

    /**
     * 添加展示时间段
     */
    private void addShowTimeView(){
        //添加布局
        View view = LayoutInflater.from(CTX).inflate(R.layout.item_custom_time_layout,null);
        // The tag is how deletePhoneView later finds this row inside viewList.
        view.setTag(FileUtils.backHasTimeFileName());
        LinearLayout itemCustomTimeView = view.findViewById(R.id.item_custom_time_view);
        TextView itemCustomTimeTv = view.findViewById(R.id.item_custom_time_tv);
        LinearLayout openTimeView = view.findViewById(R.id.open_time_view);
        ImageView openTimeIconIv = view.findViewById(R.id.open_time_icon_iv);
        TimePicker startTimer = view.findViewById(R.id.start_time_tp);
        TimePicker endTimer = view.findViewById(R.id.end_time_tp);
        //初始化时间空间
        startTimer.setIs24HourView(true);
        endTimer.setIs24HourView(true);
        //初始化时间显示
        startTimer.setHour(9);
        startTimer.setMinute(0);
        endTimer.setHour(21);
        endTimer.setMinute(0);
        //初始化显示数据
        itemCustomTimeTv.setText("09:00-21:00");

        // Each listener rebuilds the whole "start-end" label from its own new value plus the other
        // picker's current value; the label text is the only thing filterChooseData reads, never
        // the pickers.
        startTimer.setOnTimeChangedListener((view1, hourOfDay, minute) -> itemCustomTimeTv.setText(
                StringUtils.fill10(hourOfDay) + ":" + StringUtils.fill10(minute) + "-" +
                        StringUtils.fill10(endTimer.getHour()) + ":" + StringUtils.fill10(endTimer.getMinute())));

        endTimer.setOnTimeChangedListener((view12, hourOfDay, minute) -> itemCustomTimeTv.setText(
                StringUtils.fill10(startTimer.getHour()) + ":" + StringUtils.fill10(startTimer.getMinute()) +
                "-" + StringUtils.fill10(hourOfDay) + ":" + StringUtils.fill10(minute)));

        // The listener captures this row's view, so deleting removes exactly the row whose button
        // was pressed.
        view.findViewById(R.id.item_delete_iv).setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View clickView) {
                deletePhoneView(view);
            }
        });

        showCustomTimeView.addView(view);
        viewList.add(view);
    }

    /**
     * 删除时间段视图
     * @param view
     */
    private void deletePhoneView(View view){
        // Removes the row from the screen first, then looks for its index in viewList; the loop
        // keeps the last match, and when nothing matches the list is left as is.
        showCustomTimeView.removeView(view);
        int viewTag = -1;
        for (int i = 0; i < viewList.size(); i++) {
            // Tags are compared by reference, so only the row carrying this same tag object
            // matches.
            if (view.getTag() == viewList.get(i).getTag()){
                viewTag = i;
            }
        }
        if (viewTag > -1){
            viewList.remove(viewTag);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_choose_open_time_layout;
    }
}
