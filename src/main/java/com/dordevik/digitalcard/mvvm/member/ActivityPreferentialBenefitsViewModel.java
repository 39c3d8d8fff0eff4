/*
 * Declares nothing of its own; all its state and behaviour come from BaseViewModel.
 */
package com.dordevik.digitalcard.mvvm.member;

import com.dordevik.common.mvvm.BaseViewModel;

public class ActivityPreferentialBenefitsViewModel extends BaseViewModel {
}
