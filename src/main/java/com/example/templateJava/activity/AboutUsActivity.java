/*
 * Shows an about-us page. init binds the back button and the text view, then loadData requests the
 * page content from the API and renders the returned HTML into the text view once the result
 * reaches the main thread. The only interaction is the back button, which closes the screen.
 */
package com.example.templateJava.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.templateJava.R;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.AboutAsBean;
import com.example.templateJava.view.HtmlImageGetter;

public class AboutUsActivity extends BaseActivity {

    private TextView markdownView;
    private ImageView ivBack;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        markdownView = findViewById(R.id.markdown_view);
        loadData();
    }

    //加载富文本
    private void loadData() {
        // The request runs through RxSchedulers.io_main and is registered with mRxManager.
        // bean.getData().getContent() is parsed as HTML, images inside it are resolved by
        // HtmlImageGetter against markdownView, and no custom tag handler is passed (the null).
        mRxManager.add(Api.getService().getAboutUs().compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<AboutAsBean>() {
                    @Override
                    protected void _onNext(AboutAsBean bean) {
                        markdownView.setText(Html.fromHtml(bean.getData().getContent(), new HtmlImageGetter(mContext, markdownView), null));
                    }

                    @Override
                    protected void _onError(String message) {
                        super._onError(message);
                    }
                }));
    }

    @Override
    public void initListener() {
        registerOnClickListener(ivBack);
    }

    @Override
    public void onButtonClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }
}
