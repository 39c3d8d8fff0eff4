/*
 * Shows the saved member cards as a single-choice list and moves the authorization flow forward.
 * initData reads the list as JSON from MMKV and preselects the first entry. Item taps move the
 * check mark, with select tracking the checked index. The next button posts STEP_THREE_FINISH to
 * the AuthorizationViewModel shared with the hosting AuthorizationActivity.
 */
package com.dordevik.digitalcard.ui.main.authorization;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.common.base.BaseFragment;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.demo.MainMemberCardList;
import com.dordevik.digitalcard.databinding.DcFragmentAuthorizationChoosecardBinding;
import com.dordevik.digitalcard.mvvm.main.authorization.AuthorizationViewModel;

import java.util.ArrayList;

/**
 * 选择被授权人
 */
public class ChooseCardFragment extends BaseFragment<DcFragmentAuthorizationChoosecardBinding> {

    private AuthorizationViewModel activityViewModel;
    private MemberAdapter adapter;
    private ArrayList<MemberCardBean> memberBeans = new ArrayList<>();
    /**
     * Index of the checked member. It is kept in step with the isCheck flags so that a tap can
     * clear the previous choice without scanning the list.
     */
    private int select = 0;

    @Override
    public void init() {
        // The cast requires AuthorizationActivity as the host, and it yields that activity's view
        // model rather than one private to this fragment.
        activityViewModel = new ViewModelProvider((AuthorizationActivity) context).get(AuthorizationViewModel.class);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberAdapter(R.layout.dc_item_authorization_member, memberBeans);
        mBinding.list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                //记录上一个被选中的
                memberBeans.get(select).setCheck(false);
                memberBeans.get(position).setCheck(true);
                select = position;
                // The whole list is redrawn so that both the previously checked row and the newly
                // checked row update.
                adapter.notifyDataSetChanged();
            }
        });

        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                activityViewModel.step.postValue(AuthorizationActivity.STEP_THREE_FINISH);
            }
        });
    }

    @Override
    public void initData() {
        // When nothing is stored, the default JSON holds an empty list, so a first run parses to
        // zero members and nothing is preselected.
        MainMemberCardList cardList = GsonUtils.fromJson(MMKVUtil.get().getString("MAIN_MEMBER_LIST", "{\"list\":[]}"), MainMemberCardList.class);
        // memberBeans is the list handed to the adapter, so it is cleared and refilled in place
        // before the adapter is notified. This needs the adapter created in init.
        memberBeans.clear();
        if (cardList.getList().size() != 0) {
            memberBeans.addAll(cardList.getList());
            // The first member is preselected and select is reset to 0, so the index matches the
            // checked item before any tap.
            memberBeans.get(0).setCheck(true);
            select = 0;
        }
        adapter.notifyDataSetChanged();
    }


    public static class MemberAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {

        public MemberAdapter(int layoutResId, @Nullable ArrayList<MemberCardBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MemberCardBean item) {
            // Only the visibility of the check mark depends on the item. No other MemberCardBean
            // field is bound here.
            if (item.isCheck()) {
                helper.setVisible(R.id.check, true);
            } else {
                helper.setVisible(R.id.check, false);
            }
        }
    }
}
