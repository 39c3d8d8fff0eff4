/*
 * Shows two two-column grids of instructions, recommended and user-created, and lets the user
 * pick, search, add, edit or delete them. setBackGround is the one switch between the grids: it
 * clears the chosen list, refetches it from the API, sets the tab selection and visibility, and
 * records the tab in isRecommend. Picking an item returns its title and text to the caller through
 * setResult and finishes. Long-pressing a created item opens a bottom menu; its update path starts
 * UpdateInstructionActivity, and its delete path asks for confirmation, calls the API and reloads.
 * Child screens report back through onActivityResult, and an event posted by SearchActivity closes
 * this screen.
 */
package com.example.templateJava.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.templateJava.R;
import com.example.templateJava.adapter.CreateInstructionAdapter;
import com.example.templateJava.adapter.RecommendInstructionAdapter;
import com.example.templateJava.adapter.itemDecoration.GridSpaceItemDecoration;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.InstructionCreateBean;
import com.example.templateJava.bean.InstructionRecommendBean;
import com.example.templateJava.utils.DensityUtils;
import com.example.templateJava.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class InstructionActivity extends BaseActivity {

    private ImageView ivBack, ivAdd;
    private TextView tvRecommend, tvCreate;
    private RecyclerView rvInstructionCreate, rvInstructionRecommend;
    private EditText etSearch;

    /**
     * Backing list for the created grid; it is filled in place so the same object stays with the
     * adapter built in init.
     */
    private List<InstructionCreateBean.RowsDTO> instructionCreateBeans;
    /**
     * Backing list for the recommended grid, refilled in place for the same reason as the created
     * list.
     */
    private List<InstructionRecommendBean.DataDTO.RecordsDTO> instructionRecommendBeans;

    private CreateInstructionAdapter createInstructionAdapter;
    private RecommendInstructionAdapter recommendInstructionAdapter;

    /**
     * True while the recommended grid is shown; only setBackGround sets it, and performSearch and
     * onActivityResult read it to pick which list to search or reload.
     */
    private boolean isRecommend = false;//记录当前列表类型

    @Override
    public int getLayoutId() {
        return R.layout.activity_instruction;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        ivAdd = findViewById(R.id.iv_add);
        tvRecommend = findViewById(R.id.tv_recommend);
        tvCreate = findViewById(R.id.tv_create);
        rvInstructionCreate = findViewById(R.id.rv_instruction_create);
        rvInstructionRecommend = findViewById(R.id.rv_instruction_recommend);
        etSearch = findViewById(R.id.et_search);

        instructionCreateBeans = new ArrayList<>();
        instructionRecommendBeans = new ArrayList<>();


        //recommend列表
        int marginSize = DensityUtils.dp2px(mContext, 16);
        // Two columns, with 16dp converted to pixels and passed as both spacing values of the
        // decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // 1.设置布局管理器的方向为垂直布局
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // 2.设置适配器
        recommendInstructionAdapter = new RecommendInstructionAdapter(R.layout.item_instruction, instructionRecommendBeans);
        rvInstructionRecommend.setLayoutManager(layoutManager);
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(2, marginSize, marginSize);
        rvInstructionRecommend.addItemDecoration(itemDecoration);
        rvInstructionRecommend.setAdapter(recommendInstructionAdapter);

        //create列表
        GridLayoutManager layoutManagerTwo = new GridLayoutManager(mContext, 2);
        // 1.设置布局管理器的方向为垂直布局
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // 2.设置适配器
        createInstructionAdapter = new CreateInstructionAdapter(R.layout.item_instruction, instructionCreateBeans);
        // The created grid gets its own GridLayoutManager and decoration instance, since a
        // LayoutManager can be attached to only one RecyclerView at a time.
        rvInstructionCreate.setLayoutManager(layoutManagerTwo);
        GridSpaceItemDecoration itemDecorationTwo = new GridSpaceItemDecoration(2, marginSize, marginSize);
        rvInstructionCreate.addItemDecoration(itemDecorationTwo);
        rvInstructionCreate.setAdapter(createInstructionAdapter);

        //默认显示推荐指令
        setBackGround(0);
    }

    /**
     * 查询推荐指令
     */
    private void recommendInstruction() {
        // Fetches page 1 with page size 1000, so at most 1000 records show. The callback replaces
        // the list contents with the response.
        mRxManager.add(Api.getService().getRecommend(1, 1000).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<InstructionRecommendBean>(mContext) {
            @Override
            protected void _onNext(InstructionRecommendBean instructionRecommendBean) {
                // Replaced in place rather than reassigned because this list object is the one
                // given to the adapter in init; notifyDataSetChanged then redraws the grid.
                instructionRecommendBeans.clear();
                instructionRecommendBeans.addAll(instructionRecommendBean.getData().getRecords());
                recommendInstructionAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                // Only the base error handling runs; the grid stays empty because setBackGround
                // cleared the list before starting this request.
                super._onError(message);
            }
        }));
    }

    /**
     * 查询创建的指令
     */
    private void createInstruction() {
        // Same paging and replace rule as recommendInstruction, but for the created list.
        mRxManager.add(Api.getService().getInstruction(1, 1000).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<InstructionCreateBean>(mContext) {
            @Override
            protected void _onNext(InstructionCreateBean instructionCreateBean) {
                instructionCreateBeans.clear();
                // Reads getRows directly, while the recommended response nests its records under
                // getData.
                instructionCreateBeans.addAll(instructionCreateBean.getRows());
                createInstructionAdapter.notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                super._onError(message);
            }
        }));
    }

    @Override
    public void initListener() {
        // All four views route their taps to onButtonClick.
        registerOnClickListener(ivBack, tvRecommend, tvCreate, ivAdd);
        // Treats a finger lift over the end drawable of the search box as a search button.
        etSearch.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable[] drawables = etSearch.getCompoundDrawables();
                // Index 2 of getCompoundDrawables is the right drawable; with none set, the touch
                // falls through to normal editing.
                Drawable drawableEnd = drawables[2];
                if (drawableEnd != null) {
                    int drawableWidth = drawableEnd.getIntrinsicWidth();
                    int paddingEnd = etSearch.getPaddingEnd();
                    // The hit area is the drawable width plus the end padding, measured back from
                    // the view's right edge. For example, right 1000, width 48 and padding 16 give
                    // a threshold of 936, so a raw x of 950 searches and 900 does not.
                    if (event.getRawX() >= (etSearch.getRight() - drawableWidth - paddingEnd)) {
                        // 触摸到了EndDrawable
                        performSearch();
                        // Consuming the event keeps the EditText from also handling this lift as a
                        // normal tap.
                        return true;
                    }
                }
            }
            // Any other touch is left to the EditText so focus and the cursor work as usual.
            return false;
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search key on the soft keyboard does the same as tapping the end icon.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 在这里处理搜索操作
                performSearch();
                return true;
            }
            return false;
        });
        //点击指令返回数据
        createInstructionAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // The result keys are instructionTile and instructionText; the caller must read these
            // exact names.
            intent.putExtra("instructionTile", createInstructionAdapter.getItem(position).getCommandTitle());
            intent.putExtra("instructionText", createInstructionAdapter.getItem(position).getCommandText());
            setResult(RESULT_OK, intent);
            finish();
        });
        //长按指令弹出更改或删除框
        createInstructionAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Long press is wired only on the created grid, so popupMenu and the delete and update
            // paths index createInstructionAdapter.
            popupMenu(position);
            return true;
        });
        // Recommended items return the same two extras as created ones.
        recommendInstructionAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("instructionTile", recommendInstructionAdapter.getItem(position).getCommandTitle());
            intent.putExtra("instructionText", recommendInstructionAdapter.getItem(position).getCommandText());
            setResult(RESULT_OK, intent);
            finish();
        });
        // SearchActivity posts under this same name when a result is picked; this screen then
        // finishes without calling setResult.
        mRxManager.on("CONST_SEARCH_INSTRUCTION", new Action1<Object>() {
            @Override
            public void call(Object o) {
                InstructionActivity.this.finish();
            }
        });
    }

    /**
     * 弹出菜单
     */
    private void popupMenu(int pos) {
        // Builds a full-width, wrap-height menu shown at the bottom of the window that holds the
        // created grid. The listeners capture pos and look the item up in the adapter when they
        // fire.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_instruction_menu, null);
        PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(rvInstructionCreate, Gravity.BOTTOM, 0, 0);
        //更改 删除 操作
        TextView tvDeleteInstruction = view.findViewById(R.id.tv_delete_instruction);
        TextView tvUpdateInstruction = view.findViewById(R.id.tv_update_instruction);
        TextView tvTile = view.findViewById(R.id.tv_tile);
        // The header shows the title of the long-pressed item.
        tvTile.setText("指令标题：" + createInstructionAdapter.getItem(pos).getCommandTitle());
        tvDeleteInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete confirmation opens first, then this menu closes; the two popups are
                // separate windows.
                popupDelete(pos);
                popupWindow.dismiss();
            }
        });
        tvUpdateInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes id, title and content to the editor. Request code 1 makes
                // onActivityResult reload the visible grid when the editor returns RESULT_OK with
                // data.
                Intent intent = new Intent(mContext, UpdateInstructionActivity.class);
                intent.putExtra("id", createInstructionAdapter.getItem(pos).getId());
                intent.putExtra("title", createInstructionAdapter.getItem(pos).getCommandTitle());
                intent.putExtra("content", createInstructionAdapter.getItem(pos).getCommandText());
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A centered confirmation popup; the whole screen is dimmed while it is open.
     */
    private void popupDelete(int pos) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_instruction_delete, null);
        PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the popup closes; the outcome arrives later through
                // the callbacks in deleteInstruction.
                deleteInstruction(pos);
                popupWindow.dismiss();
            }
        });
        // Restoring full opacity in the dismiss listener covers every way the popup closes,
        // including the cancel and confirm buttons.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        // Dims before showing, so the popup appears over an already faded window.
        makeWindowDark();
        popupWindow.showAtLocation(rvInstructionCreate, Gravity.CENTER, 0, 0);
    }

    /**
     * Fades the whole activity window to half opacity through its layout attributes;
     * makeWindowLight undoes it.
     */
    public void makeWindowDark() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

    public void makeWindowLight() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
    }

    /**
     * 删除指令
     */
    private void deleteInstruction(int position) {
        // Deletes by the server id of the item at position, read when the confirm button is
        // tapped.
        mRxManager.add(Api.getService().getDeleteInstruction(createInstructionAdapter.getItem(position).getId()).compose(RxSchedulers.io_main()).subscribe(new RxSubscriber<BaseResponse<Object>>(mContext) {
            @Override
            protected void _onNext(BaseResponse<Object> objectBaseResponse) {
                // On success, setBackGround(1) reloads the list; it clears, refetches and keeps
                // the created tab selected.
                if (objectBaseResponse.isSuccess()) {
                    ToastUtils.show(mContext, "删除成功");
                    //重新获取列表
                    setBackGround(1);
                } else {
                    ToastUtils.show(mContext, "删除失败");
                }
            }

            @Override
            protected void _onError(String message) {
                super._onError(message);
                // Errors get the base handling plus the same failure toast as an unsuccessful
                // response.
                ToastUtils.show(mContext, "删除失败");
            }
        }));
    }

    /**
     * 搜索操作调用
     */
    private void performSearch() {
        // 获取输入框中的搜索关键字
        String keyword = etSearch.getText().toString();
        // Empty text stops here with a prompt; the keyword is not trimmed, so whitespace-only text
        // is searched as is.
        if (keyword.isEmpty()) {
            ToastUtils.show(mContext, "请输入内容");
            return;
        }
        //跳转页面
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("searchTitle", keyword);
        // SearchActivity reads this flag to decide which list to query; request code 2 makes
        // onActivityResult clear the search box when it returns.
        intent.putExtra("isRecommend", isRecommend);
        startActivityForResult(intent, 2);
    }


    /**
     * Back closes without a result, and the tab labels switch grids. Add opens
     * AddInstructionActivity with request code 1, so a saved instruction triggers a reload.
     */
    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_recommend) {
            setBackGround(0);
        } else if (v.getId() == R.id.tv_create) {
            setBackGround(1);
        } else if (v.getId() == R.id.iv_add) {
            Intent intent = new Intent(mContext, AddInstructionActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * @param type 0-推荐指令 1-编辑指令
     */
    private void setBackGround(int type) {
        // Any type other than 0 is treated as the created list. The list is cleared and redrawn
        // before the fetch, so old items are not shown while the request runs.
        if (type == 0) {
            instructionRecommendBeans.clear();
            recommendInstructionAdapter.notifyDataSetChanged();
            recommendInstruction();
        } else {
            instructionCreateBeans.clear();
            createInstructionAdapter.notifyDataSetChanged();
            createInstruction();
        }
        // Tab selection, isRecommend and visibility all derive from type, so they stay consistent.
        // For example, type 1 selects tvCreate, sets isRecommend false, shows rvInstructionCreate
        // and hides rvInstructionRecommend.
        tvRecommend.setSelected(type == 0);
        tvCreate.setSelected(type == 1);
        isRecommend = type == 0;
        rvInstructionCreate.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        rvInstructionRecommend.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Results without an Intent are ignored even on RESULT_OK, which is why SearchActivity's back
     * button returns an empty Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Code 1 (add or update) reloads whichever grid is visible, and code 2 (search) only
            // clears the box. Any other code reloads the created grid.
            if (requestCode == 1) {
                //获取最新的指令列表
                if (isRecommend) {
                    setBackGround(0);
                } else {
                    setBackGround(1);
                }
            } else if (requestCode == 2) {
                etSearch.setText("");
            } else {
                setBackGround(1);
            }
        }
    }
}
