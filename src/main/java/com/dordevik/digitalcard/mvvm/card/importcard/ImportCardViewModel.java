/*
 * Keeps the import flow's step, password, fingerprint choice and import status in private
 * LiveData, exposed only through getters that return the same instances so all steps share one
 * value each.
 */
package com.dordevik.digitalcard.mvvm.card.importcard;

import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;

/** 导入卡包各步骤共享的状态；importStatus 0 失败、1 成功、2 未找到。 */
public class ImportCardViewModel extends BaseViewModel {
    private final MutableLiveData<Integer> step = new MutableLiveData<>();
    private final MutableLiveData<String> password = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isFingerPrint = new MutableLiveData<>();
    /**
     * Has no value until a step sets one, so observers do not fire before the import has an
     * outcome.
     */
    private final MutableLiveData<Integer> importStatus = new MutableLiveData<>();

    public MutableLiveData<Integer> getStep() {
        return step;
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    public MutableLiveData<Boolean> getIsFingerPrint() {
        return isFingerPrint;
    }

    public MutableLiveData<Integer> getImportStatus() {
        return importStatus;
    }
}
