/*
 * Holds the card-creation flow's shared state as public LiveData fields with no logic, so every
 * step reads and writes the same instances directly, from the mnemonic words and key beans through
 * the password and fingerprint choice to the resulting did and didDoc.
 */
package com.dordevik.digitalcard.mvvm.card.createcard;

import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.digitalcard.util.key.KeyBean;

import java.util.ArrayList;

/** 创建卡包各步骤共享的状态。 */
public class CreateCardViewModel extends BaseViewModel {
    public MutableLiveData<Integer> step = new MutableLiveData<>();
    public MutableLiveData<ArrayList<String>> mnemonicWords = new MutableLiveData<>();
    public MutableLiveData<KeyBean> rootKeyBean = new MutableLiveData<>();
    public MutableLiveData<KeyBean> m0KeyBean = new MutableLiveData<>();
    public MutableLiveData<KeyBean> m1KeyBean = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    public MutableLiveData<Boolean> isFingerPrint = new MutableLiveData<>();
    public MutableLiveData<Boolean> returnDid = new MutableLiveData<>();
    public MutableLiveData<String> did = new MutableLiveData<>();
    public MutableLiveData<String> didDoc = new MutableLiveData<>();
}
