/*
 * Builds one inflated panel that shows a five-column grid of HomeServiceAreaInfo entries under a
 * header whose look is fixed once in the constructor by showType. Data arrives through
 * setShowRyData or setNewData. These store the list, create the adapter on the first non-empty
 * data, and switch between the grid and a placeholder. When the header's right text is visible,
 * that first setup also enables drag reordering and an edit/save button, and reports these changes
 * through OnItemChange. changeShowEdit puts items into edit mode and swaps the click handler,
 * while addListItem and getListIds let a caller add entries and read them back by id. The stored
 * list is the caller's own list object, so removals, swaps and additions here change it in place.
 */
package com.dalrevex.gbapp.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.app.AppChooseAreaActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyItemTouchHelperCallback;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 通用多功能Item
 */
public class ItemServiceActionInfo{
    /**
     * 通用Item
     * */
    private View view;
    /**
     * Selects the header layout in backItemView (cases 0 to 6) and the edit behaviour: 0 removes
     * items on click, while any other value marks items as added.
     */
    private int showType = 0;
    private Context mContext;
    private RelativeLayout actionTopView,showNoDataView;
    private TextView actionTitleTv,actionTitle2Tv,actionTitle3Tv;
    private TextView actionRightTv;
    private TextView actionHintView;
    private TextView showNoDataTv;
    private MyRecycleView actionMyRecycleView;
    private AppRecycleAdapter topVpAdapter;
    private View actionChooseView;
    private ImageView showNoDataIv;
    private ConstraintLayout allActionView;
    private OnItemChange onItemChange;
    /**
     * Becomes true in changeShowEdit or on the first drag; once true, the right button calls
     * OnUpdate instead of entering edit mode, and nothing here sets it back to false.
     */
    private boolean isEdit = false;
    /**
     * Stays null until setShowRyData or setNewData receives non-empty data; changeShowEdit,
     * addListItem and getListIds all read it.
     */
    List<HomeServiceAreaInfo> homeServiceAreaInfoList;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper; it
     * redraws the whole grid when the delayed message posted after a drag arrives.
     */
    Handler UIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(topVpAdapter != null)topVpAdapter.notifyDataSetChanged();
        }
    };

    /**
     * A null listener is replaced by a no-op one, so later code can call onItemChange without null
     * checks.
     */
    public ItemServiceActionInfo(Context context,int showType,OnItemChange onItemChange){
        if(onItemChange == null){
            this.onItemChange = new OnItemChange() {
                @Override
                public void OnItemClick(HomeServiceAreaInfo homeServiceAreaInfo, int showType) {

                }

                @Override
                public void OnEdit() {

                }

                @Override
                public void OnUpdate() {

                }
            };
        }else{
            this.onItemChange = onItemChange;
        }
        this.mContext = context;
        this.showType = showType;
        // The view is inflated and the header is set up at once, so context must be able to
        // inflate layouts; showType 3 also needs it to be an Activity.
        backItemView();
    }

    /**
     * 通用Item
     * */
    private void backItemView(){
        // Inflated with no parent, so the caller must add getView() to a container itself.
        view = View.inflate(mContext, R.layout.item_service_view_layout,null);
        allActionView = view.findViewById(R.id.all_action_view);
        actionTopView = view.findViewById(R.id.action_top_view);
        actionTitleTv = view.findViewById(R.id.action_title_tv);
        actionTitle2Tv = view.findViewById(R.id.action_title2_tv);
        actionTitle3Tv = view.findViewById(R.id.action_title3_tv);
        actionRightTv = view.findViewById(R.id.action_right_tv);
        actionHintView = view.findViewById(R.id.action_hint_view);
        actionMyRecycleView = view.findViewById(R.id.action_my_recycle_view);
        actionChooseView = view.findViewById(R.id.action_choose_view);
        showNoDataView = view.findViewById(R.id.show_no_data_view);
        showNoDataIv = view.findViewById(R.id.show_no_data_iv);
        showNoDataTv = view.findViewById(R.id.show_no_data_tv);
        showNoDataTv.setText("敬请期待");
        AppViewUtils.initHeightPXSize(showNoDataIv,AppViewUtils.dp2Px(mContext,80));
        // Values outside 0 to 6 keep the layout defaults. Only case 0 explicitly shows
        // actionRightTv, and setShowRyData enables dragging and the edit button only while that
        // view is visible.
        switch (showType){
            case 0:
                actionTopView.setBackgroundResource(R.mipmap.title_bg2);
                actionTitleTv.setText("");
                actionTitle2Tv.setText("首页应用");
                actionTitle3Tv.setVisibility(View.VISIBLE);
                actionRightTv.setVisibility(View.VISIBLE);
                actionHintView.setVisibility(View.GONE);
                break;
            case 1:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText("全国总工会");
                actionTitle2Tv.setText("");
                actionHintView.setText("工会服务");
                break;
            case 2:
                actionTopView.setVisibility(View.GONE);
                actionTitleTv.setText("");
                actionTitle2Tv.setText("");
                actionHintView.setText("工会工具");
                break;
            case 3:
                actionTopView.setBackgroundResource(R.mipmap.title_bg3);
                actionTitleTv.setText("");
                actionTitle2Tv.setText("");
                actionHintView.setVisibility(View.GONE);
                actionChooseView.setVisibility(View.VISIBLE);
                // Opens the area chooser for a result through the host Activity, so the result
                // returns to that Activity's onActivityResult with AppConfig.RequestCode.
                actionChooseView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        Intent intent = new Intent(mContext,AppChooseAreaActivity.class);
                        intent.putExtra(AppConfig.ChooseAreaCodeKey,true);
                        ((Activity) mContext).startActivityForResult(intent, AppConfig.RequestCode);
                    }
                });
                break;
            case 4:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText("职工");
                actionTitle2Tv.setText("服务区");
                actionHintView.setVisibility(View.GONE);
                break;
            case 5:
                actionTopView.setBackgroundResource(R.mipmap.title_bg3);
                actionTitleTv.setText("工会工作者");
                actionTitle2Tv.setText("服务区");
                actionHintView.setVisibility(View.GONE);
                break;
            case 6:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText("首页");
                actionTitle2Tv.setText("服务区");
                actionHintView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing until a list has been stored; showIds is a comma-separated id string, in the
     * same form that getListIds returns.
     */
    public void changeShowEdit(String showIds){
        if(homeServiceAreaInfoList != null){
            isEdit = true;
            for(HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList){
                if(showType != 0){
                    // Wrapping both sides in commas matches whole ids only: with showIds "1,12",
                    // item "2" is not found in ",1,12,", so it stays addable (true), while item
                    // "12" is found and set false.
                    homeServiceAreaInfo.setIsShowEdit(!("," + showIds + ",").contains("," + homeServiceAreaInfo.getId() + ","));
                }else{
                    homeServiceAreaInfo.setIsShowEdit(true);
                }
                // Panel 0 shows the edit icon on every item; other panels show the add icon.
                homeServiceAreaInfo.setShowRightRes(showType == 0 ? R.mipmap.edite_icon : R.mipmap.add_icon);
            }
            // Replaces the click handler given to setShowRyData, but only if the adapter already
            // exists.
            if(topVpAdapter != null)topVpAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemClick(int position, Object o) {
                    if(ListUtils.listIsHasData(homeServiceAreaInfoList)){
                        HomeServiceAreaInfo homeServiceAreaInfo = homeServiceAreaInfoList.get(position);
                        if(showType == 0){
                            // In panel 0 a click removes the item, resubmits the shortened list
                            // and then passes the removed item to the listener.
                            homeServiceAreaInfoList.remove(position);
                            topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList,false);
                            onItemChange.OnItemClick(homeServiceAreaInfo,showType);
                        }else{
                            // In other panels only a still-flagged item reacts. Clearing its flag
                            // means a second click does nothing, and only that row is redrawn.
                            if(homeServiceAreaInfo.getIsShowEdit()){
                                homeServiceAreaInfo.setIsShowEdit(false);
                                homeServiceAreaInfoList.set(position,homeServiceAreaInfo);
                                topVpAdapter.notifyItemChanged(position,homeServiceAreaInfo);
                                onItemChange.OnItemClick(homeServiceAreaInfo,showType);
                            }
                        }
                    }
                }
                @Override
                public void onItemViewClick(int position, Object o1, Object o2) {
                }
                @Override
                public void onItemLongClick(int position, Object o) {
                }
            });
            if(topVpAdapter != null)topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList,false);
        }
    }

    /**
     * 通用Item
     * 设置数据
     * */
    public void setShowRyData(List<HomeServiceAreaInfo> homeServiceAreaInfoList, OnBaseItemClick mOnBaseItemClick){
        // Three cases. Both the new and the stored list are empty: show the placeholder. Only the
        // new list is empty: keep the current grid. Otherwise: store the new list and show it.
        if(ListUtils.listIsEmpty(homeServiceAreaInfoList) && ListUtils.listIsEmpty(this.homeServiceAreaInfoList)){
            showNoDataView.setVisibility(View.VISIBLE);
            actionMyRecycleView.setVisibility(View.GONE);
        }else if(ListUtils.listIsEmpty(homeServiceAreaInfoList) && !ListUtils.listIsEmpty(this.homeServiceAreaInfoList)){
            //不再次刷新数据
        }else{
            showNoDataView.setVisibility(View.GONE);
            actionMyRecycleView.setVisibility(View.VISIBLE);
            this.homeServiceAreaInfoList = homeServiceAreaInfoList;
            if(topVpAdapter == null){
                // The adapter is built only once. Later calls only resubmit the list, so their
                // mOnBaseItemClick is not used.
                topVpAdapter = new AppRecycleAdapter(actionMyRecycleView.getContext(),this.homeServiceAreaInfoList, AdapterEnum.Home_Service_Action);
                topVpAdapter.setOnBaseItemClick(mOnBaseItemClick);
                actionMyRecycleView.setLayoutManager(new GridLayoutManager(actionMyRecycleView.getContext(),5));
                actionMyRecycleView.setAdapter( topVpAdapter);
                // Dragging and the edit button are set up only on this first build, and only if
                // actionRightTv is visible at that time.
                if(actionRightTv.getVisibility() == View.VISIBLE){
                    MyItemTouchHelperCallback mItemTouchHelperCallback = new MyItemTouchHelperCallback(new MyItemTouchHelperCallback.OnMoveListen() {
                        @Override
                        public void OnMoveCallBack(int allPosition, int i1) {
                            // Adjacent swaps shift the items in between. For example, moving 1 to
                            // 3 in [A,B,C,D] swaps (1,2) and (2,3), which gives [A,C,D,B].
                            if(allPosition < i1){
                                for(int i=allPosition;i<i1;i++){
                                    Collections.swap(ItemServiceActionInfo.this.homeServiceAreaInfoList,i,i+1);
                                }
                            }else{
                                for(int i=allPosition;i>i1;i--){
                                    Collections.swap(ItemServiceActionInfo.this.homeServiceAreaInfoList,i,i-1);
                                }
                            }
                            topVpAdapter.notifyItemMoved(allPosition,i1);
                        }

                        @Override
                        public void OnMoveFinishCallBack() {
                            // After the drag ends, the whole grid is redrawn about 100 ms later
                            // through UIHandler rather than inside this callback.
                            UIHandler.sendEmptyMessageDelayed(0,100);
                        }

                        @Override
                        public void OnStartMoveCallBack() {
                            // The first drag switches to edit mode only once: it relabels the
                            // button and calls OnEdit.
                            if(isEdit == false){
                                isEdit = true;
                                actionRightTv.setText("保存");
                                onItemChange.OnEdit();
                            }
                        }
                    });
                    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
                    mItemTouchHelper.attachToRecyclerView(actionMyRecycleView);
                    actionRightTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            // Once in edit mode a press calls OnUpdate. Otherwise it relabels the
                            // button and calls OnEdit, but isEdit is set only by changeShowEdit or
                            // a drag.
                            if(isEdit){
                                onItemChange.OnUpdate();
                            }else{
                                actionRightTv.setText("保存");
                                onItemChange.OnEdit();
                            }
                        }
                    });
                }
            }else{
                topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList,false);
            }
        }
    }

    /**
     * 通用Item
     * 设置数据
     * */
    public void setNewData(List homeServiceAreaInfoList,OnBaseItemClick mOnBaseItemClick){
        // Unlike setShowRyData, an empty list always shows the placeholder, even when data was
        // shown before. The raw List is stored without element checks.
        if(ListUtils.listIsEmpty(homeServiceAreaInfoList)){
            showNoDataView.setVisibility(View.VISIBLE);
            actionMyRecycleView.setVisibility(View.GONE);
        }else{
            showNoDataView.setVisibility(View.GONE);
            actionMyRecycleView.setVisibility(View.VISIBLE);
            this.homeServiceAreaInfoList = homeServiceAreaInfoList;
            if(topVpAdapter != null){
                topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList,false);
            }else{
                // On first data, setShowRyData builds the adapter, the grid and the touch
                // handling.
                setShowRyData(homeServiceAreaInfoList,mOnBaseItemClick);
            }
        }
    }

    public void setShowAddress(String address){
        if(actionTitleTv != null){
            // Only panel type 3 shows the address in its title.
            if(3 == showType){
                actionTitleTv.setText("地方服务"+"·"+address);
            }
        }
    }

    /**
     * 通用Item
     * 是否隐藏
     * */
    public void setHideActionView(boolean isHide){
        if(view != null){
            view.setVisibility(isHide?View.GONE:View.VISIBLE);
        }
    }

    /**
     * 通用Item
     * 是否隐藏提示
     * */
    public void hideActionHintView(boolean isHide){
        if(actionHintView != null)actionHintView.setVisibility(isHide?View.GONE:View.VISIBLE);
    }

    /**
     * 通用Item
     * 设置标题
     * */
    public void setActionTitle(String text){
        if(actionTitleTv != null)actionTitleTv.setText(text);
    }

    /**
     * 通用Item
     * View
     * */
    public View getView(){
        return view;
    }

    /**
     * 通用Item
     * 添加新Item,已存在则恢复状态
     * @param dataInfo  Item
     * @param toType  0/1
     * */
    public void addListItem(HomeServiceAreaInfo dataInfo,int toType) {
        // Matches by id with Objects.equals. An existing entry is re-flagged with the add icon and
        // nothing is appended. A missing one is cloned and appended only when toType is non-zero,
        // which needs both the list and the adapter to exist. If the clone fails, the exception is
        // dropped and nothing is added.
        if(dataInfo != null){
            boolean isExist = false;
            if(ListUtils.listIsHasData(homeServiceAreaInfoList)){
                for(HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList){
                    if(Objects.equals(homeServiceAreaInfo.getId(), dataInfo.getId())){
                        isExist = true;
                        homeServiceAreaInfo.setIsShowEdit(true);
                        homeServiceAreaInfo.setShowRightRes(R.mipmap.add_icon);
                        break;
                    }
                }
            }
            if(!isExist && toType != 0){
                try {
                    HomeServiceAreaInfo newDataInfo = dataInfo.clone();
                    newDataInfo.setIsShowEdit(true);
                    // Inside this branch toType is non-zero, so the edit icon is always chosen.
                    newDataInfo.setShowRightRes(toType != 0?R.mipmap.edite_icon :R.mipmap.add_icon);
                    homeServiceAreaInfoList.add(newDataInfo);
                    topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList,false);
                }catch (Exception e){}
            }else if(isExist && toType == 0){
                topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList,false);
            }
        }
    }

    /**
     * 通用Item
     * 选择个数
     * */
    public int backChooseSize(){
        // The count comes from ListUtils.backArrayListSize on the stored list.
        return ListUtils.backArrayListSize(homeServiceAreaInfoList);
    }

    /**
     * 通用Item
     * 列表ID
     * @return ids "1,2,3,4,5" ...
     * */
    public String getListIds() {
        // Joins ids with commas, for example ids 1, 2 and 3 give "1,2,3". Data must be set first,
        // since iterating a null list throws.
        String ids = "";
        for(HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList){
            if(StringUtils.isStringToNUll(ids)){
                ids = homeServiceAreaInfo.getId();
            }else{
                ids += "," + homeServiceAreaInfo.getId();
            }
        }
        return ids;
    }

    /**
     * 通用Item
     * 点击事件
     * */
    public interface OnItemChange{
        /**
         * 通用Item
         * 删除及添加
         * */
        void OnItemClick(HomeServiceAreaInfo homeServiceAreaInfo, int showType);

        /**
         * 通用Item
         * 编辑
         * */
        void OnEdit();

        /**
         * 通用Item
         * 更新编辑
         * */
        void OnUpdate();
    }
}
