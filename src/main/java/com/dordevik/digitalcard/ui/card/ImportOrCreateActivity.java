/*
 * Two-button entry screen; each button starts its activity with this screen's own intent extras,
 * so values such as returnDid reach the next screen unchanged. initData does nothing.
 */
package com.dordevik.digitalcard.ui.card;

import android.view.View;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.databinding.DcActivityCardBinding;
import com.dordevik.digitalcard.ui.card.createcard.CreateCardActivity;
import com.dordevik.digitalcard.ui.card.importcard.ImportCardActivity;

/** 没有卡包时的入口：创建新卡包或用助记词导入；收到的附加数据原样交给下一页。 */
public class ImportOrCreateActivity extends BaseActivity<DcActivityCardBinding> {

    @Override
    public void init() {
        mBinding.createCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // getExtras is null when this screen was started without extras, and that null is
                // passed on as it is.
                startActivity(CreateCardActivity.class, getIntent().getExtras());
            }
        });
        mBinding.importCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(ImportCardActivity.class, getIntent().getExtras());
            }
        });
    }

    @Override
    public void initData() {
    }
}
