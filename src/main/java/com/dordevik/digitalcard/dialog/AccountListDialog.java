/*
 * Bottom sheet that lets the user pick one DID account from the card info held by App and hands
 * the choice to a listener. onCreate reads the account list and the current DID, binds them to the
 * inner adapter, and wires the row, cancel, finish and create buttons. The pending choice lives in
 * currentAccount, which the inner adapter reads on every bind to tick the matching row, so a new
 * selection only shows after a rebind. Accounts are compared by their DID string, not by object
 * identity.
 */
package com.dordevik.digitalcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主账号列表
 */
@SuppressLint("ViewConstructor")
public class AccountListDialog extends BottomPopupView {
    private RecyclerView recyclerView;
    private AccountLlistAdapter adapter;
    private onCheckListener listener;
    private ArrayList<CardInfoBean.DIDAccountBean> accountBeanArrayList;
    /**
     * Pending selection. It starts as the app's current DID and only leaves this dialog through
     * the listener when finish is pressed.
     */
    private CardInfoBean.DIDAccountBean currentAccount;

    public AccountListDialog(@NonNull Context context, onCheckListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_mian_account_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountBeanArrayList = App.get().getCardInfo().getDidAccounts();
        currentAccount = App.get().getCardInfo().getCurrentDID();
        adapter = new AccountLlistAdapter(R.layout.dc_item_account_list, accountBeanArrayList);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the row that is already selected does nothing. Tapping another row makes
                // it the pending choice, and notifyDataSetChanged rebinds every row so the old
                // tick clears and the new one appears.
                if (!currentAccount.getDid().equals(accountBeanArrayList.get(position).getDid())) {
                    currentAccount = accountBeanArrayList.get(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the app's current DID again, not a saved copy. A different DID
                // goes to onChange with this dialog, which leaves dismissal and the account switch
                // to the listener. The same DID just closes the sheet.
                if (!currentAccount.getDid().equals(App.get().getCardInfo().getCurrentDID().getDid())) {
                    if (listener != null) {
                        listener.onChange(AccountListDialog.this, currentAccount);
                    }
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the sheet and shows a long toast; no account is created here.
                dismiss();
                ToastUtils.showLong("功能暂未开放");
            }
        });
    }

    /**
     * Non-static inner class, so convert can read the outer currentAccount field.
     */
    public class AccountLlistAdapter extends BaseQuickAdapter<CardInfoBean.DIDAccountBean, BaseViewHolder> {
        public AccountLlistAdapter(int layoutResId, @Nullable List<CardInfoBean.DIDAccountBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CardInfoBean.DIDAccountBean demoBean) {
            // getImage holds an index into Constants.HEAD_RESOURCE as a decimal string, so "3"
            // selects HEAD_RESOURCE[3]. A null or empty value falls back to index 0. Text that is
            // not an integer, or is out of the array's range, throws.
            int imgIndex = TextUtils.isEmpty(demoBean.getImage()) ? 0 : Integer.parseInt(demoBean.getImage());
            holder.setImageResource(R.id.img, Constants.HEAD_RESOURCE[imgIndex]);
            holder.setText(R.id.name, demoBean.getName());
            holder.setText(R.id.did, demoBean.getDid());
            // Both branches set the check state because view holders are recycled and would
            // otherwise keep the previous row's tick.
            if (currentAccount.getDid().equals(demoBean.getDid())) {
                ((AppCompatCheckBox) holder.getView(R.id.check)).setChecked(true);
            } else {
                ((AppCompatCheckBox) holder.getView(R.id.check)).setChecked(false);
            }
        }
    }

    public interface onCheckListener {
        void onChange(BottomPopupView dialog, CardInfoBean.DIDAccountBean didAccountBean);
    }
}
