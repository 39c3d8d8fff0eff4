package com.dalrevex.gbapp.mvp.imp;

import android.content.Intent;

import java.util.Map;

/**
 * Fragment View Imp
 */
public interface FragmentViewImp extends ViewImp {

    /**
     * get body views
     *
     * @return id
     */
    int getLayoutRes();

    /**
     * init view
     */
    void initView();

    /**
     * refresh data
     *
     * @param map
     */
    void onRefreshFragment(Map map);

    /**
     * startActivityForResult callback
     *
     * @param requestCode
     * @param data
     */
    void onStartResultCallback(int requestCode, Intent data);

    /**
     * fragment can go back
     * @return
     */
    boolean canGoBack();

    /**
     * fragment go back
     */
    void goBack();

    /**
     * Initialization data
     */
    void initBundleData();
}
