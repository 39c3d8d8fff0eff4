/*
 * Gives typed access to the renewed-application header: two step text views and a divider view
 * under a LinearLayout root. bind resolves step_one_tv, header_divider and step_three_tv in that
 * order and builds the holder only when all three are present; the first miss throws a
 * NullPointerException naming its id. Unlike the first-application header, it also binds the
 * divider.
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
 * Views of dc_layout_reapply_header: the header of a renewed application.
 */
public final class DcLayoutReapplyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepOneTv;

  /**
   * Held as a plain View, so only View methods such as visibility changes are available without a
   * cast.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView stepThreeTv;

  private DcLayoutReapplyHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView stepOneTv, @NonNull View headerDivider, @NonNull TextView stepThreeTv) {
    this.rootView = rootView;
    this.stepOneTv = stepOneTv;
    this.headerDivider = headerDivider;
    this.stepThreeTv = stepThreeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcLayoutReapplyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcLayoutReapplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params here; the addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dc_layout_reapply_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcLayoutReapplyHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.step_one_tv;
      TextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      // If only the divider is missing, step_one_tv was found, id now holds R.id.header_divider,
      // and step_three_tv is never checked.
      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      TextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      return new DcLayoutReapplyHeaderBinding((LinearLayout) rootView, stepOneTv, headerDivider, stepThreeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
