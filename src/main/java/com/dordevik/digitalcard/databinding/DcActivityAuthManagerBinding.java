/*
 * Wraps the dc_activity_auth_manager layout, exposing its title include and one RecyclerView named
 * authRv. inflate produces an unattached tree, optionally adds it to the parent, and delegates to
 * bind. bind resolves title then auth_rv, throwing NullPointerException with the resource name of
 * the first id not found.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_auth_manager: the authorisation records.
 */
public final class DcActivityAuthManagerBinding implements ViewBinding {
  /**
   * Returned by getRoot after bind casts the root argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final RecyclerView authRv;

  private DcActivityAuthManagerBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull RecyclerView authRv) {
    this.rootView = rootView;
    this.title = title;
    this.authRv = authRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityAuthManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityAuthManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.dc_activity_auth_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityAuthManagerBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, which the code after the block uses to name the missing
    // view.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.auth_rv;
      // Assignment casts to RecyclerView; another view class under auth_rv throws
      // ClassCastException.
      RecyclerView authRv = ViewBindings.findChildViewById(rootView, id);
      if (authRv == null) {
        break missingId;
      }

      return new DcActivityAuthManagerBinding((LinearLayout) rootView, binding_title, authRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
