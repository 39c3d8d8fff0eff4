/*
 * Holds only the current step of the open-identity flow, as one shared LiveData.
 */
package com.dordevik.digitalcard.mvvm.main.addidentity;

import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;

/** 开通网络身份的当前步骤。 */
public class OpenCtidModel extends BaseViewModel {
    private final MutableLiveData<Integer> step = new MutableLiveData<>();

    public MutableLiveData<Integer> getStep() {
        return step;
    }
}
