package com.dalrevex.gbapp.mvp.imp;

/**
 * Fragment callback to Fragment
 */
public interface FragmentCallBackToFragment {
    /**
     *
     * @param tag ：data kay
     * @param value ：back data
     */
    void callBackToFragment(String tag, Object value);
}
