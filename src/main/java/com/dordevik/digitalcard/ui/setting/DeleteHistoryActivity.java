/*
 * Shows the locally stored history of deleted credentials (MMKV key DELETE_VC_LIST) in three tabs:
 * certificates, honors and welfare. initData reads the template list from TEMPLATE_LIST and splits
 * it by sort, loads the history, drops old status-3 entries, then checks the certificate tab.
 * Checking a tab fires the RadioGroup listener, which filters the one shared history list for that
 * tab and feeds the result to a single adapter. The "清空" action asks for confirmation, then
 * requests a server delete for some entries and empties and saves the local history at once.
 */
package com.dordevik.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.DeleteHistoryAdapter;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;
import com.dordevik.digitalcard.databinding.DcActivityDeleteHistoryBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.mvvm.setting.DeleteHistoryViewModel;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteHistoryActivity extends BaseMVVMActivity<DcActivityDeleteHistoryBinding, DeleteHistoryViewModel> {
    /**
     * Current DID, read once in initData and passed to every delete request made by clear().
     */
    private String did;
    /**
     * All three tab filters read this one list; setSort calls in them change these shared objects,
     * and clear() empties it in place.
     */
    private List<LocalVcBean> localVcList;//本地存储vc列表（删除历史记录）
    private List<TemplateVersionRspBean> certificateTemplateList;//证书凭证模板列表
    private List<TemplateVersionRspBean> honorTemplateList;//证书荣誉模板列表
    private List<TemplateVersionRspBean> welfareTemplateList;//工会福利模板列表
    private DeleteHistoryAdapter mAdapter;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.title.rightTitle.setVisibility(View.VISIBLE);
        mBinding.title.rightTitle.setText("清空");
        // The "清空" title only opens the confirmation dialog; clearing happens in its submit
        // callback.
        mBinding.title.rightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDeleteDialog();
            }
        });

        // One adapter serves all tabs; each tab swaps in a fresh list through setNewInstance.
        mAdapter = new DeleteHistoryAdapter();
        mBinding.credentialRv.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.credentialRv.setAdapter(mAdapter);

        // Maps the checked button id to a tab filter; any other id changes nothing. Checking a
        // button in code, as initData does, also fires this.
        mBinding.menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.certificate_rb) {
                    setCertificateData();
                } else if (checkedId == R.id.honor_rb) {
                    setHonorData();
                } else if (checkedId == R.id.welfare_rb) {
                    setWelfareData();
                }
            }
        });
    }

    @Override
    public void initData() {
        did = App.get().getCardInfo().getCurrentDID().getDid();

        //全部本地模板列表数据转换
        //设置证书凭证、荣誉、福利默认列表
        String allTemplateJson = MMKVUtil.get().getString("TEMPLATE_LIST");
        // The three lists exist even when no template JSON is stored, so the tab filters get empty
        // lists instead of null.
        certificateTemplateList = new ArrayList<>();
        honorTemplateList = new ArrayList<>();
        welfareTemplateList = new ArrayList<>();
        if (!TextUtils.isEmpty(allTemplateJson)) {
            List<TemplateVersionRspBean> allTemplateList = GsonUtils.fromJson(allTemplateJson, new TypeToken<List<TemplateVersionRspBean>>() {
            }.getType());
            // A template is added to each list whose sort string it equals; sorts other than these
            // three are not kept in any list.
            for (TemplateVersionRspBean templateRspBean : allTemplateList) {
                if (templateRspBean.getSort().equals("certificate")) {
                    certificateTemplateList.add(templateRspBean);
                }
                if (templateRspBean.getSort().equals("honor")) {
                    honorTemplateList.add(templateRspBean);
                }
                if (templateRspBean.getSort().equals("welfare")) {
                    welfareTemplateList.add(templateRspBean);
                }
            }
        }

        //本地存储vc列表
        String localVcJson = MMKVUtil.get().getString("DELETE_VC_LIST");
        // No saved history gives an empty list, so initHistory and the tab filters can iterate it.
        if (TextUtils.isEmpty(localVcJson)) {
            localVcList = new ArrayList<>();
        } else {
            localVcList = GsonUtils.fromJson(localVcJson, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        }

        //移除超过90天的已删除vc
        initHistory();

        // Must come after the lists are built, since the listener set in init filters them to fill
        // the first tab.
        mBinding.certificateRb.setChecked(true);
    }

    /**
     * Removes status-3 entries whose issueTime is more than 90 days old (7776000000 ms). Example:
     * an entry issued 100 days ago is 8640000000 ms old and is removed; one at 89 days stays.
     * Iterator.remove avoids a ConcurrentModificationException, and the list is saved only if
     * something was removed.
     */
    private void initHistory() {
        boolean changed = false;
        Iterator<LocalVcBean> iterator = localVcList.iterator();
        while (iterator.hasNext()) {
            LocalVcBean vc = iterator.next();
            if (vc.getStatus() == 3) {
                // issueTime is kept as a string of epoch milliseconds; a non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                if (System.currentTimeMillis() - Long.parseLong(vc.getIssueTime()) > 7776000000L) {
                    iterator.remove();
                    changed = true;
                }
            }
        }

        if (changed) {
            MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(localVcList));
        }
    }

    /**
     * 设置证书凭证
     */
    private void setCertificateData() {
        // Keeps entries TemplateUtils.isCertificate matches against the certificate templates; an
        // entry with an empty sort gets "certificate" written onto it before it is wrapped in a
        // MemberCardBean.
        List<MemberCardBean> certificateList = new ArrayList<>();
        for (LocalVcBean localVC : localVcList) {
            if (TemplateUtils.isCertificate(localVC, certificateTemplateList)) {
                if (TextUtils.isEmpty(localVC.getSort())) {
                    localVC.setSort("certificate");
                }
                certificateList.add(new MemberCardBean(localVC));
            }
        }

        // Empty result shows the empty-state layout and hides the list and tips; otherwise the
        // reverse.
        if (certificateList.size() == 0) {
            mBinding.credentialRv.setVisibility(View.GONE);
            mBinding.tipsTv.setVisibility(View.GONE);
            mBinding.emptyLl.setVisibility(View.VISIBLE);
        } else {
            mBinding.credentialRv.setVisibility(View.VISIBLE);
            mBinding.tipsTv.setVisibility(View.VISIBLE);
            mBinding.emptyLl.setVisibility(View.GONE);
        }

        mAdapter.setNewInstance(certificateList);
    }

    /**
     * 设置荣誉证书
     */
    private void setHonorData() {
        // Same filtering as the certificate tab, using isHonor, the honor templates and the sort
        // "honor".
        List<MemberCardBean> honorList = new ArrayList<>();
        for (LocalVcBean localVC : localVcList) {
            if (TemplateUtils.isHonor(localVC, honorTemplateList)) {
                if (TextUtils.isEmpty(localVC.getSort())) {
                    localVC.setSort("honor");
                }
                honorList.add(new MemberCardBean(localVC));
            }
        }

        mAdapter.setNewInstance(honorList);
        if (honorList.size() == 0) {
            mBinding.credentialRv.setVisibility(View.GONE);
            mBinding.tipsTv.setVisibility(View.GONE);
            mBinding.emptyLl.setVisibility(View.VISIBLE);
        } else {
            mBinding.credentialRv.setVisibility(View.VISIBLE);
            mBinding.tipsTv.setVisibility(View.VISIBLE);
            mBinding.emptyLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置工会福利
     */
    private void setWelfareData() {
        // Same filtering as the certificate tab, using isWelfare, the welfare templates and the
        // sort "welfare".
        List<MemberCardBean> welfareList = new ArrayList<>();
        for (LocalVcBean localVC : localVcList) {
            if (TemplateUtils.isWelfare(localVC, welfareTemplateList)) {
                if (TextUtils.isEmpty(localVC.getSort())) {
                    localVC.setSort("welfare");
                }
                welfareList.add(new MemberCardBean(localVC));
            }
        }

        mAdapter.setNewInstance(welfareList);
        if (welfareList.size() == 0) {
            mBinding.credentialRv.setVisibility(View.GONE);
            mBinding.tipsTv.setVisibility(View.GONE);
            mBinding.emptyLl.setVisibility(View.VISIBLE);
        } else {
            mBinding.credentialRv.setVisibility(View.VISIBLE);
            mBinding.tipsTv.setVisibility(View.VISIBLE);
            mBinding.emptyLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a delete request for every entry whose status is neither 3 nor 5, showing the loading
     * view once, before the first one. The local history is then emptied, saved and redrawn
     * without waiting for any response.
     */
    private void clear() {
        boolean showLoading = false;
        for (LocalVcBean vc : localVcList) {
            if (vc.getStatus() != 3 && vc.getStatus() != 5) {
                if (!showLoading) {//第一次删除vc时显示loading
                    showLoadingView(true);
                    showLoading = true;
                }
                mViewModel.deleteCredential(this, did, vc);
            }
        }
        localVcList.clear();
        MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(localVcList));
        refreshData();
    }

    /**
     * "是" dismisses the popup and then runs clear(); "否" only dismisses it.
     */
    private void showDeleteDialog() {
        CommonDialog commonDialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否确认清空历史记录？", "是", "否", 220,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView popupView) {
                        popupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popupView) {
                        popupView.dismiss();
                        clear();
                    }
                });
        new XPopup.Builder(this).asCustom(commonDialog).show();
    }

    /**
     * Reruns the filter for the tab that is checked now, so after clear() it shows the empty
     * state; with no button checked (id -1) nothing is redrawn.
     */
    private void refreshData() {
        int id = mBinding.menuRg.getCheckedRadioButtonId();
        if (id == R.id.certificate_rb) {
            setCertificateData();
        } else if (id == R.id.honor_rb) {
            setHonorData();
        } else if (id == R.id.welfare_rb) {
            setWelfareData();
        }
    }

    @Override
    protected DeleteHistoryViewModel getViewModel() {
        return new ViewModelProvider(this).get(DeleteHistoryViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        // Any delete result hides the loading view, so with several requests the first response
        // hides it.
        mViewModel.getDeleteInfo().observe(this, new Observer<LocalVcBean>() {
            @Override
            public void onChanged(LocalVcBean localVcBean) {
                showLoadingView(false);
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {
        showLoadingView(false);
    }
}
