/*
 * Lists the user's chat history in sections, with a keyword search and an edit mode for deleting
 * many entries at once. loadData fetches the history for the current search text, and
 * handleHistoryData flattens the response into one list with a labelled row before each non-empty
 * group, which the adapter shows. Other screens trigger a reload through the mRxManager event
 * "CONST_UPDATE_HISTORY". Deleting or opening an entry posts "CONST_UPDATE_DETAILS" back. The
 * current dialogue id and title live in the CommonFun singleton; updateDialogueId sets them and
 * toDelete checks them.
 */
package com.example.templateJava.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.templateJava.CommonFun;
import com.example.templateJava.Const;
import com.example.templateJava.R;
import com.example.templateJava.activity.ChatDetailsActivity;
import com.example.templateJava.adapter.HistoryAdapter;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseFragment;
import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.History;
import com.example.templateJava.bean.HistoryData;
import com.example.templateJava.utils.CollectionUtils;
import com.example.templateJava.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class HistoryFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView ivSearch;
    private EditText etSearch;
    private RecyclerView rvHistory;
    private LinearLayout llSearch;
    private TextView tvEdit;
    private RelativeLayout rlEdit;
    private LinearLayout llCheckAll;
    private LinearLayout llDelete;
    private LinearLayout llFinish;
    private HistoryAdapter historyAdapter;
    private ImageView ivAllCheck;

    /**
     * The arguments go into the Bundle so they survive fragment recreation; onCreate reads them
     * back.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_history;
    }

    @Override
    protected void init() {
        initView();
        initRv();
        loadData();
    }

    /**
     * Each call sends a new request keyed by the trimmed search text, so empty text is sent as an
     * empty keyword. The flattened result is handed to setNewData, and the subscription is tracked
     * by mRxManager.
     */
    private void loadData() {
        String keyword = etSearch.getText().toString().trim();
        mRxManager.add(Api.getService()
                .history(keyword)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<History>>() {
                    @Override
                    protected void _onNext(BaseResponse<History> historyBaseResponse) {
                        List<HistoryData> historyDataList = handleHistoryData(historyBaseResponse.data);
                        historyAdapter.setNewData(historyDataList);
                    }
                }));
    }

    /**
     * Uses an empty keyword so the current search text cannot filter out the entry being looked
     * for. A failed request only shows its message as a toast.
     */
    private void updateDialogueId(String promptId) {
        mRxManager.add(Api.getService()
                .history("")
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<History>>() {
                    @Override
                    protected void _onNext(BaseResponse<History> historyBaseResponse) {
                        List<HistoryData> historyDataList = handleHistoryData(historyBaseResponse.data);
                        // The loop does not stop at a match, so if several entries share the
                        // session id, the last one's id and title are kept. With no match,
                        // CommonFun is left unchanged.
                        for (HistoryData h : historyDataList){
                            if (promptId.equals(h.getSessionId())){
                                CommonFun.getInstance().setDialogueId(h.getId());
                                CommonFun.getInstance().setTitle(h.getTitle());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                    }
                }));
    }

    /**
     * Groups go in the order getTopup, getThisDay, getWithin7days, getBefore7days, and an empty
     * group adds nothing, not even its label row. Example: topup with 2 entries, thisDay empty,
     * within7days with 1 and before7days empty give 5 rows: label, 2 entries, label, 1 entry.
     */
    private List<HistoryData> handleHistoryData(History history) {
        List<HistoryData> historyDataList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(history.getTopup())) {
            historyDataList.add(new HistoryData(1, "置顶"));
            historyDataList.addAll(history.getTopup());
        }
        if (CollectionUtils.isNotEmpty(history.getThisDay())) {
            historyDataList.add(new HistoryData(1, "今天"));
            historyDataList.addAll(history.getThisDay());
        }
        if (CollectionUtils.isNotEmpty(history.getWithin7days())) {
            historyDataList.add(new HistoryData(1, "7天内"));
            historyDataList.addAll(history.getWithin7days());
        }
        if (CollectionUtils.isNotEmpty(history.getBefore7days())) {
            historyDataList.add(new HistoryData(1, "7天前"));
            historyDataList.addAll(history.getBefore7days());
        }
        return historyDataList;
    }

    private void initView() {

        ivSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        rvHistory = (RecyclerView) rootView.findViewById(R.id.rv_history);
        llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);
        tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
        rlEdit = (RelativeLayout) rootView.findViewById(R.id.rl_edit);
        llCheckAll = (LinearLayout) rootView.findViewById(R.id.ll_check_all);
        llDelete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        llFinish = (LinearLayout) rootView.findViewById(R.id.ll_finish);
        ivAllCheck = (ImageView) rootView.findViewById(R.id.iv_all_check);

    }

    @Override
    protected void initListener() {
        // A non-empty prompt id first refreshes the stored dialogue id and title; the list is
        // reloaded either way. The two requests run independently, so their results may arrive in
        // either order.
        mRxManager.on("CONST_UPDATE_HISTORY", (String promptId) -> {
            if (!TextUtils.isEmpty(promptId)){
                updateDialogueId(promptId);
            }
            loadData();
        });
        registerOnClickListener(ivSearch, tvEdit, llCheckAll, llDelete, llFinish);
        // The text passed to this callback is ignored, because loadData reads etSearch itself.
        CommonFun.getInstance().addSearchListener(etSearch, (text) -> {
            loadData();
        });
    }

    @Override
    public void onButtonClick(View v) {
        // Handles the five views registered in initListener; any other id does nothing.
        int id = v.getId();
        if (id == R.id.iv_search) {
            loadData();
        } else if (id == R.id.tv_edit) {
            changeEdit(true);
        } else if (id == R.id.ll_check_all) {
            toCheckAll();
        } else if (id == R.id.ll_delete) {
            toDelete();
        } else if (id == R.id.ll_finish) {
            changeEdit(false);
        }
    }

    /**
     * Entering edit mode swaps the search bar for the edit bar and tells the adapter. Leaving it
     * also clears the select-all icon, so the next select-all starts from "none checked".
     */
    private void changeEdit(boolean isEdit) {
        if (isEdit) {
            llSearch.setVisibility(View.GONE);
            rlEdit.setVisibility(View.VISIBLE);
        } else {
            ivAllCheck.setSelected(false);
            llSearch.setVisibility(View.VISIBLE);
            rlEdit.setVisibility(View.GONE);
        }
        historyAdapter.updateEdit(isEdit);
    }

    /**
     * Only checked rows are sent. With no rows, or none checked, it returns without a request.
     */
    private void toDelete() {
        List<HistoryData> historyData = historyAdapter.getData();
        if (historyData.isEmpty()) {
            return;
        }
        List<Integer> arrayIds = new ArrayList<>();
        for (HistoryData h : historyData) {
            if (h.isCheck()) {
                arrayIds.add(h.getId());
            }
        }
        if (arrayIds.isEmpty()) {
            return;
        }
        // List.toString yields text such as "[3, 7]" for ids 3 and 7, which is a JSON array, sent
        // with the MT_JSON media type.
        RequestBody body = RequestBody.create(Const.MT_JSON, arrayIds.toString());
        mRxManager.add(Api.getService()
                .delete(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<Object>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<Object> objectBaseResponse) {
                        // On success, edit mode is closed and the list reloaded. If the dialogue
                        // id held in CommonFun is among the deleted ids, an empty
                        // "CONST_UPDATE_DETAILS" event is posted, at most once thanks to the
                        // break.
                        if (objectBaseResponse.isSuccess()) {
                            changeEdit(false);
                            loadData();
                            try {
                                for (Integer id : arrayIds) {
                                    if (CommonFun.getInstance().getDialogueId() == id) {
                                        mRxManager.post("CONST_UPDATE_DETAILS", "");
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                    }
                })
        );
    }

    private void toCheckAll() {

        // The icon's selected state stands for "all checked". The second branch checks every row
        // except labelled entries, and the icon is flipped afterwards.
        if (ivAllCheck.isSelected()) {
            for (HistoryData h : historyAdapter.getData()) {
                h.setCheck(false);
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            for (HistoryData h : historyAdapter.getData()) {
                h.setCheck(!h.isTab());
            }
            historyAdapter.notifyDataSetChanged();
        }
        ivAllCheck.setSelected(!ivAllCheck.isSelected());
    }

    private void initRv() {
        // The adapter starts with an empty list; loadData later supplies the rows.
        List<HistoryData> demoList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(demoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvHistory.setLayoutManager(layoutManager);
        rvHistory.setAdapter(historyAdapter);

        // In edit mode a tap toggles the row's check flag and redraws only that row. Otherwise,
        // tapping a row whose isTab is false posts its id as a string on "CONST_UPDATE_DETAILS"
        // and asks the host to show the chat view. The cast requires the host activity to be a
        // ChatDetailsActivity; any other host throws ClassCastException.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {

            HistoryData h = (HistoryData) adapter.getItem(position);
            if (historyAdapter.isEdit()) {
                if (h != null) {
                    h.setCheck(!h.isCheck());
                }
                adapter.notifyItemChanged(position);
            } else {
                if (h != null && !h.isTab()) {
                    mRxManager.post("CONST_UPDATE_DETAILS", h.getId().toString());
                    ((ChatDetailsActivity) mActivity).showChatFragment();
                }
            }
        });
    }
}
