/*
 * Lets the user view and edit the current DID account's nickname and avatar. initData reads the
 * current DID from the app's card info and shows its name and the drawable at its stored avatar
 * index. Tapping the avatar opens AvatarActivity with that index, and the REFRESH_AVATAR_EVENT it
 * posts updates the index and image here. Leaving through the toolbar or the system back button
 * calls save. A changed, non-empty name is written to the card info, the whole card info is stored
 * under CARD_INFO, and REFRESH_NICKNAME_EVENT is posted.
 */
package com.dordevik.digitalcard.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.databinding.DcActivityAccountBinding;
import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class AccountActivity extends BaseActivity<DcActivityAccountBinding> {


    /**
     * Index into Constants.HEAD_RESOURCE; stays 0 when the account has no stored image.
     */
    private int headIndex = 0;
    /**
     * Name as loaded in initData; save compares the edited text against it to skip writes when
     * nothing changed.
     */
    private String name;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, ((DcActivityAccountBinding) mBinding).title.toolbar, new OnMenuCallback() {
                    @Override
                    public void onBackClick() {
                        // Saving before finish persists an edited name when the toolbar back arrow
                        // is used.
                        save();
                        finish();
                    }
                });
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.headImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Bundle bundle = new Bundle();
                // No "from" extra is put, so AvatarActivity reads 0 and saves the choice to the
                // account itself rather than returning a result.
                bundle.putInt("head", headIndex);
                startActivity(AvatarActivity.class, bundle);
            }
        });

        // Observation is bound to this activity's lifecycle; AvatarActivity posts the index here
        // after it has already persisted it.
        LiveEventBus.get("REFRESH_AVATAR_EVENT", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                headIndex = integer;
                // The posted value is used directly as an array index, so it must be within
                // HEAD_RESOURCE's bounds.
                mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[integer]);
            }
        });
    }

    @Override
    public void initData() {
        // Without card info or a current DID nothing is shown: headIndex stays 0 and name stays
        // null.
        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() == null)
            return;
        CardInfoBean.DIDAccountBean currentDID = App.get().getCardInfo().getCurrentDID();
        if (!TextUtils.isEmpty(currentDID.getImage())) {
            // The image is kept as a decimal string, e.g. "2" gives index 2; a non-numeric string
            // makes parseInt throw.
            headIndex = Integer.parseInt(currentDID.getImage());
        }
        name = currentDID.getName();

        mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[headIndex]);
        mBinding.name.setText(name);
    }

    @Override
    public void onBackPressed() {
        // Same persistence as the toolbar back arrow.
        save();
        super.onBackPressed();
    }

    private void save() {
        String nameNew = mBinding.name.getText().toString();
        // An empty field or the unchanged name returns without writing or posting. If initData
        // returned early, name is null, equals is false, and the check below decides.
        if (TextUtils.isEmpty(nameNew) || nameNew.equals(name)) {
            return;
        }
        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() == null)
            return;
        CardInfoBean.DIDAccountBean currentDID = App.get().getCardInfo().getCurrentDID();
        // The account entry in didAccounts with the same did also gets the new name; only the
        // first match is changed.
        currentDID.setName(nameNew);
        List<CardInfoBean.DIDAccountBean> didAccounts = App.get().getCardInfo().getDidAccounts();
        for (CardInfoBean.DIDAccountBean temp : didAccounts) {
            if (temp.getDid().equals(currentDID.getDid())) {
                temp.setName(nameNew);
                break;
            }
        }
        // The whole card info is serialized, overwriting the previous CARD_INFO value.
        String json = GsonUtils.toJson(App.get().getCardInfo());
        MMKVUtil.get().setString("CARD_INFO", json);
        LiveEventBus.get("REFRESH_NICKNAME_EVENT").post(nameNew);
    }
}
