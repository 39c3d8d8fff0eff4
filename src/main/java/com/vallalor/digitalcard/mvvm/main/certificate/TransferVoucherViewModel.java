package com.vallalor.digitalcard.mvvm.main.certificate;

import com.vallalor.common.mvvm.BaseViewModel;

/**
 * Adds no state or requests; all behaviour comes from BaseViewModel.
 */
public class TransferVoucherViewModel extends BaseViewModel {

}
