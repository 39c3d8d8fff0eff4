/*
 * Gives typed access to the member-card choice page: a recycler list and a next button under a
 * LinearLayout root. inflate builds the tree and passes the root to bind, which finds the list,
 * then the button, and only then creates the holder; the first view not found ends bind with a
 * NullPointerException naming its id.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_fragment_authorization_choosecard: the member card choice.
 */
public final class DcFragmentAuthorizationChoosecardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button next;

  private DcFragmentAuthorizationChoosecardBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull Button next) {
    this.rootView = rootView;
    this.list = list;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentAuthorizationChoosecardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentAuthorizationChoosecardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attach false, the parent still decides the root's layout params; attaching
    // happens afterwards only if asked.
    View root = inflater.inflate(R.layout.dc_fragment_authorization_choosecard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentAuthorizationChoosecardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      // Stopping here on a missing list means next is never looked up, so the message names the
      // first gap, list before next.
      if (list == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      return new DcFragmentAuthorizationChoosecardBinding((LinearLayout) rootView, list, next);
    }
    // getResourceName gives package:type/entry, for instance ending in id/next when only the
    // button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
