/*
 * Gives typed access to the worker credential layout by holding only its LinearLayout root.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_fragment_employee_info: the new-forms worker credential page.
 */
public final class DcFragmentEmployeeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DcFragmentEmployeeInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentEmployeeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentEmployeeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached so a non-null parent only affects its layout params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dc_fragment_employee_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentEmployeeInfoBinding bind(@NonNull View rootView) {
    // The annotation is only advisory; this check turns a null root into an immediate
    // NullPointerException rather than a holder with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any type other than LinearLayout throws ClassCastException here.
    return new DcFragmentEmployeeInfoBinding((LinearLayout) rootView);
  }
}
