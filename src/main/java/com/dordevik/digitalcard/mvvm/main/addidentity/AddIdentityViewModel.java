/*
 * Shares the add-identity flow's current step and the front and back ID-card beans between steps
 * through private LiveData with getters.
 */
package com.dordevik.digitalcard.mvvm.main.addidentity;

import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.digitalcard.bean.IdCardBackBean;
import com.dordevik.digitalcard.bean.IdCardFrountBean;

/** 添加身份各步骤共享的状态：当前步骤与身份证正反面。 */
public class AddIdentityViewModel extends BaseViewModel {
    private final MutableLiveData<Integer> step = new MutableLiveData<>();
    private final MutableLiveData<IdCardFrountBean> idCardFrount = new MutableLiveData<>();
    private final MutableLiveData<IdCardBackBean> idCardBack = new MutableLiveData<>();

    public MutableLiveData<Integer> getStep() {
        return step;
    }

    /**
     * Returns the same instance each time, so a front bean set by one step is seen by every
     * observer.
     */
    public MutableLiveData<IdCardFrountBean> idCardFrountBean() {
        return idCardFrount;
    }

    public MutableLiveData<IdCardBackBean> idCardBackBean() {
        return idCardBack;
    }
}
