/*
 * Runs a keyword search over one of two instruction lists and shows the matches in a two-column
 * grid. On each search, the isRecommend extra from the launching intent decides whether the
 * recommended or the created list is queried. Created rows are converted into recommended records,
 * so one adapter serves both. The first search uses the searchTitle extra, and later ones use the
 * text box through the search button. Picking a result posts it under CONST_SEARCH_INSTRUCTION and
 * finishes, while back returns RESULT_OK with an empty Intent.
 */
package com.example.templateJava.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.templateJava.R;
import com.example.templateJava.adapter.RecommendInstructionAdapter;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.InstructionCreateBean;
import com.example.templateJava.bean.InstructionRecommendBean;
import com.example.templateJava.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private ImageView ivBack;

    private EditText etTitle;

    private TextView tvSearch;

    private RecyclerView rvInstructionRecommend;

    /**
     * Holds the grid's items in both search modes; it is refilled in place because it is the list
     * passed to the adapter.
     */
    private List<InstructionRecommendBean.DataDTO.RecordsDTO> instructionRecommendBeans;

    private RecommendInstructionAdapter recommendInstructionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        etTitle = findViewById(R.id.et_title);
        tvSearch = findViewById(R.id.tv_search);
        rvInstructionRecommend = findViewById(R.id.rv_instruction_recommend);
        // The keyword from the previous screen, shown in the box and searched once below.
        String searchTitle = getIntent().getStringExtra("searchTitle");
        etTitle.setText(searchTitle);

        instructionRecommendBeans = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // 1.设置布局管理器的方向为垂直布局
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // 2.设置适配器
        recommendInstructionAdapter = new RecommendInstructionAdapter(R.layout.item_instruction, instructionRecommendBeans);
        rvInstructionRecommend.setLayoutManager(layoutManager);
        rvInstructionRecommend.setAdapter(recommendInstructionAdapter);


        // There is no empty check here; InstructionActivity rejects an empty keyword before
        // starting this screen.
        search(searchTitle);
    }

    @Override
    public void initListener() {
        registerOnClickListener(ivBack, tvSearch);
        recommendInstructionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Sends a new record built from the picked item's text, title and id, then closes
                // without setting a result.
                mRxManager.post("CONST_SEARCH_INSTRUCTION",
                        new InstructionRecommendBean.DataDTO.RecordsDTO(
                                recommendInstructionAdapter.getItem(position).getCommandText(),
                                recommendInstructionAdapter.getItem(position).getCommandTitle(),
                                recommendInstructionAdapter.getItem(position).getId()));
                finish();
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // An empty Intent rather than null, so the caller's null-data check lets RESULT_OK
            // through and it clears its search box.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (v.getId() == R.id.tv_search) {
            // The grid is cleared before the empty check, so an empty query leaves no results
            // shown.
            instructionRecommendBeans.clear();
            recommendInstructionAdapter.notifyDataSetChanged();
            String title = etTitle.getText().toString();
            if (title.isEmpty()) {
                ToastUtils.show(mContext, "请输入内容");
                return;
            }
            search(title);
        }
    }

    private void search(String title) {
        // Read from the launching intent on every search, so the mode stays fixed for this screen;
        // a missing extra means the created list.
        if (getIntent().getBooleanExtra("isRecommend", false)) {
            //搜索推荐指令
            recommendInstruction(title);
        } else {
            createInstruction(title);
        }
    }

    /**
     * 查询推荐指令
     */
    private void recommendInstruction(String title) {
        // Uses the same page 1 and size 1000 as the unfiltered load, plus the title filter.
        mRxManager.add(Api.getService().getRecommend(1, 1000, title).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<InstructionRecommendBean>(mContext) {
            @Override
            protected void _onNext(InstructionRecommendBean instructionRecommendBean) {
                instructionRecommendBeans.clear();
                instructionRecommendBeans.addAll(instructionRecommendBean.getData().getRecords());
                recommendInstructionAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                super._onError(message);
            }
        }));
    }
    /**
     * 查询创建的指令
     */
    private void createInstruction(String title) {
        mRxManager.add(Api.getService().getInstruction(1, 1000, title).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<InstructionCreateBean>(mContext) {
            @Override
            protected void _onNext(InstructionCreateBean instructionCreateBean) {
                // Each created row becomes a record with the same text, title and id, in order.
                // For example, three rows give three records, and an empty response empties the
                // grid.
                List<InstructionRecommendBean.DataDTO.RecordsDTO> recordsDTOS = new ArrayList<>();
                for (int i = 0; i < instructionCreateBean.getRows().size(); i++) {
                    recordsDTOS.add(new InstructionRecommendBean.DataDTO.RecordsDTO(
                            instructionCreateBean.getRows().get(i).getCommandText(),
                            instructionCreateBean.getRows().get(i).getCommandTitle(),
                            instructionCreateBean.getRows().get(i).getId()));
                }
                instructionRecommendBeans.clear();
                instructionRecommendBeans.addAll(recordsDTOS);
                recommendInstructionAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                super._onError(message);
            }
        }));
    }
}
