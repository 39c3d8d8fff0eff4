/*
 * Gives typed access to the views of the dc_activity_certificate_apply layout so callers need no
 * lookups of their own. Both inflate overloads end in bind, which finds each required child by id,
 * wraps the two included layouts in their own binding types, and builds an instance only when
 * every lookup succeeds. If a lookup fails, it throws and names the first missing id. The fields
 * are final and set once in the private constructor, so an instance always refers to the tree it
 * was bound from.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcActivityCertificateApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a binding for an included layout, not a raw View; bind builds it by passing
   * the found view to DcLayoutApplyHeaderBinding.bind.
   */
  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final TextView byTv;

  @NonNull
  public final AppCompatButton exitBtn;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityCertificateApplyBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull TextView byTv,
      @NonNull AppCompatButton exitBtn, @NonNull AppCompatButton submitBtn,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.byTv = byTv;
    this.exitBtn = exitBtn;
    this.submitBtn = submitBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCertificateApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCertificateApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attaching
    // is left to the explicit addView below, so calling with attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dc_activity_certificate_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCertificateApplyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.apply_header;
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      // Lookups run in a fixed order, which sets the id the exception reports: if both by_tv and
      // submit_btn are absent, the message names by_tv.
      id = R.id.by_tv;
      TextView byTv = ViewBindings.findChildViewById(rootView, id);
      if (byTv == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      AppCompatButton exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with ClassCastException rather than with the missing-view message.
      return new DcActivityCertificateApplyBinding((LinearLayout) rootView, binding_applyHeader,
          byTv, exitBtn, submitBtn, binding_title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
