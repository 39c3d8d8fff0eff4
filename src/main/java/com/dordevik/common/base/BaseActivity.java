/*
 * Base activity that builds its ViewBinding by reflection from the subclass's generic type
 * argument, registers itself with ActivityManager for its lifetime, and then runs init, onInitDone
 * and initData in that order. It also offers intent helpers, one reusable loading popup, a toolbar
 * setup, and a click listener that drops rapid repeats. BaseFragment reuses inflateBinding.
 */
package com.dordevik.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.dordevik.common.util.ActivityManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 页面基类：按泛型参数 inflate 出 ViewBinding，登记到 ActivityManager，再依次调用 init() 和 initData()。
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB mBinding;
    protected BaseActivity<VB> activity;
    private BasePopupView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any subclass hook runs.
        activity = this;
        mBinding = inflateBinding(getClass(), getLayoutInflater());
        // The binding must exist before init, since subclass code reaches views through mBinding.
        setContentView(mBinding.getRoot());
        // Paired with removeActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        init();
        onInitDone();
        // Runs last, so anything set up in onInitDone is in place before initData.
        initData();
    }

    /** 在 init() 之后、initData() 之前调用（BaseMVVMActivity 在此登记 ViewModel）。 */
    protected void onInitDone() {
    }

    public abstract void init();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showLoadingView(boolean isShow) {
        if (isShow) {
            // Built once and reused, and touches outside it do not dismiss it. Hiding it before it
            // was ever shown does nothing.
            if (loadingView == null) {
                loadingView = new XPopup.Builder(this).dismissOnTouchOutside(false).asLoading();
            }
            loadingView.show();
        } else if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    /**
     * 标题栏：状态栏占位 statusView 与 toolbar 着 colorRes 色；showBack 时显示返回图标 backIcon，
     * rightIcon 不为 0 时显示右侧菜单图标。callback 为空时返回键关闭页面。
     */
    public void initToolBar(int colorRes, boolean showBack, int backIcon, int rightIcon, View statusView,
                            Toolbar toolbar, OnMenuCallback callback) {
        // colorRes is a resource id and is resolved here.
        int color = ContextCompat.getColor(this, colorRes);
        if (statusView != null) {
            statusView.setBackgroundColor(color);
        }
        // statusView is coloured even when there is no toolbar.
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(color);
        // Empty title, so the toolbar shows no activity label.
        toolbar.setTitle("");
        if (showBack) {
            // A value of 0 keeps the toolbar's current navigation icon while still wiring the
            // click.
            if (backIcon != 0) {
                toolbar.setNavigationIcon(backIcon);
            }
            toolbar.setNavigationOnClickListener(v -> {
                if (callback != null) {
                    callback.onBackClick();
                } else {
                    finish();
                }
            });
        }
        if (rightIcon != 0) {
            // Cleared first, so calling this again does not stack a second icon.
            toolbar.getMenu().clear();
            toolbar.getMenu().add(0, 1, 0, "").setIcon(rightIcon).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The listener covers every menu item and consumes each click, calling onRightClick
            // only when a callback is set.
            toolbar.setOnMenuItemClickListener(item -> {
                if (callback != null) {
                    callback.onRightClick();
                }
                return true;
            });
        }
    }

    /** 由泛型参数中的 ViewBinding 类调用其静态 inflate(LayoutInflater)。 */
    @SuppressWarnings("unchecked")
    static <T> T inflateBinding(Class<?> cls, LayoutInflater inflater) {
        // Walks from the runtime class up through its superclasses and checks each generic
        // superclass's type arguments; the first concrete ViewBinding class wins. For
        // LoginActivity extends BaseMVVMActivity<ActivityLoginBinding, LoginVm>, the arguments are
        // ActivityLoginBinding and LoginVm, so ActivityLoginBinding.inflate(inflater) is called.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Type variables are not Class instances, so an intermediate generic class is
                    // skipped and the search goes on upward.
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            // Calls the binding's static one-argument inflate, which creates the
                            // root view without a parent.
                            return (T) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        // Reached when no class in the chain supplies a concrete ViewBinding argument.
        throw new IllegalStateException("no ViewBinding type argument on " + cls);
    }

    public interface OnMenuCallback {
        void onBackClick();

        /**
         * Default no-op, so callers only need to implement onBackClick.
         */
        default void onRightClick() {
        }
    }

    /** 防止连续点击：两次点击间隔不足 500ms 时忽略后一次。 */
    public abstract static class OnSingleClickListener implements View.OnClickListener {
        private long lastClick;

        @Override
        public void onClick(View v) {
            // elapsedRealtime is monotonic, so changing the wall clock does not affect the
            // measured gap.
            long now = SystemClock.elapsedRealtime();
            // For clicks at 1000, 1300 and 1600 ms, the first runs, the second is dropped (300 <
            // 500), and the third runs (600 ms after the last accepted click). Dropped clicks do
            // not move lastClick, and each listener instance keeps its own timer.
            if (now - lastClick >= 500) {
                lastClick = now;
                onSingleClick(v);
            }
        }

        public abstract void onSingleClick(View v);
    }
}
