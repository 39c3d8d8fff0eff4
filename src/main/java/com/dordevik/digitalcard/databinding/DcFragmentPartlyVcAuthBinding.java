/*
 * Binds the views of the dc_fragment_partly_vc_auth layout, held inside a ConstraintLayout root: a
 * CheckBox, a LinearLayout, a RecyclerView, an ImageView, two AppCompatButtons and three
 * TextViews. inflate creates the layout and delegates to bind. bind checks the nine children one
 * at a time in a fixed order, stops at the first one that is absent, and reports its resource name
 * in a NullPointerException. An instance exists only after all nine lookups succeed, so every
 * public field is non-null.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

public final class DcFragmentPartlyVcAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCb;

  @NonNull
  public final TextView agreeTv;

  @NonNull
  public final LinearLayout agreementLl;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final AppCompatButton authBtn;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final RecyclerView infoRv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView tipsTv;

  private DcFragmentPartlyVcAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCb, @NonNull TextView agreeTv, @NonNull LinearLayout agreementLl,
      @NonNull TextView appNameTv, @NonNull AppCompatButton authBtn,
      @NonNull AppCompatButton cancelBtn, @NonNull RecyclerView infoRv, @NonNull ImageView logoIv,
      @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.agreeCb = agreeCb;
    this.agreeTv = agreeTv;
    this.agreementLl = agreementLl;
    this.appNameTv = appNameTv;
    this.authBtn = authBtn;
    this.cancelBtn = cancelBtn;
    this.infoRv = infoRv;
    this.logoIv = logoIv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentPartlyVcAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload takes no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentPartlyVcAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is attached only by the addView below, and only when
    // attachToParent asks for it. In that case parent must be non-null despite its @Nullable mark.
    View root = inflater.inflate(R.layout.dc_fragment_partly_vc_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentPartlyVcAuthBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set, for the error message.
    int id;
    missingId: {
      id = R.id.agree_cb;
      // findChildViewById returns a view typed by the local variable it is assigned to. If the
      // layout gives agree_cb a class that is not a CheckBox, the assignment throws
      // ClassCastException instead of the missing-view message.
      CheckBox agreeCb = ViewBindings.findChildViewById(rootView, id);
      if (agreeCb == null) {
        break missingId;
      }

      id = R.id.agree_tv;
      TextView agreeTv = ViewBindings.findChildViewById(rootView, id);
      if (agreeTv == null) {
        break missingId;
      }

      id = R.id.agreement_ll;
      LinearLayout agreementLl = ViewBindings.findChildViewById(rootView, id);
      if (agreementLl == null) {
        break missingId;
      }

      id = R.id.app_name_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.auth_btn;
      AppCompatButton authBtn = ViewBindings.findChildViewById(rootView, id);
      if (authBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.info_rv;
      // bind returns infoRv without setting an adapter or layout manager, so whatever sets those
      // up must do it on the returned field.
      RecyclerView infoRv = ViewBindings.findChildViewById(rootView, id);
      if (infoRv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // Reached only if all nine lookups found a view. The argument order must match the
      // constructor's parameter order, because several neighbours share a type (TextView,
      // AppCompatButton) and a swap among them would still compile.
      return new DcFragmentPartlyVcAuthBinding((ConstraintLayout) rootView, agreeCb, agreeTv,
          agreementLl, appNameTv, authBtn, cancelBtn, infoRv, logoIv, tipsTv);
    }
    // The labelled block is left only through a break, so id here is the first missing id in
    // lookup order. For example, if agree_tv and tips_tv are both absent, only agree_tv is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
