/*
 * Shows one help article. It takes the article id from the launching Intent, fetches the article
 * content from the API, and renders it as HTML in a TextView, with inline images loaded through
 * HtmlImageGetter. The back icon is the only control and closes the screen.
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
import com.example.templateJava.bean.HelpContentBean;
import com.example.templateJava.view.HtmlImageGetter;

public class HelpExplainActivity extends BaseActivity {


    String markdown = "# Android Markdown 示例\n\n" +
            "这是一个 **Markdown** 示例，支持 *斜体* 和 __粗体__\n\n" +
            "## 功能列表\n" +
            "- 显示文本\n" +
            "![Android Logo](https://wx3.sinaimg.cn/mw690/88e90961ly1hwvqdknjo4j20u0140tav.jpg)\n\n" +
            "- 显示图片\n" +
            "![Android Logo](https://wx3.sinaimg.cn/mw690/88e90961ly1hwvqdknjo4j20u0140tav.jpg)\n\n" +
            "- 支持链接\n\n" +
            "![Android Logo](https://wx3.sinaimg.cn/mw690/88e90961ly1hwvqdknjo4j20u0140tav.jpg)\n\n" +
            "点击 [这里](https://www.google.com) 访问 Google";

    private ImageView ivBack;
    private TextView markdownView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_explain;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        markdownView = findViewById(R.id.markdownView);
        loadData();
    }

    private void loadData() {
        // The id comes from the "id" extra. If the caller did not set it, null is passed to the
        // service.
        mRxManager.add(Api.getService().getHelpId(getIntent().getStringExtra("id"))
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<HelpContentBean>() {
                    @Override
                    protected void _onNext(HelpContentBean helpContentBean) {
                        // The content is parsed as HTML, not Markdown. HtmlImageGetter gets the
                        // TextView so it can supply the image drawables for that view. No tag
                        // handler is given, so tags Html does not support are not handled
                        // specially.
                        markdownView.setText(Html.fromHtml(helpContentBean.getData().getContent(), new HtmlImageGetter(mContext, markdownView), null));
                    }

                    @Override
                    protected void _onError(String message) {
                        // Only the base handling runs on failure. No message specific to this
                        // screen is shown, and the text view keeps whatever it held before.
                        super._onError(message);
                    }
                })
        );
    }


    @Override
    public void initListener() {
        registerOnClickListener(ivBack);
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
