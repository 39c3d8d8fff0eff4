/*
 * Gives typed access to the first-application header: two step text views under a LinearLayout
 * root. inflate builds the tree and passes the root to bind, which finds step_one_tv and then
 * step_three_tv before building the holder. Only these two views are bound, and the first one
 * absent ends bind with a NullPointerException naming its id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_layout_apply_header: the header of a first application.
 */
public final class DcLayoutApplyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepOneTv;

  @NonNull
  public final TextView stepThreeTv;

  private DcLayoutApplyHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView stepOneTv, @NonNull TextView stepThreeTv) {
    this.rootView = rootView;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the parent only sets layout params; addView below
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_layout_apply_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a miss it identifies the view not found, for
      // example id/step_one_tv.
      id = R.id.step_one_tv;
      TextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      TextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root or it throws.
      return new DcLayoutApplyHeaderBinding((LinearLayout) rootView, stepOneTv, stepThreeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
