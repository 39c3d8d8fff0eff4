/*
 * Lists help entries and opens their details. initData attaches an adapter to an empty list, then
 * requests the entries and appends them when the response arrives. Tapping an entry opens
 * HelpExplainActivity with that entry's id, and the feedback button opens FeedBackContentActivity.
 */
package com.example.templateJava.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.templateJava.R;
import com.example.templateJava.adapter.FeedBackAdapter;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.FeedBackBean;

import java.util.ArrayList;

public class FeedBackActivity extends BaseActivity {

    private ImageView ivFeedBack, ivBack;
    /**
     * Shared with feedBackAdapter, so the list is changed in place and the adapter notified, never
     * replaced. Item clicks index into it by position.
     */
    private ArrayList<FeedBackBean.DataDTO> helpBeans;
    private RecyclerView rvHelp;
    private FeedBackAdapter feedBackAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        rvHelp = findViewById(R.id.rv_help);
        ivFeedBack = findViewById(R.id.iv_feedBack);
        initData();
    }

    private void initData() {
        helpBeans = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter is set before the request, so the list shows empty until the data arrives.
        feedBackAdapter = new FeedBackAdapter(R.layout.item_feedback, helpBeans);
        rvHelp.setLayoutManager(layoutManager);
        rvHelp.setAdapter(feedBackAdapter);
        mRxManager.add(Api.getService().getHelpQueryList().compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<FeedBackBean>() {
                    @Override
                    protected void _onNext(FeedBackBean bean) {
                        // Entries are appended to the list the adapter already holds, then
                        // notifyDataSetChanged redraws every row.
                        helpBeans.addAll(bean.getData());
                        feedBackAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void initListener() {
        registerOnClickListener(ivBack, ivFeedBack);
        // Relies on init having run first, since feedBackAdapter is created in initData.
        feedBackAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(mContext, HelpExplainActivity.class);
                // The id is sent as a string extra under "id"; for example, id 7 becomes "7".
                intent.putExtra("id", "" + helpBeans.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onButtonClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_feedBack) {
            startActivity(new Intent(this, FeedBackContentActivity.class));
        }
    }
}
