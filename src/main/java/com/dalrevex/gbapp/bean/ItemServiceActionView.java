/*
 * Builds one service-section card from a single inflated layout. The card has a header chosen by
 * showType, a five-column grid of HomeServiceAreaInfo items, and a placeholder shown when there is
 * no data. Each constructor runs backItemView, which wires the header and the expand/collapse
 * control; data then arrives through setShowRyData or setNewData. The adapter, the drag
 * reordering, changeShowEdit and addListItem all share and change the same
 * homeServiceAreaInfoList, and edit and select events go out through OnItemChange. getListIds and
 * backChooseSize read that list back out.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
 * 一个生成类
 */
public class ItemServiceActionView {
    public interface OnItemChange {

        /**
         * Reports an item picked in edit mode: a removal on the home card, or a pick from any
         * other card.
         */
        void OnItemClick(HomeServiceAreaInfo info, int showType);

        /**
         * Called when the card enters edit mode, either from a drag starting or from the
         * right-hand text being tapped.
         */
        void OnEdit();

        /**
         * Called when the right-hand text is tapped while the card is already in edit mode.
         */
        void OnUpdate();
    }

    /**
     * The showType values choose the header layout in backItemView.
     */
    private static final int STATE_HOME = 0;
    private static final int STATE_LOCAL_SERVICE = 1;
    private static final int STATE_MATRIX_WORK = 2;
    private static final int STATE_SELECTED = 3;//地方服务
    private static final int STATE_EMPLOYEE_SERVICE = 4;//职工群众
    private static final int STATE_ALL_SERVICE = 5;//工会工作者服务
    private static final int STATE_ALL_MSG = 6;//所有信息的频道页  加载的我们的UI
    private static final int STATE_Title_SERVICE = 7;//一个标题

    /**
     * Every constructor overwrites this value, so the default only matters before construction
     * finishes.
     */
    private int showType = STATE_HOME;
    /**
     * Set to true by changeShowEdit and when a drag starts; while true, tapping the right-hand
     * text reports OnUpdate instead of OnEdit.
     */
    private boolean isEdit = false;
    private Context mContext;

    private View view;

    private ConstraintLayout allActionView;
    private RelativeLayout actionTopView;
    private ImageView actionTitleIv;
    private TextView actionTitleTv, actionTitle2Tv, actionTitle3Tv, actionRightTv, actionHintView;
    private MyRecycleView actionMyRecycleView;
    private View actionChooseView;
    private View actionOpenMoreView, moreView;
    private AppCompatTextView actionOpenMoreTv;
    private AppCompatImageView actionOpenMoreIv;

    //无数据占位
    private RelativeLayout showNoDataView;
    private ImageView showNoDataIv;
    private TextView showNoDataTv;


    private AppRecycleAdapter topVpAdapter;
    /**
     * Holds the caller's own list reference, not a copy, so drag swaps and home-mode removals also
     * change the caller's list.
     */
    List<HomeServiceAreaInfo> homeServiceAreaInfoList;
    /**
     * 回调操作，通知外界
     */
    private OnItemChange onItemChange;

    /**
     * Redraws the whole grid; a drag posts it with a 100 ms delay once the drag ends.
     */
    Handler UIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (topVpAdapter != null) {
                topVpAdapter.notifyDataSetChanged();
            }
        }
    };

    String title = "", title2 = "";

    /**
     * 设置标题
     *
     * @param context
     * @param title
     * @param title2
     */
    public ItemServiceActionView(Context context, String title, String title2) {
        // A no-op listener, so the rest of the class can call onItemChange without null checks.
        onItemChange = new OnItemChange() {
            @Override
            public void OnItemClick(HomeServiceAreaInfo info, int showType) {

            }

            @Override
            public void OnEdit() {

            }

            @Override
            public void OnUpdate() {

            }
        };
        this.mContext = context;
        this.showType = STATE_Title_SERVICE;
        // Both titles are stored before backItemView runs because the STATE_Title_SERVICE case
        // reads them.
        this.title = title;
        this.title2 = title2;
        backItemView();
    }

    public ItemServiceActionView(Context mContext, int showType, OnItemChange onItemChange) {
        // A null listener is replaced by a no-op one, so callbacks always have a target.
        if (onItemChange == null) {
            onItemChange = new OnItemChange() {
                @Override
                public void OnItemClick(HomeServiceAreaInfo info, int showType) {

                }

                @Override
                public void OnEdit() {

                }

                @Override
                public void OnUpdate() {

                }
            };
        }
        this.onItemChange = onItemChange;
        this.mContext = mContext;
        this.showType = showType;
        backItemView();
    }

    /**
     * 初始化View
     */
    private void backItemView() {
        view = View.inflate(mContext, R.layout.item_service_view_layout, null);
        allActionView = view.findViewById(R.id.all_action_view);
        actionTopView = view.findViewById(R.id.action_top_view);
        actionTitleIv = view.findViewById(R.id.action_title_iv);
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
        // Placeholder text shown whenever the list is empty.
        showNoDataTv.setText("敬请期待");
        moreView = view.findViewById(R.id.right_more_view);
        // Must run before the switch below, because the employee and title cases set the
        // visibility of actionOpenMoreView, which is found here.
        initMoreViewClick();
        AppViewUtils.initHeightPXSize(showNoDataIv, AppViewUtils.dp2Px(mContext, 80));
        // The header starts in text mode; the employee (not title) and all-service cases switch it
        // to image mode.
        showTitleOrImage(true);
        switch (showType) {
            case STATE_HOME:
                actionTopView.setBackgroundResource(R.mipmap.title_bg2);
                actionTitleTv.setText("");
                actionTitle2Tv.setText("首页应用");
                actionTitle3Tv.setVisibility(View.VISIBLE);
                // Making the right-hand text visible here also enables drag reordering and the
                // edit/save toggle later in setShowRyData.
                actionRightTv.setVisibility(View.VISIBLE);
                actionHintView.setVisibility(View.GONE);
                break;
            case STATE_LOCAL_SERVICE:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText("全国总工会");
                actionTitle2Tv.setText("");
                actionHintView.setText("工会服务");
                break;
            case STATE_MATRIX_WORK:
                actionTopView.setVisibility(View.GONE);
                actionTitleTv.setText("");
                actionTitle2Tv.setText("");
                actionHintView.setText("工会工具");
                break;
            case STATE_SELECTED:
                actionTopView.setBackgroundResource(R.mipmap.title_bg3);
                actionTitleTv.setText("");
                actionTitle2Tv.setText("");
                actionHintView.setVisibility(View.GONE);
                actionChooseView.setVisibility(View.VISIBLE);
                actionChooseView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        Intent intent = new Intent(mContext, AppChooseAreaActivity.class);
                        intent.putExtra(AppConfig.ChooseAreaCodeKey, true);
                        ((Activity) mContext).startActivityForResult(intent, AppConfig.RequestCode);
                    }
                });
                break;
            case STATE_Title_SERVICE:
            case STATE_EMPLOYEE_SERVICE:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText("职工群众");
                actionTitle2Tv.setText("服务区");
                actionHintView.setVisibility(View.GONE);
                actionTitleIv.setImageResource(R.mipmap.home_zgqzfwq_icon);
                AppViewUtils.initViewSize(actionTitleIv, 338, 50);
                // The title type shares this branch's header but replaces the texts with the
                // constructor titles and hides the expand control.
                if (showType == STATE_Title_SERVICE) {
                    actionTitleTv.setText(title);
                    actionTitle2Tv.setText(title2);
                    actionOpenMoreView.setVisibility(View.GONE);
                    actionTitle3Tv.setVisibility(View.VISIBLE);
                    actionRightTv.setVisibility(View.VISIBLE);
                    actionHintView.setVisibility(View.GONE);
                } else {
                    actionOpenMoreView.setVisibility(View.VISIBLE);
                    showTitleOrImage(false);
                }
                break;
            case STATE_ALL_MSG:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText("首页");
                actionTitle2Tv.setText("服务区");
                actionHintView.setVisibility(View.GONE);
                break;
            case STATE_ALL_SERVICE:
                actionTopView.setBackgroundResource(R.mipmap.title_bg3);
                actionTitleTv.setText("工会工作者");
                actionTitle2Tv.setText("服务区");
                actionHintView.setVisibility(View.GONE);
                actionTitleIv.setImageResource(R.mipmap.home_ghgzzfwq_icon);
                AppViewUtils.initViewSize(actionTitleIv, 386, 50);
                showTitleOrImage(false);
                break;
            default:
                actionTopView.setBackgroundResource(R.mipmap.title_bg1);
                actionTitleTv.setText(title);
                actionTitle2Tv.setText(title2);
                actionHintView.setVisibility(View.GONE);
                break;
        }

    }

    private void showTitleOrImage(boolean titleShow) {
        if (!titleShow) {
            actionTitleTv.setVisibility(View.GONE);
            actionTitle2Tv.setVisibility(View.GONE);
            actionTitleIv.setVisibility(View.VISIBLE);
        } else {
            actionTitleTv.setVisibility(View.VISIBLE);
            actionTitle2Tv.setVisibility(View.VISIBLE);
            actionTitleIv.setVisibility(View.GONE);
        }
    }

    /**
     * 选择显示  Home上 删除 显示X  地方服务，其他中 再添加 显示为+ 同样的按钮
     *
     * @param showList2Str 传入一个以 ，隔开的字符串
     */
    public void changeShowEdit(String showList2Str) {
        if (homeServiceAreaInfoList != null) {
            isEdit = true;
            for (HomeServiceAreaInfo info : homeServiceAreaInfoList) {
                //首页移除没必要判断  其他直接判断是否包含
                if (showType != STATE_HOME) {
                    // Wraps both strings in commas so only whole ids match: with "3,7", id 7 finds
                    // ",7," and gets isShowEdit false, while id 17 looks for ",17," and stays
                    // editable.
                    info.setIsShowEdit(!("," + showList2Str + ",").contains("," + info.getId() + ","));
                } else {
                    // On the home card every item is shown as removable.
                    info.setIsShowEdit(true);
                }
                info.setShowRightRes(showType == STATE_HOME ? R.mipmap.edite_icon : R.mipmap.add_icon);
            }
            //记得加点击 完了记得移除
            if (topVpAdapter != null) {
                // Replaces the click listener given in setShowRyData for as long as the card stays
                // in this mode.
                topVpAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        if (ListUtils.listIsHasData(homeServiceAreaInfoList)) {
                            HomeServiceAreaInfo info = homeServiceAreaInfoList.get(position);
                            if (showType == STATE_HOME) {
                                // Home mode removes the tapped item from the shared list,
                                // refreshes the grid, then reports the removed item.
                                homeServiceAreaInfoList.remove(position);
                                topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
                                onItemChange.OnItemClick(info, showType);
                            } else if (info.getIsShowEdit()) {
                                //点击
                                info.setIsShowEdit(false);
                                homeServiceAreaInfoList.set(position, info);
                                topVpAdapter.notifyItemChanged(position, info);
                                onItemChange.OnItemClick(info, showType);
                            }

                        }
                    }

                    @Override
                    public void onItemLongClick(int position, Object data) {

                    }

                    @Override
                    public void onItemViewClick(int position, Object data, Object data2) {

                    }
                });
                topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
            }
        }

    }

    /**
     * 设置显示
     *
     * @param homeServiceAreaInfoList
     * @param onItemClickListener
     */
    public void setShowRyData(List<HomeServiceAreaInfo> homeServiceAreaInfoList, OnBaseItemClick onItemClickListener) {
        // Both the new list and the stored list are empty, so the placeholder is shown and nothing
        // else changes.
        if (ListUtils.listIsEmpty(homeServiceAreaInfoList) && ListUtils.listIsEmpty(this.homeServiceAreaInfoList)) {
            showNoDataView.setVisibility(View.VISIBLE);
            actionMyRecycleView.setVisibility(View.GONE);
            return;
        } else if (ListUtils.listIsEmpty(homeServiceAreaInfoList) && !ListUtils.listIsEmpty(this.homeServiceAreaInfoList)) {
            //如果拿到的数据第一次为空，后面不为空的时候，我们不能直接转为空的Adapter
            return;
        }
        showNoDataView.setVisibility(View.GONE);
        actionMyRecycleView.setVisibility(View.VISIBLE);
        // A non-empty list always replaces the stored one, even when the adapter already exists.
        this.homeServiceAreaInfoList = homeServiceAreaInfoList;
        if (topVpAdapter == null) {
            // The adapter and its click listener are set only on the first non-empty call; later
            // calls only swap the list and ignore onItemClickListener.
            topVpAdapter = new AppRecycleAdapter(actionMyRecycleView.getContext(), backShowList(), AdapterEnum.Home_Service_Action);
            topVpAdapter.setOnBaseItemClick(onItemClickListener);
            actionMyRecycleView.setLayoutManager(new GridLayoutManager(actionMyRecycleView.getContext(), 5));
            actionMyRecycleView.setAdapter(topVpAdapter);
            // Dragging is set up only if the right-hand text was made visible in backItemView, as
            // in the home and title cases.
            if (actionRightTv.getVisibility() == View.VISIBLE) {
                MyItemTouchHelperCallback myItemTouchHelperCallback =
                        new MyItemTouchHelperCallback(new MyItemTouchHelperCallback.OnMoveListen() {
                            @Override
                            public void OnMoveCallBack(int fromPosition, int toPosition) {
                                // Shifts the dragged item one slot at a time: moving from 1 to 4
                                // swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the
                                // ones between move back by one.
                                if (fromPosition < toPosition) {
                                    for (int i = fromPosition; i < toPosition; i++) {
                                        Collections.swap(ItemServiceActionView.this.homeServiceAreaInfoList, i, i + 1);
                                    }
                                } else {
                                    for (int i = fromPosition; i > toPosition; i--) {
                                        Collections.swap(ItemServiceActionView.this.homeServiceAreaInfoList, i, i - 1);
                                    }
                                }
                                topVpAdapter.notifyItemMoved(fromPosition, toPosition);
                            }

                            @Override
                            public void OnMoveFinishCallBack() {
                                UIHandler.sendEmptyMessageDelayed(0, 100);
                            }

                            @Override
                            public void OnStartMoveCallBack() {
                                // The first drag moves the card into edit mode and changes the
                                // right-hand label to save.
                                if (!isEdit) {
                                    //进入编辑状态
                                    isEdit = true;
                                    actionRightTv.setText("保存");
                                    onItemChange.OnEdit();
                                }
                            }
                        });
                new ItemTouchHelper(myItemTouchHelperCallback).
                        attachToRecyclerView(actionMyRecycleView);
                actionRightTv.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        // Once in edit mode, tapping the right-hand text reports OnUpdate;
                        // otherwise it relabels the text and reports OnEdit.
                        if (isEdit) {
                            //修改完成
                            onItemChange.OnUpdate();
                        } else {
                            //进入编辑状态
                            actionRightTv.setText("保存");
                            onItemChange.OnEdit();
                        }
                    }
                });
            }
        } else {
            topVpAdapter.setAdapterNewListData(backShowList(), false);
        }
        //是否需要隐藏  收起按钮
        if (showType == STATE_EMPLOYEE_SERVICE && actionOpenMoreView.getVisibility() == View.VISIBLE) {
            // The expand control is hidden when there is nothing to cut: 12 items against a
            // cutSize of 15 hides it, while 20 items keep it.
            if (ListUtils.backArrayListSize(this.homeServiceAreaInfoList) <= cutSize) {
                actionOpenMoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 其他Tab页 默认设置
     *
     * @param homeServiceAreaInfoList
     * @param onItemClickListener
     */
    public void setNewData(List homeServiceAreaInfoList, OnBaseItemClick onItemClickListener) {
        // Unlike setShowRyData, an empty list here always shows the placeholder, even when data
        // was already stored.
        if (ListUtils.listIsEmpty(homeServiceAreaInfoList)) {
            showNoDataView.setVisibility(View.VISIBLE);
            actionMyRecycleView.setVisibility(View.GONE);
            return;
        }
        showNoDataView.setVisibility(View.GONE);
        actionMyRecycleView.setVisibility(View.VISIBLE);
        this.homeServiceAreaInfoList = homeServiceAreaInfoList;
        if (topVpAdapter != null) {
            // An existing adapter gets the full list, not backShowList, so any collapsed cut is
            // not applied here.
            topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
        } else {
            // With no adapter yet, it falls through to setShowRyData, which assigns the list again
            // and builds the adapter.
            setShowRyData(homeServiceAreaInfoList, onItemClickListener);
        }
    }

    /**
     * 显示地区
     *
     * @param cityName
     */
    public void setShowAddress(String cityName) {
        if (actionTitleTv != null) {
            // Only the selected-area card shows the city, prefixed with the local-service title.
            if (STATE_SELECTED == showType) {
                actionTitleTv.setText("地方服务·" + cityName);
            }
        }
    }

    /**
     * 设置View是否不显示
     *
     * @param isHide
     */
    public void setHideActionView(boolean isHide) {
        if (view != null) {
            view.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏小广告位
     *
     * @param isHide
     */
    public void hideActionHintView(boolean isHide) {
        if (actionHintView != null) {
            actionHintView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setActionTitle(String title) {
        if (actionTitleTv != null) {
            actionTitleTv.setText(title);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * 添加相应的条目数据
     */
    public void addListItem(final HomeServiceAreaInfo newIndoInfo, int actionShowType) {
        if (newIndoInfo != null) {
            boolean hasSameData = false;
            //最好判断前面有没有数据
            if (ListUtils.listIsHasData(homeServiceAreaInfoList)) {
                for (HomeServiceAreaInfo info : homeServiceAreaInfoList) {
                    // Matches by id with Objects.equals, so two null ids also count as the same
                    // item.
                    if (Objects.equals(info.getId(), newIndoInfo.getId())) {
                        hasSameData = true;
                        // An existing match is marked again as addable, in place.
                        info.setIsShowEdit(true);
                        info.setShowRightRes(R.mipmap.add_icon);
                        break;
                    }
                }
            }
            //如果没有重复的数据在添加进去
            if (!hasSameData && actionShowType != STATE_HOME) {
                try {
                    // The stored item is a clone, so later flag changes do not touch the caller's
                    // object.
                    HomeServiceAreaInfo homeServiceAreaInfo = newIndoInfo.clone();
                    homeServiceAreaInfo.setIsShowEdit(true);
                    // Within this branch actionShowType is never STATE_HOME, so the clone always
                    // gets the edit icon.
                    homeServiceAreaInfo.setShowRightRes(actionShowType != STATE_HOME ? R.mipmap.edite_icon : R.mipmap.add_icon);
                    homeServiceAreaInfoList.add(homeServiceAreaInfo);
                    topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
                } catch (Exception e) {
                    //表示出现了异常，这边加了一个保护，保证程序正常运行
                }
            } else if (hasSameData && actionShowType == STATE_HOME) {
                // Home mode only refreshes the grid so the existing match redraws; non-home
                // matches change flags without a refresh.
                topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
            }
        }
    }

    /**
     * 返回当前选择的数量
     *
     * @return
     */
    public int backChooseSize() {
        return ListUtils.backArrayListSize(homeServiceAreaInfoList);
    }

    /**
     * 返回当前地方服务
     *
     * @return
     */
    public String getListIds() {
        String Ids = "";
        // Needs the list to be set first; builds a comma-joined string, for example ids 3, 7, 9
        // give "3,7,9".
        for (HomeServiceAreaInfo info : homeServiceAreaInfoList) {
            // While Ids is still empty, the id is taken as is, so no comma leads the string.
            if (StringUtils.isStringToNUll(Ids)) {
                Ids = info.getId();
            } else {
                Ids = Ids + "," + info.getId();
            }
        }
        return Ids;
    }

    /*************************************************关于展开收起的控制点************************************************************/
    private void initMoreViewClick() {
        actionOpenMoreView = view.findViewById(R.id.action_open_more_view);
        actionOpenMoreTv = view.findViewById(R.id.action_open_more_tv);
        actionOpenMoreIv = view.findViewById(R.id.action_open_more_iv);
        actionOpenMoreView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                // Toggles the state. Expanded shows the full list; collapsed shows backShowList.
                // Does nothing until the adapter exists.
                if (topVpAdapter == null) {
                    return;
                }
                // Each tap flips the state; expanding shows the whole list, collapsing shows
                // backShowList.
                isOpenCmsView = !isOpenCmsView;
                if (isOpenCmsView) {
                    actionOpenMoreIv.setImageResource(R.mipmap.open_close);
                    actionOpenMoreTv.setText("收起");
                    topVpAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
                } else {
                    actionOpenMoreIv.setImageResource(R.mipmap.open_icon);
                    actionOpenMoreTv.setText("展开更多");
                    topVpAdapter.setAdapterNewListData(backShowList(), false);
                }
            }
        });
        // The starting icon and label match the expanded default of isOpenCmsView.
        actionOpenMoreIv.setImageResource(R.mipmap.open_close);
        actionOpenMoreTv.setText("收起");
    }

    /**
     * 是否是展开更多
     */
    boolean isOpenCmsView = true;
    //截取个数
    int cutSize = 15;

    /**
     * Only employee-service lists longer than cutSize are cut, and only while collapsed: 20 items
     * give the first 15 as a subList view backed by the shared list. Every other case returns the
     * full list.
     */
    private List<HomeServiceAreaInfo> backShowList() {
        if (showType == STATE_EMPLOYEE_SERVICE) {
            if (ListUtils.backArrayListSize(homeServiceAreaInfoList) > cutSize) {
                return isOpenCmsView ? homeServiceAreaInfoList : homeServiceAreaInfoList.subList(0, cutSize);
            }
        }
        return homeServiceAreaInfoList;
    }

    /**
     * 是否显示更多
     *
     * @param isHideMore
     */
    public void setShowMoreView(boolean isHideMore) {
        if (moreView != null) {
            // True makes moreView visible and false hides it.
            moreView.setVisibility(isHideMore ? View.VISIBLE : View.GONE);
        }
    }
}
