/*
 * Lists stored credentials whose type belongs to a template of one sort. onResume reads
 * TEMPLATE_LIST and VC_LIST from MMKV, keeps each VC with a matching template and reloads the
 * adapter, so the list reflects storage on every resume. A click wraps the item in a
 * MemberCardBean and calls open(); subclasses change sort() and open(). The default open stores
 * the bean and asks the view model for the coupon status, and the status observer shows the QR
 * dialog for it.
 */
package com.dordevik.digitalcard.ui.main.certificate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;
import com.dordevik.digitalcard.dialog.CouponQrcodeDialog;
import com.dordevik.digitalcard.mvvm.main.certificate.PreferentialBenefitsViewModel;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包首页的“权益”页：本地凭证中模板分类为 welfare 的券；点一张券先查其状态，有效时出示核销二维码。
 */
public class PreferentialBenefitsFragment extends Fragment {
    /**
     * The date column parses issueTime as epoch milliseconds; a non-numeric value throws
     * NumberFormatException while binding.
     */
    private final BaseQuickAdapter<LocalVcBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<LocalVcBean, BaseViewHolder>(R.layout.dc_item_member_preferential_benefits) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, LocalVcBean bean) {
                    holder.setText(R.id.name_tv, CredentialTypeMapUtil.getInstance().getChinese(bean.getVcType()));
                    holder.setText(R.id.date_tv, TimeUtils.millis2String(Long.parseLong(bean.getIssueTime()), "yyyy.MM.dd"));
                }
            };
    private PreferentialBenefitsViewModel viewModel;
    /**
     * Set by open before the status request and read by the observer. A subclass that overrides
     * open leaves it null, so the dialog never shows there.
     */
    private MemberCardBean chosen;

    /** 本页列出的模板分类。 */
    protected String sort() {
        return "welfare";
    }

    protected void open(MemberCardBean bean) {
        chosen = bean;
        viewModel.checkCouponStatusBeforeShow(this, bean.getVcGetUrl());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> open(new MemberCardBean(adapter.getItem(position))));
        viewModel = new ViewModelProvider(this).get(PreferentialBenefitsViewModel.class);
        // A null status or no chosen coupon shows nothing; any non-null status opens the QR dialog
        // for the last chosen bean.
        viewModel.getCouponStatus().observe(getViewLifecycleOwner(), status -> {
            if (status != null && chosen != null) {
                new XPopup.Builder(getContext()).asCustom(new CouponQrcodeDialog(getContext(), chosen)).show();
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "[]" default gives empty lists when nothing is stored, and a null parse is replaced
        // by an empty list below.
        List<TemplateVersionRspBean> templates = GsonUtils.fromJson(MMKVUtil.get().getString("TEMPLATE_LIST", "[]"),
                new TypeToken<List<TemplateVersionRspBean>>() {
                }.getType());
        List<LocalVcBean> stored = GsonUtils.fromJson(MMKVUtil.get().getString("VC_LIST", "[]"),
                new TypeToken<List<LocalVcBean>>() {
                }.getType());
        List<LocalVcBean> shown = new ArrayList<>();
        for (LocalVcBean vc : stored == null ? new ArrayList<LocalVcBean>() : stored) {
            for (TemplateVersionRspBean t : templates == null ? new ArrayList<TemplateVersionRspBean>() : templates) {
                if (TextUtils.equals(vc.getVcType(), t.getVcType()) && sort().equals(t.getSort())) {
                    shown.add(vc);
                    // break adds a VC only once even if several templates of the same sort share
                    // its type.
                    break;
                }
            }
        }
        adapter.setNewInstance(shown);
    }
}
