package com.dalrevex.gbapp.mvp.imp;

/**
 * Fragment callback to Activity
 */
public interface FragmentCallBackToActivity {
    /**
     *
     * @param tag ：data kay
     * @param value ：back data
     */
    void callBackToActivity(String tag, Object value);
}
