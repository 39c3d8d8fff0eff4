package com.dalrevex.gbapp.mvp.base;

import java.lang.ref.WeakReference;

/**
 * present imp
 */
public class BasePresenter {
    protected BaseModel baseModel;
    /**
     * get() returns null once the view has been collected, so check it before use.
     */
    protected WeakReference<BaseModeToView> weakReference;//防止内存泄露 持有 Activity(View) 弱引用
}
