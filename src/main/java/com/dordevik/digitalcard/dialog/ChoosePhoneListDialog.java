/*
 * Bottom sheet that lists phone-number credentials so the user can pick one or more before
 * confirming. The constructor wraps each LocalVcBean in a PhoneCheckBean and pre-checks the stored
 * default. onCreate binds those wrappers to ChoosePhoneAdapter and wires toggling, cancel and
 * confirm. Confirm gathers every checked wrapper and hands the underlying beans to the listener,
 * with the dialog itself so the listener can close it.
 */
package com.dordevik.digitalcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.ChoosePhoneAdapter;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.PhoneCheckBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机卡列表，供用户手动选择
 */
@SuppressLint("ViewConstructor")
public class ChoosePhoneListDialog extends BottomPopupView {
    private RecyclerView recyclerView;
    private OnDialogClickListener clickListener;
    private List<PhoneCheckBean> phoneList;
    private ChoosePhoneAdapter mAdapter;

    public ChoosePhoneListDialog(@NonNull Context context, List<LocalVcBean> phoneCardList, OnDialogClickListener listener) {
        super(context);
        clickListener = listener;
        phoneList = new ArrayList<>();
        // The ID saved under DEFAULT_PHONE_VC_ID decides which card starts checked.
        String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        PhoneCheckBean defaultLvb = null;
        for (LocalVcBean lvb : phoneCardList) {
            PhoneCheckBean checkBean = new PhoneCheckBean(lvb);
            phoneList.add(checkBean);
            // If several cards share that ID the last one wins, because the loop keeps overwriting
            // defaultLvb.
            if (defaultVcId.equals(lvb.getVcId())) {
                defaultLvb = checkBean;
            }
        }
        if (defaultLvb != null) {
            defaultLvb.setCheck(true);
        } else {
            // With no match the first card is checked, so phoneCardList must not be empty or
            // get(0) throws.
            phoneList.get(0).setCheck(true);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_choose_phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChoosePhoneAdapter(phoneList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PhoneCheckBean data = phoneList.get(position);
                // Toggles rather than selects, so several rows can be checked at once and a
                // checked row can be cleared. notifyDataSetChanged redraws all rows.
                data.setCheck(!data.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancel(ChoosePhoneListDialog.this);
                }
            }
        });
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect();
            }
        });
    }

    /**
     * Collects the checked cards in list order. With none checked it shows a toast and keeps the
     * sheet open instead of calling onSuccess.
     */
    private void setSelect() {
        List<LocalVcBean> lvbList = new ArrayList<>();
        for (PhoneCheckBean pcb : phoneList) {
            if (pcb.isCheck()) {
                lvbList.add(pcb.getLocalVcBean());
            }
        }
        if (lvbList.size() > 0) {
            if (clickListener != null) {
                clickListener.onSuccess(this, lvbList);
            }
        } else {
            ToastUtils.showLong("请选择手机号凭证");
        }
    }

    public interface OnDialogClickListener {
        void onSuccess(BottomPopupView dialog, List<LocalVcBean> localVcBeanList);

        void onCancel(BottomPopupView dialog);
    }
}
