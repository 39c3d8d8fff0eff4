/*
 * Gives typed access to the network-ID success layout; the binding carries only its LinearLayout
 * root.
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
 * Views of dc_fragment_ctid_success: the network ID opened.
 */
public final class DcFragmentCtidSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DcFragmentCtidSuccessBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentCtidSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentCtidSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it size the root without adding it; the add
    // happens next only on request.
    View root = inflater.inflate(R.layout.dc_fragment_ctid_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentCtidSuccessBinding bind(@NonNull View rootView) {
    // Null is turned away explicitly, since @NonNull alone does not check callers at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is held as a LinearLayout, so a differently typed root makes this cast throw.
    return new DcFragmentCtidSuccessBinding((LinearLayout) rootView);
  }
}
