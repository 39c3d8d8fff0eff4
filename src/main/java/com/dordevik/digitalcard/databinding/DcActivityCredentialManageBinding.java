/*
 * Binds the dc_activity_credential_manage layout to two fields: a title binding and a
 * RecyclerView. Callers get an instance from inflate, which inflates the layout and passes its
 * root to bind, or by calling bind directly on a view tree that already exists. bind throws
 * instead of returning when either view cannot be found, so every field of a returned binding is
 * non-null.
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
 * Views of dc_activity_credential_manage: the credential management and its list of held credentials.
 */
public final class DcActivityCredentialManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final RecyclerView credentialRv;

  private DcActivityCredentialManageBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull RecyclerView credentialRv) {
    this.rootView = rootView;
    this.title = title;
    this.credentialRv = credentialRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCredentialManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCredentialManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives it rather than the parent; addView
    // then attaches it only when asked.
    View root = inflater.inflate(R.layout.dc_activity_credential_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCredentialManageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below, with id
    // still naming the view that was not found.
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title id points at its own sub-layout, so that view is wrapped in a
      // DcCommonTitleBinding before credential_rv is searched; if this nested bind throws, the
      // list is never looked up.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.credential_rv;
      RecyclerView credentialRv = ViewBindings.findChildViewById(rootView, id);
      if (credentialRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DcActivityCredentialManageBinding((LinearLayout) rootView, binding_title, credentialRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
