/*
 * Binds the dc_fragment_face_auth_success layout, whose root is a LinearLayout, to eight typed
 * fields: six child views and two nested bindings for header layouts. Every inflate path ends in
 * bind, which walks the required ids in a fixed order and hands each header's view to that
 * header's own binding class. It throws on the first id it cannot find, so a returned instance has
 * every field set.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentFaceAuthSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding built from the apply_header view, not the view itself; reapplyHeader works
   * the same way.
   */
  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final AppCompatButton authBtn;

  @NonNull
  public final TextView failTv;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final DcLayoutReapplyHeaderBinding reapplyHeader;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final TextView tipsTv;

  /**
   * Private; bind is the only caller, so every argument has already been found.
   */
  private DcFragmentFaceAuthSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull AppCompatButton authBtn,
      @NonNull TextView failTv, @NonNull AppCompatButton finishBtn, @NonNull ImageView logoIv,
      @NonNull DcLayoutReapplyHeaderBinding reapplyHeader, @NonNull TextView stateTv,
      @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.authBtn = authBtn;
    this.failTv = failTv;
    this.finishBtn = finishBtn;
    this.logoIv = logoIv;
    this.reapplyHeader = reapplyHeader;
    this.stateTv = stateTv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams; attaching is done by
    // addView so that bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.dc_fragment_face_auth_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentFaceAuthSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.apply_header;
      // Typed View, so any view carrying apply_header passes this check; the nested bind then runs
      // before auth_btn and the later ids are looked up, so any exception it throws comes first.
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      id = R.id.auth_btn;
      // The generic lookup casts at this assignment, so a view under this id that is not an
      // AppCompatButton at runtime throws ClassCastException here rather than the missing-view
      // exception.
      AppCompatButton authBtn = ViewBindings.findChildViewById(rootView, id);
      if (authBtn == null) {
        break missingId;
      }

      id = R.id.fail_tv;
      TextView failTv = ViewBindings.findChildViewById(rootView, id);
      if (failTv == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.reapply_header;
      View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
      if (reapplyHeader == null) {
        break missingId;
      }
      DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout's root is of another
      // type.
      return new DcFragmentFaceAuthSuccessBinding((LinearLayout) rootView, binding_applyHeader,
          authBtn, failTv, finishBtn, logoIv, binding_reapplyHeader, stateTv, tipsTv);
    }
    // id still holds the last value set, the first one not found; a missing logo_iv gives a
    // message ending in id/logo_iv even if state_tv is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
