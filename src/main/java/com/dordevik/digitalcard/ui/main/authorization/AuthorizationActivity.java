/*
 * Hosts a two-page ViewPager2 flow, with swiping disabled, that answers an authorization code
 * passed in the launching Intent. initData splits the code into fields, and the getters read those
 * fields by position, returning an empty string when a field is absent. This lets the pages obtain
 * the type, DID, auth types, uuid, auth info and a Base64-decoded upload URL. The visible page
 * follows the view model's step value. Leaving through the toolbar back icon or the system back
 * key first runs cancel, which may report a refusal to the caller and to the upload URL.
 */
package com.dordevik.digitalcard.ui.main.authorization;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;

import com.dordevik.common.base.BaseFragmentStateAdapter;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.databinding.DcActivityAuthorizationBinding;
import com.dordevik.digitalcard.mvvm.main.authorization.AuthorizationViewModel;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限授权页面
 */
public class AuthorizationActivity extends BaseMVVMActivity<DcActivityAuthorizationBinding, AuthorizationViewModel> {


    private AuthorizationFragmentStateAdapter adapter;

    /**
     * Step values posted to the view model are used directly as page indexes by the observer in
     * registerViewModel.
     */
    public static final int STEP_TWO_CHOOSE_ACCOUNT = 1;
    public static final int STEP_THREE_FINISH = 2;
    private String[] codeArr;
    private String from;
    private String callback;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, new OnMenuCallback() {
            @Override
            public void onBackClick() {
                cancel();
                finish();
            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        // Page keys 0 and 1. The adapter creates at most one fragment per key and caches it.
        adapter = new AuthorizationFragmentStateAdapter(this, new ArrayList<Integer>() {{
            add(0);
            add(1);
        }});
        mBinding.viewpager.setAdapter(adapter);
        // With swiping disabled, the page changes only when the step LiveData is updated.
        mBinding.viewpager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        // The Java literal holds four backslashes, which form a regex matching two literal
        // backslashes. Field 0 is the type prefix, followed by the DID, auth types, uuid, auth
        // info and the Base64 upload URL, in the order the getters read them.
        codeArr = code.split("\\\\\\\\");
    }

    /**
     * Maps the prefixes DA1, DA2 and DA3 to 1, 2 and 3, and any other prefix to 1. It relies on
     * initData having already set codeArr.
     */
    public int getQrCodeType() {
        int type = 1;
        if (codeArr[0].equals("DA1")) {
            type = 1;
        } else if (codeArr[0].equals("DA2")) {
            type = 2;
        } else if (codeArr[0].equals("DA3")) {
            type = 3;
        }
        return type;
    }


    public List<AuthCodeTypeBean> getAuthType() {
        return Utils.parseTypeCode(Utils.parseAuthTypeCode(getAuthTypeStr()));
    }

    public String getAuthTypeStr() {
        //只授权部分
        return codeArr != null && codeArr.length > 2 ? codeArr[2] : "";
    }

    public String getApplyDid() {
        return codeArr != null && codeArr.length > 1 ? codeArr[1] : "";
    }

    public String getUuid() {
        return codeArr != null && codeArr.length > 3 ? codeArr[3] : "";
    }

    public String getAuthInfo() {
        return codeArr != null && codeArr.length > 4 ? codeArr[4] : "";
    }

    public String getUploadUrl() {
        // Hutool decodes the sixth field from Base64 into a string. A code with five or fewer
        // fields yields an empty URL.
        return codeArr != null && codeArr.length > 5 ? Base64.decodeStr(codeArr[5]) : "";
    }

    public String openFrom() {
        // A missing or empty from extra is treated as local, and a local launch is what allows
        // cancel to send a response back to the caller.
        return TextUtils.isEmpty(from) ? "local" : from;
    }

    public String getCallback() {
        return callback;
    }

    public List<AuthTypeVcDataBean> getAuthData() {
        // Casts the serializable extra without a check. When the extra is absent, an empty list is
        // returned instead of null.
        List<AuthTypeVcDataBean> list = (List<AuthTypeVcDataBean>) getIntent().getSerializableExtra("authData");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    protected AuthorizationViewModel getViewModel() {
        return new ViewModelProvider(this).get(AuthorizationViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.step.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Passing false jumps straight to the page without a scroll animation.
                mBinding.viewpager.setCurrentItem(integer, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
        super.onBackPressed();
    }

    /**
     * For a local launch of type 2 or 3, sends a QrCodeResponse with status -2 and the code's uuid
     * to the callback. Type 2 also posts status -2 with the uuid to the decoded upload URL,
     * whether or not the launch was local.
     */
    private void cancel() {
        if (openFrom().equals("local")) {
            if (getQrCodeType() == 3 || getQrCodeType() == 2) {
                QrCodeResponse response = new QrCodeResponse();
                response.flag = true;
                response.result = "";
                response.errorCode = 0;
                response.errorMsg = "用户取消授权";
                response.status = -2;
                response.uuid = getUuid();
                DigitalPocket.instance().sendResp(this, response, callback);
            }
        }
        if (getQrCodeType() == 2) {
            AuthStatusReqBean reqBean = new AuthStatusReqBean();
            reqBean.setStatus("-2");
            reqBean.setUuid(getUuid());
            mViewModel.uploadAuthByUrl(this, getUploadUrl(), reqBean);
        }
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    class AuthorizationFragmentStateAdapter extends BaseFragmentStateAdapter {

        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public AuthorizationFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
            super(fragmentActivity, data);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The cache is keyed by the data value, while the switch below uses the position. With
            // data holding 0 and 1, the two are the same.
            Integer integer = data.get(position);
            Fragment fragment = fragments.get(integer);
            if (fragment != null) {
                return fragment;
            }
            switch (position) {
                case 0:
                    fragment = new PartlyVcAuthFragment();
                    break;
                case 1:
                    fragment = new FinishFragment();
                    break;
            }
            fragments.put(integer, fragment);
            return fragment;
        }


    }
}
