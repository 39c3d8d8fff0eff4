/*
 * Extends BaseViewModel with no members, inheriting all its behaviour unchanged.
 */
package com.dordevik.digitalcard.mvvm.main.certificate;

import com.dordevik.common.mvvm.BaseViewModel;

public class TransferVoucherViewModel extends BaseViewModel {

}
