/*
 * Gives typed access to the title bar layout: a plain view, a toolbar and two text views beneath a
 * LinearLayout root. bind finds the four children in order and throws on the first one missing.
 * The screen bindings here that include the title call this bind on the found title view, so a gap
 * in this layout surfaces as an error from that screen's bind. inflate serves the case of building
 * the bar on its own.
 */
package com.dordevik.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_common_title: the status-bar strip, the toolbar and its centre and right titles.
 */
public final class DcCommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so code needing more than View methods must cast it.
   */
  @NonNull
  public final View view;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView centerTitle;

  @NonNull
  public final TextView rightTitle;

  private DcCommonTitleBinding(@NonNull LinearLayout rootView, @NonNull View view, @NonNull Toolbar toolbar, @NonNull TextView centerTitle, @NonNull TextView rightTitle) {
    this.rootView = rootView;
    this.view = view;
    this.toolbar = toolbar;
    this.centerTitle = centerTitle;
    this.rightTitle = rightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcCommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcCommonTitleBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks to the shared error path with id still set to the failing id; for a missing
    // toolbar the message ends in id/toolbar.
    missingId: {
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.center_title;
      TextView centerTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, else ClassCastException.
      return new DcCommonTitleBinding((LinearLayout) rootView, view, toolbar, centerTitle, rightTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
