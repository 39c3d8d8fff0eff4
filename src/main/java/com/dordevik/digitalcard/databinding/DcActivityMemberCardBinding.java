/*
 * Wraps dc_activity_member_card's view tree: a nested title binding, a ViewPager and six other
 * views under a LinearLayout root. inflate builds the tree and hands it to bind. bind finds each
 * id in a fixed order and throws a NullPointerException naming the first one missing. Otherwise
 * the private constructor stores the views in final fields.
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
import androidx.viewpager.widget.ViewPager;

import com.dordevik.digitalcard.R;

/**
 * Views of dc_activity_member_card: the card pages.
 */
public final class DcActivityMemberCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView num;

  @NonNull
  public final LinearLayout tipLl;

  /**
   * The ViewPager from androidx.viewpager, not ViewPager2; code that drives it must use that API.
   */
  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final TextView up;

  /**
   * next is a LinearLayout while nextB is a TextView; each comes from its own id and is looked up
   * independently from the root.
   */
  @NonNull
  public final LinearLayout next;

  @NonNull
  public final TextView nextB;

  private DcActivityMemberCardBinding(@NonNull LinearLayout rootView, @NonNull DcCommonTitleBinding title, @NonNull View bg, @NonNull TextView num, @NonNull LinearLayout tipLl, @NonNull ViewPager viewpager, @NonNull TextView up, @NonNull LinearLayout next, @NonNull TextView nextB) {
    this.rootView = rootView;
    this.title = title;
    this.bg = bg;
    this.num = num;
    this.tipLl = tipLl;
    this.viewpager = viewpager;
    this.up = up;
    this.next = next;
    this.nextB = nextB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView runs only when attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.dc_activity_member_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityMemberCardBinding bind(@NonNull View rootView) {
    // After a break, this still holds the id whose lookup just failed.
    int id;
    missingId: {
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.tip_ll;
      LinearLayout tipLl = ViewBindings.findChildViewById(rootView, id);
      if (tipLl == null) {
        break missingId;
      }

      // The lookup's result type is fixed by the assignment target, so a view with this id that is
      // not a ViewPager throws ClassCastException here instead of taking the missing-id path.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.up;
      TextView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_b;
      TextView nextB = ViewBindings.findChildViewById(rootView, id);
      if (nextB == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eight lookups have succeeded.
      return new DcActivityMemberCardBinding((LinearLayout) rootView, binding_title, bg, num, tipLl, viewpager, up, next, nextB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
