/*
 * Lists the locally held credentials; tapping one asks for confirmation and then calls
 * deleteCredential. The deleteInfo result triggers a fetch of the DID's server credential list,
 * and remoteDeleteInfo returns the bean whose status decides the outcome. Status 3 moves the
 * credential from VC_LIST to DELETE_VC_LIST, updates CARD_VC_COUNT, posts a refresh event and
 * reloads the list; any other status shows a failure toast. did is read once in initData, so a
 * card must already exist.
 */
package com.dordevik.digitalcard.ui.setting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.DeleteHistoryAdapter;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.databinding.DcActivityCredentialManageBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.mvvm.setting.CredentialManageViewModel;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭证管理：列出持有的凭证，确认后在服务器删除（状态 3）并核对服务器列表；删除的凭证移入 DELETE_VC_LIST，
 * 标题栏右侧进入删除历史。
 */
public class CredentialManageActivity extends BaseMVVMActivity<DcActivityCredentialManageBinding, CredentialManageViewModel> {
    /**
     * Cached in initData from the card's current DID; this is null-unsafe if no card exists.
     */
    private String did;
    private DeleteHistoryAdapter mAdapter;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("凭证管理");
        mBinding.title.rightTitle.setVisibility(View.VISIBLE);
        mBinding.title.rightTitle.setText("删除历史");
        mBinding.title.rightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(DeleteHistoryActivity.class);
            }
        });

        mAdapter = new DeleteHistoryAdapter();
        mBinding.credentialRv.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.credentialRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                showDeleteDialog(mAdapter.getItem(position));
            }
        });
    }

    @Override
    public void initData() {
        did = App.get().getCardInfo().getCurrentDID().getDid();
        refreshData();
    }

    private void refreshData() {
        List<MemberCardBean> list = new ArrayList<>();
        // Each held credential is wrapped anew on every refresh, so the list shows the held list
        // as it is at that moment.
        for (LocalVcBean bean : App.get().getLocalCredentialList()) {
            list.add(new MemberCardBean(bean));
        }
        mAdapter.setNewInstance(list);
    }

    private void showDeleteDialog(MemberCardBean bean) {
        CommonDialog commonDialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否确认删除该凭证？", "是", "否", 220,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView popupView) {
                        popupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popupView) {
                        // The dialog is dismissed before the request so the result observers act
                        // on a clear screen.
                        popupView.dismiss();
                        mViewModel.deleteCredential(CredentialManageActivity.this, did, bean);
                    }
                });
        new XPopup.Builder(this).asCustom(commonDialog).show();
    }

    /** 服务器确认删除后，凭证从 VC_LIST 移到 DELETE_VC_LIST，卡包首页随之刷新。 */
    private void moveToHistory(MemberCardBean deleted) {
        // The held list is changed in place and then written back as the new VC_LIST.
        List<LocalVcBean> held = App.get().getLocalCredentialList();
        String historyJson = MMKVUtil.get().getString("DELETE_VC_LIST");
        List<LocalVcBean> history = GsonUtils.fromJson(historyJson, new TypeToken<List<LocalVcBean>>() {
        }.getType());
        // An absent or unparsable history yields null and starts an empty one.
        if (history == null) {
            history = new ArrayList<>();
        }
        for (LocalVcBean bean : held) {
            // Only the first credential with the same vcId is moved, and break stops the loop
            // right after the list shrinks. If none matches, VC_LIST is still rewritten unchanged
            // and the refresh still fires.
            if (bean.getVcId().equals(deleted.getVcId())) {
                bean.setStatus(3);
                history.add(bean);
                held.remove(bean);
                break;
            }
        }
        MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(held));
        // The stored count is the size left after removal.
        MMKVUtil.get().setInt("CARD_VC_COUNT", held.size());
        MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(history));
        LiveEventBus.get("REFRESH_CERTIFICATE_EVENT").post("");
        refreshData();
    }

    @Override
    protected CredentialManageViewModel getViewModel() {
        return new ViewModelProvider(this).get(CredentialManageViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getDeleteInfo().observe(this, new Observer<MemberCardBean>() {
            @Override
            public void onChanged(MemberCardBean bean) {
                // The local delete result is checked against the server's list for this DID before
                // anything is moved.
                mViewModel.getDidCredentialList(CredentialManageActivity.this, did, bean);
            }
        });
        mViewModel.getRemoteDeleteInfo().observe(this, new Observer<MemberCardBean>() {
            @Override
            public void onChanged(MemberCardBean bean) {
                // Status 3 is the deleted state, the same value moveToHistory stamps on the moved
                // credential.
                if (bean.getStatus() == 3) {
                    moveToHistory(bean);
                } else {
                    ToastUtils.showLong("操作失败，请稍后再试！");
                }
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
    }
}
