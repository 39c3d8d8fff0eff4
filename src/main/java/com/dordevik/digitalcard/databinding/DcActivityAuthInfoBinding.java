/*
 * Maps the dc_activity_auth_info layout onto typed fields: the title include, a logo ImageView,
 * three TextViews for app name, date and info, a RecyclerView and a cancel Button. Callers create
 * it with inflate or wrap an existing tree with bind. bind checks title, logo_iv, app_name_tv,
 * date_tv, info_tv, info_rv and cancel_btn in that order. On the first missing id it throws
 * NullPointerException with that id's resource name, so later ids are not examined.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_auth_info: one authorisation record.
 */
public final class DcActivityAuthInfoBinding implements ViewBinding {
  /**
   * Top LinearLayout returned by getRoot; bind obtains it by casting, so a differently typed root
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView infoTv;

  /**
   * Only referenced here; its adapter and layout manager are not set by this binding.
   */
  @NonNull
  public final RecyclerView infoRv;

  @NonNull
  public final Button cancelBtn;

  private DcActivityAuthInfoBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull ImageView logoIv, @NonNull TextView appNameTv, @NonNull TextView dateTv, @NonNull TextView infoTv, @NonNull RecyclerView infoRv, @NonNull Button cancelBtn) {
    this.rootView = rootView;
    this.title = title;
    this.logoIv = logoIv;
    this.appNameTv = appNameTv;
    this.dateTv = dateTv;
    this.infoTv = infoTv;
    this.infoRv = infoRv;
    this.cancelBtn = cancelBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityAuthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityAuthInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params are applied, then attaches manually
    // only when asked. A null parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.dc_activity_auth_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityAuthInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks here with id holding that view's id.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.app_name_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.info_rv;
      // The generic lookup casts to RecyclerView at assignment; a view of another class under
      // info_rv throws ClassCastException, not the missing-id exception.
      RecyclerView infoRv = ViewBindings.findChildViewById(rootView, id);
      if (infoRv == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      return new DcActivityAuthInfoBinding((LinearLayout) rootView, binding_title, logoIv, appNameTv, dateTv, infoTv, infoRv, cancelBtn);
    }
    // Only reachable through a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
