/*
 * Offers the avatar drawables from Constants.HEAD_RESOURCE in a three-column grid, with a check
 * mark on the selected one. index starts from the "head" extra, and tapping a cell moves it and
 * redraws the grid. Save branches on the "from" extra. With 0 it writes the index into the current
 * DID and its matching account entry, stores the card info under CARD_INFO and posts
 * REFRESH_AVATAR_EVENT. Any other value returns the index to the caller as the "head" result
 * extra.
 */
package com.dordevik.digitalcard.ui.setting;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.databinding.DcActivityAvatarBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Arrays;
import java.util.List;

public class AvatarActivity extends BaseActivity<DcActivityAvatarBinding> {

    private AvatarAdapter adapter;
    private List<Integer> datas;
    /**
     * Selected position in HEAD_RESOURCE; also the value saved as the account image.
     */
    private int index = 0;
    /**
     * 0, the default when the extra is absent, saves to the account; any other value returns a
     * result instead.
     */
    private int from = 0;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, ((DcActivityAvatarBinding) mBinding).title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.headRv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is built with datas here; initData later supplies the list through
        // setNewInstance.
        adapter = new AvatarAdapter(R.layout.dc_item_choose_head, datas);
        mBinding.headRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                index = position;
                // A full redraw clears the old check mark and draws the new one, since each cell
                // compares itself with index.
                adapter.notifyDataSetChanged();
            }
        });

        mBinding.save.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (from == 0) {
                    CardInfoBean.DIDAccountBean currentDID = App.get().getCardInfo().getCurrentDID();
                    // Stored as a decimal string, e.g. index 4 becomes "4", which AccountActivity
                    // parses back with parseInt.
                    currentDID.setImage("" + index);
                    List<CardInfoBean.DIDAccountBean> didAccounts = App.get().getCardInfo().getDidAccounts();
                    for (CardInfoBean.DIDAccountBean temp : didAccounts) {
                        if (temp.getDid().equals(currentDID.getDid())) {
                            temp.setImage("" + index);
                            break;
                        }
                    }
                    String json = GsonUtils.toJson(App.get().getCardInfo());
                    MMKVUtil.get().setString("CARD_INFO", json);
                    // The Integer index is what AccountActivity's observer uses to pick the
                    // drawable.
                    LiveEventBus.get("REFRESH_AVATAR_EVENT").post(index);
                    finish();
                } else {
                    Intent intent = getIntent();
                    // The launching intent is reused as the result data, with the choice under
                    // "head".
                    intent.putExtra("head", index);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    public void initData() {
        index = getIntent().getIntExtra("head", 0);
        from = getIntent().getIntExtra("from", 0);
        // Arrays.asList wraps the array as a fixed-size list, so the adapter's data cannot grow or
        // shrink.
        datas = Arrays.asList(Constants.HEAD_RESOURCE);
        adapter.setNewInstance(datas);
    }

    class AvatarAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public AvatarAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.head_iv, item);
            // The check icon is shown when this row's element is the very object at the selected
            // index; setGone(false) shows it and setGone(true) hides it.
            if (datas.get(index) == item)
                helper.setGone(R.id.check_iv, false);
            else
                helper.setGone(R.id.check_iv, true);
        }
    }
}
