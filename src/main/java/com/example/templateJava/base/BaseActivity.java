package com.example.templateJava.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.templateJava.baserx.RxManager;
import com.example.templateJava.utils.AppManager;

/**
 * Base of the chat's screens: sets the layout, then calls init and initListener; clicks of the
 * registered views go to onButtonClick. Requests and event listeners end with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public Context mContext;
    public RxManager mRxManager = new RxManager();

    public abstract int getLayoutId();

    public abstract void init();

    public abstract void initListener();

    public abstract void onButtonClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        init();
        initListener();
    }

    /** Views not bound (null) are skipped. */
    protected void registerOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onButtonClick(v);
    }

    @Override
    protected void onDestroy() {
        mRxManager.clear();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
