/*
 * Lists the authorisation records stored as JSON under AUTH_LIST in MMKV. Tapping a row opens
 * AuthInfoActivity with the record's formatted date, vcType and row position, which that screen
 * uses as an index into the same stored list. The list reloads whenever REFRESH_AUTH_LOG_EVENT is
 * posted, as after a deletion. loadVcData scans the stored VC_LIST for the first members or
 * worker-members credential and keeps its type in vcType.
 */
package com.dordevik.digitalcard.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AppAuthAdapter;
import com.dordevik.digitalcard.bean.AuthListBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.databinding.DcActivityAuthManagerBinding;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthManagerActivity extends BaseActivity<DcActivityAuthManagerBinding> {

    private AppAuthAdapter authAdapter;
    /**
     * Set only by loadVcData; stays null until that method runs and finds a match.
     */
    private String vcType;
    /**
     * Year-month-day and 24-hour hour:minute, used for the date passed to the detail screen.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private List<AuthListBean> authList;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, ((DcActivityAuthManagerBinding) mBinding).title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.authRv.setLayoutManager(new LinearLayoutManager(this));
        authAdapter = new AppAuthAdapter();
        mBinding.authRv.setAdapter(authAdapter);
        authAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                AuthListBean item = (AuthListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // authDate is read as epoch milliseconds by Date.
                bundle.putString("date", sdf.format(new Date(item.getAuthDate())));
                bundle.putString("type", vcType);
                // The position doubles as the AUTH_LIST index because the adapter holds exactly
                // the list loaded from that key, in stored order.
                bundle.putInt("index", position);
                startActivity(AuthInfoActivity.class, bundle);
            }
        });

        LiveEventBus.get("REFRESH_AUTH_LOG_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Rereads storage so the rows match what AuthInfoActivity just wrote.
                loadLog();
            }
        });
    }

    @Override
    public void initData() {
        loadLog();
    }

    private void loadLog() {
        String cacheJson = MMKVUtil.get().getString("AUTH_LIST");
        // A missing or empty value yields an empty list, so the adapter always gets a non-null
        // list.
        if (TextUtils.isEmpty(cacheJson)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(cacheJson, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }
        // setNewInstance replaces the adapter's data with the freshly parsed list.
        authAdapter.setNewInstance(authList);
    }

    private void loadVcData() {
        List<LocalVcBean> localVcList;
        String vcJson = MMKVUtil.get().getString("VC_LIST");
        if (TextUtils.isEmpty(vcJson)) {
            localVcList = new ArrayList<>();
        } else {
            localVcList = GsonUtils.fromJson(vcJson, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        }
        // The first credential of either members type wins because of the break; with no match
        // vcType keeps its previous value.
        for (LocalVcBean vcBean : localVcList) {
            if (vcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) ||
                    vcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                vcType = vcBean.getVcType();
                break;
            }
        }
    }
}
