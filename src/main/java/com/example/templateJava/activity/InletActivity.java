/*
 * A screen with an empty layout hook, no listeners and no view setup. It has one public handler,
 * onGetTicket, which opens ChatDetailsActivity through start2, passing a fixed string instead of a
 * value fetched from the server.
 */
package com.example.templateJava.activity;

import android.view.View;

import com.example.templateJava.R;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.Ticket;

public class InletActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_inlet;
    }

    @Override
    public void init() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onButtonClick(View v) {

    }


    /**
     * Public and taking a View, which is the signature Android needs for a click handler declared
     * in the layout.
     */
    public void onGetTicket(View view) {
        start2();
    }

    private void start1() {
        mRxManager.add(Api.getService().ticket()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<Ticket>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<Ticket> bean) {
                        ChatDetailsActivity.start(InletActivity.this, bean.data.getData().getTicket());

                    }
                })
        );
    }
    private void start2(){
        // Passes this fixed literal to ChatDetailsActivity, in the same argument position where
        // start1 passes the value fetched from the ticket call.
        ChatDetailsActivity.start(this, "15500000000");
    }
}
