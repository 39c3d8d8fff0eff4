/*
 * Gives typed access to the mnemonic backup tips page: a next button and a cancel button under a
 * LinearLayout root. bind looks up next_btn first and cancel_btn second and builds the holder only
 * when both exist; otherwise it throws a NullPointerException naming the first id not found.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_fragment_word_tips: the mnemonic backup tips.
 */
public final class DcFragmentWordTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final Button cancelBtn;

  private DcFragmentWordTipsBinding(@NonNull LinearLayout rootView, @NonNull Button nextBtn, @NonNull Button cancelBtn) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.cancelBtn = cancelBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentWordTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentWordTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root unattached so the parent only sets its layout params; the later
    // addView requires a non-null parent.
    View root = inflater.inflate(R.layout.dc_fragment_word_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentWordTipsBinding bind(@NonNull View rootView) {
    int id;
    // If both buttons are absent, the break at next_btn ends the block, so the message names
    // next_btn only.
    missingId: {
      id = R.id.next_btn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DcFragmentWordTipsBinding((LinearLayout) rootView, nextBtn, cancelBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
