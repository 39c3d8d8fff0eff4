/*
 * Shares the mnemonic-viewing flow's current step and the unlocked word list between steps through
 * private LiveData whose getters return the same instances.
 */
package com.dordevik.digitalcard.mvvm.setting;

import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;

import java.util.ArrayList;

/** 查看助记词：当前步骤与解开的助记词。 */
public class SecretWordViewModel extends BaseViewModel {

    private final MutableLiveData<Integer> step = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<String>> mnemonicWords = new MutableLiveData<>();

    public MutableLiveData<Integer> getStep() {
        return step;
    }

    public MutableLiveData<ArrayList<String>> getMnemonicWords() {
        return mnemonicWords;
    }
}
